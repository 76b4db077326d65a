/*
 * Binds red packet receive records to list rows, each showing the receiver's photo, name, time,
 * amount and a verified badge. Row views are reused through a holder stored as the view's tag.
 * updateAdapter replaces the list reference and notifies the list view, so changes show up only
 * after that call.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.DecimalFormatUtil;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.RedBagListItem;

public class RedBagGetAdapter extends BaseAdapter {

	/**
	 * Held by reference and swapped whole by updateAdapter; a null list gives a count of 0.
	 */
	private List<RedBagListItem> mList;
	private Context context;
	private String SHARE_GOOD_URL = "http://www.shop.example/goods.php?";

	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public RedBagGetAdapter(Context context, List<RedBagListItem> list) {
		super();
		this.context = context;
		this.mList = list;
		this.options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}
	/**
	 * The caller may pass the same list it keeps editing, so rows added to it appear only once
	 * this notification runs.
	 */
	public void updateAdapter(List<RedBagListItem> list){
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Log.i("tiger", "position="+position);
		
		ViewHodler viewHolder;
		if (mList.get(position) != null) {
			final RedBagListItem record = mList.get(position);

			// A row is inflated and its children are looked up only when no recycled view is
			// given; later calls reuse the holder from the tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.get_red_list_item,
						null);
				viewHolder = new ViewHodler();
				viewHolder.ivLogo = (CircleImageView) convertView
						.findViewById(R.id.iv_logo);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tvENums = (TextView) convertView
						.findViewById(R.id.tv_e_nums);
				viewHolder.ivChecked = (ImageView) convertView
						.findViewById(R.id.verified);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) convertView.getTag();
			}

			viewHolder.tvTime.setText(record.updatetime);
			// The amount is formatted by DecimalFormatUtil and followed by the currency word.
			viewHolder.tvENums.setText(DecimalFormatUtil.convertValidStr(record.money+"")+"易币");

			// Visibility is set in both branches because a recycled row keeps the badge state of
			// the record it last showed.
			if ("3".equals(record.is_check) && "1".equals(record.tag)) {
				viewHolder.ivChecked.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivChecked.setVisibility(View.GONE);
			}
			imageLoader.displayImage(record.userPhoto, viewHolder.ivLogo, options);
			viewHolder.tvName.setText(record.userName);
			view = convertView;
		}
		return view;
	}

	/**
	 * Caches one row's child views so scrolling does not repeat findViewById.
	 */
	private class ViewHodler {
		CircleImageView ivLogo;
		TextView tvName;
		TextView tvTime;
		TextView tvENums;
		ImageView ivChecked;
	}
}
