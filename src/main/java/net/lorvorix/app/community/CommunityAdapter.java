/*
 * Shows a list of communities, each row with a logo from CommunityItem.cphoto and a name from
 * cname. The list comes in through the constructor. updateList replaces it and addList extends it,
 * and both redraw.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.CommunityItem;

/**
 * Adapter for the community list. Rows are reused through convertView, with the holder stored in
 * its tag.
 */
public class CommunityAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommunityItem> mShopFansList = new ArrayList<CommunityItem>();
	/**
	 * Holder for the row currently being bound. getView reassigns it on every call, so it refers
	 * to the right row only during that call.
	 */
	private ViewHodler mViewHodler;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public CommunityAdapter(Context context, List<CommunityItem> ShopFansList) {
		// Display options from Options.getListOptions are used for every logo load.
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		mContext = context;
		mShopFansList = ShopFansList;
		mInflater = LayoutInflater.from(mContext);
	}

	public void updateList(List<CommunityItem> ShopFansList) {
		mShopFansList = ShopFansList;
		notifyDataSetChanged();
	}

	/**
	 * Appends to whichever list the constructor or updateList last stored, so the caller's list
	 * object grows too.
	 */
	public void addList(List<CommunityItem> ShopFansList) {
		mShopFansList.addAll(ShopFansList);
		notifyDataSetChanged();
	}

	private class ViewHodler {
		public TextView fans_catalog;
		public TextView fans_name;
		public ImageView fans_logo;
	}

	@Override
	public int getCount() {
		return mShopFansList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopFansList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHodler = new ViewHodler();
			// Inflated with a null parent, so the root layout parameters from the XML are not
			// resolved against the list.
			convertView = mInflater.inflate(R.layout.community_item, null);
			mViewHodler.fans_name = (TextView) convertView
					.findViewById(R.id.tv_fans_name);
			mViewHodler.fans_logo = (ImageView) convertView
					.findViewById(R.id.iv_fans_logo);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		// Both branches set the image, so a recycled row never keeps the previous community's
		// photo.
		if (mShopFansList.get(position).cphoto != null) {
			imageLoader.displayImage(mShopFansList.get(position).cphoto,
					mViewHodler.fans_logo, options);
		} else {
			mViewHodler.fans_logo.setImageResource(R.drawable.default_group_img);
		}
		// A null name shows a fixed placeholder text, so a recycled row never keeps the previous
		// community's name.
		if (mShopFansList.get(position).cname != null) {
			mViewHodler.fans_name.setText(mShopFansList.get(position).cname);
		} else {
			mViewHodler.fans_name.setText("未命名");
		}
		return convertView;
	}
}
