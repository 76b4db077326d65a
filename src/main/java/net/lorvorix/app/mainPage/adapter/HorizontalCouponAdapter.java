/*
 * Shows a row of coupons for one shop. Each Bonus in the list becomes a row holding the shop name
 * passed to the constructor and the bonus price with a yen sign in front. getView inflates a new
 * row on every call and ignores convertView. updateAdapter swaps the list reference and triggers a
 * redraw.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.Bonus;

public class HorizontalCouponAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Bonus> list;
    private Context context;
    private DisplayImageOptions options;

    /**
     * Stores the given list itself and notifies, so the view asks for the new count and rebuilds
     * its rows.
     */
    public void updateAdapter(List<Bonus> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    private ImageLoader imageLoader;
    /**
     * Fixed at construction and shown unchanged on every row, since all the coupons belong to the
     * same shop.
     */
    private String mShopName;

    public HorizontalCouponAdapter(Context context, List<Bonus> list,String shopName) {
        this.context = context;
        this.list = list;
        this.options = Options.getListOptions();
        this.imageLoader = ImageLoader.getInstance();
        this.inflater = LayoutInflater.from(context);
        mShopName = shopName;

    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating on every call means no holder or recycling is needed, because every view
        // lookup is done on a fresh row.
        convertView = inflater.inflate(R.layout.store_detail_coupon_item, null, false);
        TextView tvShopName,tvMoney;
        tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
        tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
        tvShopName.setText(mShopName);
        // The price is joined as it stands after the yen sign, so a price of 20 shows as "￥20"
        // with no formatting or rounding.
        tvMoney.setText("￥" + list.get(position).price);
        return convertView;
    }
}
