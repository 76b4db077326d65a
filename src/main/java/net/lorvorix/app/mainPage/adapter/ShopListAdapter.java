/*
 * Binds a list of SearchInfo records to rows of the shop_list layout. Each row shows a user name
 * and a photo, which is loaded through the shared ImageLoader with the list display options.
 * updateAdapter replaces the backing list and addAdapter extends it for paged loading, and both
 * ask the list to redraw. Rows are recycled through a holder kept in the view tag. Each row's
 * button opens VertifyActivity with that row's tag and user id. showDialog and dismissDialog show
 * and remove the shared progress dialog for the same context.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.QrProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.community.VertifyActivity;
import net.lorvorix.data.share.domain.SearchInfo;
import net.lorvorix.app.utils.Options;

public class ShopListAdapter extends  BaseAdapter implements View.OnClickListener{

	private int mTypeId = -1 ;
	 
	private static final int CANCELCOLLECT = 1;
	private int index;
	private int newPosition;
	private Context context;
	private LayoutInflater inflater;

	private List<SearchInfo> mList;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public ShopListAdapter(Context mContext,
			 List<SearchInfo> list) {
		context = mContext;
		// The list is kept by reference, so later appends through addAdapter add to the caller's
		// own list object.
		mList = list;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(mContext);
		
	}


	public void updateAdapter(List<SearchInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 用于加载更多时的adapter更新
	 * @param list
	 */
	public void addAdapter(List<SearchInfo> list) {
		// A null list is ignored with no redraw. An empty list appends nothing but still triggers
		// notifyDataSetChanged.
		if (null != list) {
			if (list.size() > 0) {
				mList.addAll(list);
			}
			notifyDataSetChanged();
		}

	}


	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		// While no list is set, the count is 0, so the ListView asks for no rows at all.
		return null != mList ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != mList ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain row positions, so they do not follow an item when updateAdapter puts in a
		// list with a different order.
		return position;
	}


	public void showDialog() {
		QrProgressDialog.showProgressDialog(context, context.getResources()
				.getString(R.string.loading));
	}

	public void dismissDialog() {
	    QrProgressDialog.removeProgressDialog(context);
	}

    @Override
    public void onClick(View v) {

    }


	/**
	 * Caches a row's child views so a recycled row can skip the findViewById lookups. It is
	 * attached to the row view as its tag.
	 */
	private class ViewHodler {
		ImageView ivImg;
		TextView tvShopName;
		TextView tvName;
	    TextView tvButton;
	    public LinearLayout llMark;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHodler viewHolder = null;
		Log.i("tiger","position=" + position);

	    final SearchInfo sli = mList.get(position);

		// When the item at this position is null, nothing is bound and the method returns null.
		if (null != sli) {
			// 此处是用来优化Listivew的滑动问题
			if (convertView == null) {
				viewHolder = new ViewHodler();
				convertView = View.inflate(context, R.layout.shop_list, null);
				viewHolder.ivImg = (ImageView) convertView
						.findViewById(R.id.iv_img);
				viewHolder.tvShopName = (TextView) convertView
						.findViewById(R.id.tv_shop_name);
				viewHolder.tvButton = (TextView) convertView
						.findViewById(R.id.tv_button);
				viewHolder.llMark = (LinearLayout) convertView.findViewById(R.id.ll_title);
				convertView.setTag(viewHolder);
			} else {
				// A recycled row already carries the holder that was set as its tag when it was
				// first inflated.
				viewHolder = (ViewHodler) convertView.getTag();
			}

			viewHolder.tvShopName.setText(sli.userName);

			imageLoader.getInstance()
					.displayImage(sli.userPhoto, viewHolder.ivImg, options);
		    // The listener is replaced on every bind. Without this, a recycled row would open
		    // VertifyActivity with the tag and user_id of the item it showed before.
		    viewHolder.tvButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,VertifyActivity.class);
					intent.putExtra("tag",sli.tag);
					intent.putExtra("userId",sli.user_id);
					context.startActivity(intent);

				}
			});
			view = convertView;
		}
		return view;

	}
}
