/*
 * Builds list rows for the goods held by MyBaseAdapter, reusing recycled rows through a ViewHolder
 * kept in each row's tag. Every row stretches its picture to the screen width, loads it with
 * Universal Image Loader, and joins price, unit, shop and sales count into one text line.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.adapter.MyBaseAdapter;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.utils.SystemUtil;
import net.lorvorix.data.client.domain.CountryGoodListItem;

/**
 * Rows of the goods of one specialty category: the picture, the name, and the price with its
 * unit, the shop and the sales count. Same row layout as CountryListAdapter.
 */
public class CountryGoodListAdapter extends MyBaseAdapter<CountryGoodListItem> {

	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CountryGoodListAdapter(Context context, List<CountryGoodListItem> list) {
		super(context, list);
		inflater = LayoutInflater.from(context);
		// Shared loader singleton, used with the list display options from Options.
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		CountryGoodListItem item = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_country_good_item, null, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_country_img);
			// The picture spans the screen width with a 676:316 shape; on a 1080 px wide screen
			// the height is 1080*316/676 = 504 px, the fraction dropped by integer division.
			ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
			params.width = SystemUtil.getScreenWidth(mContext);
			params.height = (params.width * 316) / 676;
			viewHolder.imageView.setLayoutParams(params);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_hint);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			// The tag keeps the holder, so a recycled row skips the lookups and the size setup.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty picture URL clears the image, so a recycled row does not keep the previous
		// goods' picture.
		if (TextUtils.isEmpty(item.goodsImg)) {
			viewHolder.imageView.setImageDrawable(null);
		} else {
			imageLoader.displayImage(item.goodsImg, viewHolder.imageView, options);
		}
		viewHolder.tvName.setText(item.goodsName);
		StringBuilder content = new StringBuilder();
		// Example: price 12.5, unit 斤, shop A and sales 30 give "￥12.5/斤  A  已售30"; an empty unit,
		// shop or count is left out together with its separator.
		content.append("￥").append(item.goodsPrice);
		if (!TextUtils.isEmpty(item.goodsUnit)) {
			content.append("/").append(item.goodsUnit);
		}
		if (!TextUtils.isEmpty(item.shopName)) {
			content.append("  ").append(item.shopName);
		}
		if (!TextUtils.isEmpty(item.saleCounts)) {
			content.append("  已售").append(item.saleCounts);
		}
		viewHolder.tvContent.setText(content);
		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView tvName;
		public TextView tvContent;
	}
}
