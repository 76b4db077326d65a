/*
 * Backs a checkable list of community members, where each row shows a photo, a name and an
 * optional badge. A parallel list of Boolean flags records which rows are checked, one flag per
 * item at the same index. Callers flip entries of the public ifCheckedList directly, then read
 * back the checked user_id or loginName values in item order. updateList swaps in new items and
 * resets every flag to false, so any earlier selection is dropped.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.CommunityMemberItemPY;

public class CommunityAddPersonAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommunityMemberItemPY> mCommunityPersonListPY;
	/**
	 * Public so a click handler can set flags by row position; getView and both getters index it
	 * by item position, so it must hold at least one entry per item.
	 */
	public List<Boolean> ifCheckedList;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CommunityAddPersonAdapter(Context context,
			List<CommunityMemberItemPY> CommunityPersonListPY) {
		ifCheckedList = new ArrayList<Boolean>();
		mCommunityPersonListPY = new ArrayList<CommunityMemberItemPY>();
		mContext = context;
		mCommunityPersonListPY = CommunityPersonListPY;
		// Flags are built only for a non-null list; otherwise ifCheckedList stays empty.
		if (mCommunityPersonListPY != null) {
			initChecked();
		}
		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
	}

	/**
	 * Collects user_id from every row whose flag is true, in item order; the result is empty when
	 * nothing is checked.
	 */
	public List<String> getCheckedList() {
		List<String> isCheckedList = new ArrayList<String>();
		for (int i = 0; i < mCommunityPersonListPY.size(); i++) {
			if (ifCheckedList.get(i)) {
				isCheckedList.add(mCommunityPersonListPY.get(i).user_id);
			}
		}
		return isCheckedList;
	}
	/**
	 * Walks the items in the same order as getCheckedList, so the i-th name belongs to the i-th
	 * id.
	 */
	public List<String> getCheckedNameList() {
		List<String> isCheckedNameList = new ArrayList<String>();
		for (int i = 0; i < mCommunityPersonListPY.size(); i++) {
			if (ifCheckedList.get(i)) {
				isCheckedNameList.add(mCommunityPersonListPY.get(i).loginName);
			}
		}
		return isCheckedNameList;
	}

	/**
	 * Resets the flags to one false per current item, so flags line up with items.
	 */
	private void initChecked() {
		ifCheckedList.clear();
		for (int i = 0; i < mCommunityPersonListPY.size(); i++) {
			ifCheckedList.add(false);
		}
	}

	public void updateList(List<CommunityMemberItemPY> CommunityPersonListPY) {
		mCommunityPersonListPY = CommunityPersonListPY;
		notifyDataSetChanged();
		initChecked();
	}

	@Override
	public int getCount() {
		return mCommunityPersonListPY.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommunityPersonListPY.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is not reused, so the checkbox
		// state always comes from ifCheckedList, never from a recycled view.
		View view = mInflater.inflate(R.layout.community_person_item, null);
		CheckBox cx_item_checked = (CheckBox) view
				.findViewById(R.id.cx_item_checked);
		ImageView iv_person_logo = (ImageView) view
				.findViewById(R.id.iv_person_logo);
		ImageView iv_auth_pass = (ImageView) view
				.findViewById(R.id.iv_auth_pass);
		TextView tv_person_name = (TextView) view
				.findViewById(R.id.tv_person_name);

		if (ifCheckedList.get(position)) {
			cx_item_checked.setChecked(true);
		} else {
			cx_item_checked.setChecked(false);
		}
		// The badge shows only when is_check is "3" and tag is "1"; any other pair, including null
		// fields, hides it.
		if ( "3".equals(mCommunityPersonListPY.get(position).is_check) && "1".equals(mCommunityPersonListPY.get(position).tag)) {
			iv_auth_pass.setVisibility(View.VISIBLE);
		} else {
			iv_auth_pass.setVisibility(View.GONE);
		}
		// 显示图像
		imageLoader.displayImage(
				mCommunityPersonListPY.get(position).userPhoto, iv_person_logo,
				options);

		tv_person_name.setText(mCommunityPersonListPY.get(position).userName);

		return view;

	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return mCommunityPersonListPY.get(position).sortLetters.charAt(0);
	}

	/**
	 * Scans linearly for the first item whose upper-cased first sort letter has this character
	 * code, so section 66 ('B') returns the index of the first "B" entry; returns -1 when no item
	 * matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mCommunityPersonListPY.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
