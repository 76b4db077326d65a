package lorvorix.distribution.adapter;

import android.content.Context;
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
import net.lorvorix.data.share.domain.ShopFansListItemPY;

/**
 * Friends sorted by the first letter of their names: each row shows the photo and the name, and
 * the first row of each letter shows the letter above it. The side bar finds a letter's first row
 * through getPositionForSection.
 */
public class ShopFansListAdapter extends MyBaseAdapter<ShopFansListItemPY> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ShopFansListAdapter(Context context, List<ShopFansListItemPY> list) {
		super(context, list);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
	}

	public void updateAdapter(List<ShopFansListItemPY> list) {
		updateList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.shop_fans_itemex, null);
			holder = new ViewHolder();
			holder.tvCatalog = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.ivUserImg = (ImageView) convertView.findViewById(R.id.iv_user_img);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopFansListItemPY item = mList.get(position);
		if (position == getPositionForSection(item.sortLetters.charAt(0))) {
			holder.tvCatalog.setVisibility(View.VISIBLE);
			holder.tvCatalog.setText(item.sortLetters);
		} else {
			holder.tvCatalog.setVisibility(View.GONE);
		}
		holder.tvUserName.setText(item.userName);
		imageLoader.displayImage(item.userPhoto, holder.ivUserImg, options);
		return convertView;
	}

	/**
	 * The first row whose letter is the given one (a char code, as the side bar passes it), or -1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (mList.get(i).sortLetters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder {
		TextView tvCatalog;
		ImageView ivUserImg;
		TextView tvUserName;
	}
}
