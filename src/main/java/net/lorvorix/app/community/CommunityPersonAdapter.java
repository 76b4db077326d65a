/*
 * Adapts group members followed by two action cells: the position equal to the list size is an add
 * cell, and the next one is a delete cell. Tapping either action image posts a Message to the
 * handler given at construction, with what set to 1 for add and -1 for delete, so the owning
 * screen carries out the action. Member cells choose between shop display and personal display
 * from is_check and tag. Views are recycled through a holder kept in the view tag.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

import lorvorix.distribution.dataprovider.domain.CommunityMemberItem;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.Options;

public class CommunityPersonAdapter extends BaseAdapter {

	/**
	 * This CommunityMemberItem comes from lorvorix.distribution.dataprovider.domain, where tag is an
	 * int and shop fields exist.
	 */
	private List<CommunityMemberItem> mPersonList = new ArrayList<CommunityMemberItem>();
	private Context mContext;
	private Handler mhandler;
	private ViewHodler mViewHodler;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CommunityPersonAdapter(Context context,
			List<CommunityMemberItem> PersonList, Handler handler) {
		mContext = context;
		mPersonList = PersonList;
		mhandler = handler;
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
		// Two positions are added past the members; for example, 3 members give 5 cells, with
		// position 3 as add and position 4 as delete.
		return mPersonList.size() + 2;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.community_member_item,
					null);
			mViewHodler = new ViewHodler();
			mViewHodler.personImage = (CircleImageView) convertView
					.findViewById(R.id.iv_mumber_logo);
			mViewHodler.authPass = (ImageView) convertView
					.findViewById(R.id.iv_auth_pass);
			mViewHodler.personName = (TextView) convertView
					.findViewById(R.id.tv_mumber_name);

			// The holder lets a recycled view skip findViewById, but it also brings back the
			// previous row's image listener and badge state, which the branches below reset.
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		if (position == mPersonList.size()) {
			mViewHodler.personImage.setImageResource(R.drawable.community_add);
			mViewHodler.authPass.setVisibility(View.GONE);
			mViewHodler.personName.setText("添加");
			mViewHodler.personImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the message reaches the handler; the adapter does nothing else on this
					// click.
					Message message = new Message();
					message.what = 1;
					mhandler.sendMessage(message);
				}
			});
		} else if (position == mPersonList.size() + 1) {
			mViewHodler.personImage.setImageResource(R.drawable.community_delete);
			mViewHodler.authPass.setVisibility(View.GONE);
			mViewHodler.personName.setText("删除");
			mViewHodler.personImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message message = new Message();
					// The value -1 separates the delete tap from the add tap (1) for the handler.
					message.what = -1;
					mhandler.sendMessage(message);
				}
			});
		} else {
			// Clears a listener left by an action cell on a recycled view, so tapping a member's
			// image sends no message.
			mViewHodler.personImage.setOnClickListener(null);
			// When is_check is "2" and tag equals 1, the cell shows shopImg and shopName with the
			// badge; otherwise it shows the user's photo and name without the badge.
			if ("2".equals(mPersonList.get(position).is_check) && 1 == mPersonList.get(position).tag) {
				imageLoader.displayImage(mPersonList.get(position).shopImg,
						mViewHodler.personImage, options);

				mViewHodler.authPass.setVisibility(View.VISIBLE);
				mViewHodler.personName.setText(mPersonList.get(position).shopName);
			} else {
				imageLoader.displayImage(mPersonList.get(position).userPhoto,
						mViewHodler.personImage, options);
				
				mViewHodler.authPass.setVisibility(View.GONE);
				mViewHodler.personName.setText(mPersonList.get(position).userName);
			}
		}

		return convertView;
	}

	private class ViewHodler {
		public CircleImageView personImage;
		public ImageView authPass;
		public TextView personName;
	}

}
