/*
 * Renders NewGoodsListItem goods with the discount goods row layout, reusing its image, name,
 * description and price fields. The discount badge becomes a fixed "new" marker and the market
 * price line is hidden. A new row is inflated on every call. updateAdapter replaces the list and
 * redraws.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.NewGoodsListItem;

public class StoreNewAdapter extends BaseAdapter {
	private List<NewGoodsListItem> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public void updateAdapter(List<NewGoodsListItem> temps) {
		this.list = temps;
		notifyDataSetChanged();
	}

	public StoreNewAdapter(Context context, List<NewGoodsListItem> list) {
		this.context = context;
		this.list = list;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != list ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewGoodsListItem item = list.get(position);
		convertView = inflater.inflate(R.layout.store_detail_dis_good_item,
				null);
		ImageView ivImage;
		TextView tvName, tvDesc, tvDis, tvMoney, tvMarketMoney;

		ivImage = (ImageView) convertView.findViewById(R.id.iv_good_img);
		tvName = (TextView) convertView.findViewById(R.id.tv_good_name);
		tvDesc = (TextView) convertView.findViewById(R.id.tv_good_des);
		tvDis = (TextView) convertView.findViewById(R.id.tv_discount);
		tvMoney = (TextView) convertView.findViewById(R.id.tv_price);
		tvMarketMoney = (TextView) convertView.findViewById(R.id.tv_order_price);
		// The market price view is made invisible, so it keeps its space in the row. It is still
		// filled and struck through further down, using the shop price.
		tvMarketMoney.setVisibility(View.INVISIBLE);

		imageLoader.displayImage(item.getGoodsImg(), ivImage, options);
		tvName.setText(item.getGoodsName());
		tvDesc.setText(item.getGoodsDesc());
		// With no label prefix, the currency sign sits at index 0, so the styled span runs from
		// index 1 to the slash. For example, price 30 with unit box gives "￥30/box" and styles
		// "30".
		String money = "\uffe5"+ item.getShopPrice() + "/"
				+ item.getGoodsUnit();
		SpannableString styleMoney = new SpannableString(money);
		styleMoney.setSpan(
				new TextAppearanceSpan(context, R.style.tv_price_num),
				money.indexOf("\uffe5") + 1, money.indexOf("/"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvMoney.setText(styleMoney, BufferType.SPANNABLE);
		tvDis.setText("新");
		// setTextSize with a single float uses scaled pixels, so the marker is drawn at 18sp.
		tvDis.setTextSize(18);
		tvMarketMoney.setText("原价:"+"\uffe5"+item.getShopPrice());
		tvMarketMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		return convertView;
	}

}
