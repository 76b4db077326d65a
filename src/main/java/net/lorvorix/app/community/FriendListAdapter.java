/*
 * Adapter for a checkable list of community members, holding one Boolean per row in ifCheckedList.
 * updateList swaps in a new list and rebuilds the flags as all false. getCheckedList and
 * getCheckedNameList return the user_id or loginName of each flagged row, and getView copies each
 * flag into that row's CheckBox. getPositionForSection maps a letter to the first row whose
 * sortLetters starts with it, for letter jumps.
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

public class FriendListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CommunityMemberItemPY> mCommunityPersonListPY = new ArrayList<CommunityMemberItemPY>();
	/**
	 * Public, so outside code can set flags directly; index i must match member i in
	 * mCommunityPersonListPY, and getView and both getters read it by that index.
	 */
	public List<Boolean> ifCheckedList = new ArrayList<Boolean>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public FriendListAdapter(Context context,
			List<CommunityMemberItemPY> communityPersonListPY) {
		super();
		this.mContext = context;
		this.mCommunityPersonListPY = communityPersonListPY;
		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
	}

	/**
	 * Walks the members in list order and collects the user_id of each row flagged true; gives an
	 * empty list when nothing is checked.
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
	 * Same walk as getCheckedList, so the login names come out in the same order as the ids.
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
	 * Appends one false per member without clearing first, so the caller has to clear the list
	 * beforehand, as updateList does.
	 */
	private void initChecked() {
		for (int i = 0; i < mCommunityPersonListPY.size(); i++) {
			ifCheckedList.add(false);
		}
	}

	/**
	 * The flags are cleared and rebuilt with one false per item before notifyDataSetChanged runs,
	 * so no old check carries over to the new list.
	 */
	public void updateList(List<CommunityMemberItemPY> list) {
		this.mCommunityPersonListPY = list;
		ifCheckedList.clear();
		initChecked();
		this.notifyDataSetChanged();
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
		// A new row view is inflated on every call and convertView is not reused; the CheckBox
		// gets no listener here, and its state is only copied from ifCheckedList.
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
		// The auth icon shows only when is_check equals "3" and tag equals "1"; because equals is
		// called on the literals, null fields simply hide it.
		if ("3".equals(mCommunityPersonListPY.get(position).is_check) && "1".equals(mCommunityPersonListPY.get(position).tag)) {
			iv_auth_pass.setVisibility(View.VISIBLE);
		} else {
			iv_auth_pass.setVisibility(View.GONE);
		}
		tv_person_name.setText(mCommunityPersonListPY.get(position).userName);
		imageLoader.displayImage(mCommunityPersonListPY.get(position).userPhoto, iv_person_logo, options);
		return view;
	}

	public int getSectionForPosition(int position) {
		// Returns the char code of the row's first sort letter, e.g. "B" gives 66.
		return mCommunityPersonListPY.get(position).sortLetters.charAt(0);
	}

	/**
	 * Scans the rows from the top and compares each upper-cased first sort character with section.
	 * For example, section 'M' (77) over rows "A", "M", "M" returns 1. It returns -1 when no row
	 * matches.
	 */
	public int getPositionForSection(int section) {
		int i;
		for (i = 0; i < getCount(); i++) {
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
