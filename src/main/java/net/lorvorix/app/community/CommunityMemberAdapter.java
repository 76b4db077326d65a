/*
 * Backs the full member list: each row shows a member's photo, name and a badge, read from a list
 * that updateList replaces as a whole. Rows are recycled through a holder kept in the view tag.
 * getSectionForPosition and getPositionForSection convert between row positions and sort letters
 * so the side bar can map a letter to a row.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.CommunityMemberItemPY;

public class CommunityMemberAdapter extends BaseAdapter {

	private List<CommunityMemberItemPY> mMemberListPY = new ArrayList<CommunityMemberItemPY>();
	private Context mContext;
	private ViewHodler mViewHodler;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CommunityMemberAdapter(Context context,
			List<CommunityMemberItemPY> MemberListPY) {
		mContext = context;
		// Keeps the caller's list reference, so the displayed rows are whatever that list holds
		// until updateList is called.
		this.mMemberListPY = MemberListPY;
		mInflater = LayoutInflater.from(mContext);
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
	}

	public void updateList(List<CommunityMemberItemPY> MemberListPY) {
		// Replaces the reference and asks the list view to rebuild its rows from the new data.
		this.mMemberListPY = MemberListPY;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMemberListPY.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemberListPY.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view inflates the row layout and caches its three child views in a holder tag; a
		// recycled view reuses them, so every child's state has to be set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.community_member_list,
					null);
			mViewHodler = new ViewHodler();
			mViewHodler.personImage = (CircleImageView) convertView
					.findViewById(R.id.iv_mumber_logo);
			mViewHodler.authPass = (ImageView) convertView
					.findViewById(R.id.iv_auth_pass);
			mViewHodler.personName = (TextView) convertView
					.findViewById(R.id.tv_mumber_name);

			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		// The badge shows only when is_check is "3" and tag is "1"; the else branch hides it
		// because a recycled row may still show it.
		if ("3".equals(mMemberListPY.get(position).is_check) && "1".equals(mMemberListPY.get(position).tag)) {
			mViewHodler.authPass.setVisibility(View.VISIBLE);
		} else {
			mViewHodler.authPass.setVisibility(View.GONE);
		}
		imageLoader.displayImage(mMemberListPY.get(position).userPhoto,
				mViewHodler.personImage, options);

		mViewHodler.personName.setText(mMemberListPY.get(position).userName);

		return convertView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the row's letter; for example, "B" gives 66 and "#" gives 35.
		return mMemberListPY.get(position).sortLetters.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan that returns the first matching row. Row letters are uppercased before the
		// comparison, so the section must be an uppercase code such as 65 for "A".
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mMemberListPY.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * No section array is provided; the side bar goes through getPositionForSection instead.
	 */
	public Object[] getSections() {
		return null;
	}

	private class ViewHodler {
		public CircleImageView personImage;
		public ImageView authPass;
		public TextView personName;
	}

}
