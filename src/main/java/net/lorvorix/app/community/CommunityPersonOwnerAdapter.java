/*
 * Adapts group members plus one trailing add cell, with no handler: the add cell only shows an
 * icon and a label and gets no click listener here. Each getView call inflates a fresh row and
 * ignores convertView, so rows share no state.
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
import net.lorvorix.data.share.domain.CommunityMemberItem;

public class CommunityPersonOwnerAdapter extends BaseAdapter {

	private List<CommunityMemberItem> mPersonList = new ArrayList<CommunityMemberItem>();
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CommunityPersonOwnerAdapter(Context context,
			List<CommunityMemberItem> PersonList) {
		mContext = context;
		mPersonList = PersonList;
		mInflater = LayoutInflater.from(mContext);
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
	}

	public void updateList(List<CommunityMemberItem> PersonList) {
		mPersonList = PersonList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra position past the members holds the add cell; an empty list yields a single
		// cell at position 0.
		return mPersonList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return mPersonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertView1 = mInflater.inflate(R.layout.community_member_item, null);
			CircleImageView personImage = (CircleImageView) convertView1.findViewById(R.id.iv_mumber_logo);
			ImageView authPass = (ImageView) convertView1.findViewById(R.id.iv_auth_pass);
			TextView personName = (TextView) convertView1.findViewById(R.id.tv_mumber_name);

		// A position equal to the list size selects the add cell, which gets an icon and a label
		// but no listener in this adapter.
		if (position == mPersonList.size()) {
			personImage.setImageResource(R.drawable.community_add);
			authPass.setVisibility(View.GONE);
			personName.setText("添加");
		} else {
			// The badge shows only when is_check is "3" and tag is "1", and stays hidden
			// otherwise.
			if ("3".equals(mPersonList.get(position).is_check) && "1".equals(mPersonList.get(position).tag)) {
				authPass.setVisibility(View.VISIBLE);
			} else {
				authPass.setVisibility(View.GONE);
			}
			// ImageLoader loads the member's photo into the circular view using the shared list
			// display options.
			imageLoader.displayImage(mPersonList.get(position).userPhoto, personImage, options);
			personName.setText(mPersonList.get(position).userName);
		}
		return convertView1;
	}

}
