package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.IntervalUtil;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ChatItem;
import net.lorvorix.data.share.domain.ShopFansListItem;

public class SystemChatAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShopFansListItem> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ViewHodler viewHolder;
	private Map<String, Integer> mOfflineMsg = null;
	private String mTag;
	private int index;

	private LayoutInflater inflater;

	public SystemChatAdapter(Context context, List<ShopFansListItem> arrayList) {
		mContext = context;
		mList = arrayList;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(mContext);

	}

	public void updateAdapter(List<ShopFansListItem> arrayList) {
		mList = arrayList;
		notifyDataSetChanged();
	}

	public void addAdapter(List<ShopFansListItem> arrayList) {
		if (arrayList != null) {
			if (arrayList.size() > 0) {
				mList.addAll(arrayList);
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

		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return (mList != null) ? mList.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Log.i("chatlist", "position=" + position);
		ShopFansListItem shopfansListItem = mList.get(position);

		if (shopfansListItem != null) {
			if (view == null) {
				viewHolder = new ViewHodler();
				view = View.inflate(mContext, R.layout.shop_fans_item, null);
				viewHolder.imageex = (ImageView) view.findViewById(R.id.img);
				viewHolder.tvName = (TextView) view.findViewById(R.id.title);
				viewHolder.tvChatlast = (TextView) view
						.findViewById(R.id.chat_last);
				viewHolder.tvTime = (TextView) view
						.findViewById(R.id.chat_time);
				viewHolder.tvUnreadMsg = (TextView) view
						.findViewById(R.id.new_info);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) view.getTag();
			}

			if ("shop".equals(mTag)) {
				viewHolder.tvName.setText(shopfansListItem.shopName);
				imageLoader.displayImage(shopfansListItem.shopImg,
						viewHolder.imageex, options);
			} else {
				viewHolder.tvName.setText(shopfansListItem.userName);
				imageLoader.displayImage(shopfansListItem.userPhoto,
						viewHolder.imageex, options);
			}

			Integer offlinemsgnum = null;
			String userReplace = shopfansListItem.loginName;
			ChatItem chatItem = DataJavaProvider.getInstance()
					.getLatestChatItem(
							userReplace + StartApp.getUser_2().userId);
			if (chatItem != null) {
				if (chatItem.getMessageContentType() == 1) {
					viewHolder.tvChatlast.setText(chatItem.getMessage());
				} else if (chatItem.getMessageContentType() == 2) {
					viewHolder.tvChatlast.setText("[图片]");
				} else if (chatItem.getMessageContentType() == 3) {

				}

				viewHolder.tvTime.setText(IntervalUtil.getInterval("",
						chatItem.getSentTime()));
				viewHolder.tvTime.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvChatlast.setText("");
				viewHolder.tvTime.setText("");
				viewHolder.tvTime.setVisibility(View.INVISIBLE);
			}

			int unreadnum = 0;
			unreadnum = getUnreadUnmberFromDn(userReplace);
			if (offlinemsgnum != null) {
				unreadnum += offlinemsgnum;
			}

			if (unreadnum != 0) {
				viewHolder.tvUnreadMsg.setText(unreadnum + "");
				viewHolder.tvUnreadMsg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvUnreadMsg.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		return null;
	}

	public int getUnreadUnmberFromDn(String jid) {
		String tmp = DataJavaProvider.getInstance().getSettingsValue(
				jid + StartApp.getUser_2().userId + "_unread");
		if (tmp != null && TextUtils.isDigitsOnly(tmp)) {
			return Integer.parseInt(tmp);
		}
		return 0;

	}

	public void setUnreadMsg(Map<String, Integer> offlinemsgs) {
		this.mOfflineMsg = offlinemsgs;
	}

	private class ViewHodler {

		ImageView imageex;
		TextView tvName;
		TextView tvTime;
		TextView tvChatlast;
		TextView tvUnreadMsg;

	}

}
