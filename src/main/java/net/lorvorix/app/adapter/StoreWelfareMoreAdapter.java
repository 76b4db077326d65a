/*
 * Shows a list of welfare offers, each row with an image, name, quantity, end time and a claim
 * button whose look follows the item's isGet flag. The owner replaces the data through
 * updateAdapter, which swaps the list and redraws. Each row's button gets its own
 * BtnOnClickListener holding that row's position. The same listener also receives the network
 * result, and on success it marks the item claimed and redraws so the button turns gray.
 */
package net.lorvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.utils.DateUtil;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.WelfareListItem;

public class StoreWelfareMoreAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows.
     */
    private List<WelfareListItem> list;
    private Context context;

    public void updateAdapter(List<WelfareListItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private ImageLoader imageLoader;
    private DisplayImageOptions option;
    private LayoutInflater inflater;

    public StoreWelfareMoreAdapter(Context context, List<WelfareListItem> list) {
        this.context = context;
        this.list = list;
        option = Options.getListOptions();
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WelfareListItem item = list.get(position);
        // A new row is inflated on every call and convertView is not reused, so nothing from an
        // earlier row carries over.
        View view = inflater.inflate(R.layout.store_more_welfare_list_item, null);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_welfare);
        TextView tvName = (TextView) view.findViewById(R.id.tv_welfare_name);
        TextView tvNums = (TextView) view.findViewById(R.id.tv_welfare_num);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_welfare_time);
        TextView tvGet = (TextView) view.findViewById(R.id.btn_get);
        // isGet 1 means already claimed: gray background, claimed text and clicking turned off.
        // Any other value shows the green claim button.
        if (item.getIsGet() == 1) {
            tvGet.setText("已领取");
            tvGet.setClickable(false);
            tvGet.setBackgroundResource(R.drawable.btn_gray_round_15);
        } else {
            tvGet.setText("领取");
            tvGet.setClickable(true);
            tvGet.setBackgroundResource(R.drawable.btn_green_round_15);
        }
        tvGet.setOnClickListener(new BtnOnClickListener(position));
        imageLoader.displayImage(item.getImgSrc(), ivImage, option);
        tvName.setText(item.getName());
        tvNums.setText("共" + item.getNums() + "份,先到先得，送完为止");
        try {
            // getEndTime is parsed as epoch milliseconds. If it is null or not a number, the
            // exception is caught and the time view keeps its layout text.
            tvDate.setText("截止到:" + DateUtil.converToString(new Date(Long.parseLong(item.getEndTime())), DateUtil.DATE_PATTERN_YEAR_2_DAY2) + "结束");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private class BtnOnClickListener implements View.OnClickListener, JsonNetwork.IJsonResultListener {
        /**
         * Row index captured when the row was drawn; onResultSuccess uses it to find the item to
         * mark.
         */
        private int position;

        public BtnOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }

        @Override
        public void onResultSuccess(CommonResponse response) {
            // A null response or any result other than 1 counts as failure and leaves the item
            // unchanged.
            if (response == null || response.result != 1) {
                Toast.makeText(context, "领取失败，请稍后重新领取", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
            (list.get(position)).setIsGet(1);
            // Redraws so getView repaints this row with the gray, unclickable claimed button.
            StoreWelfareMoreAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onNetworkRequest() {
        }
    }
}
