/*
 * Feeds chat messages to a list view, inflating one of two row layouts depending on whether the
 * sender is the current user. getView reads each ChatItem and reuses the holder kept in a recycled
 * view's tag. It shows a time label computed from the previous message's time, then fills in
 * either emoji-rendered text or a thumbnail image. setData and both addData overloads replace or
 * change the one backing list, and each triggers a redraw. Image taps are forwarded to the
 * listener from setListener, so it needs to be set before image rows can be tapped.
 */
package lorvorix.distribution.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.util.EmojiUtil;
import net.lorvorix.data.share.domain.ChatItem;
import net.lorvorix.app.utils.IntervalUtil;

public class ChatAdapter extends BaseAdapter {

	/**
	 * 我自己的类型
	 */
	public static final short TYPE_ME = 0;
	/**
	 * 对方发过来的类型
	 */
	public static final short TYPE_OTHER = 1;
	/**
	 * 我发的消息，对方未读的类型
	 */
	public static final short TYPE_RED_ME = 2;

	/**
	 * 消息内容为文本类型
	 */
	public static final short CHAT_CONTENT_TYPE_TEXT = 1;
	/**
	 * 消息内容为图片类型
	 */
	public static final short CHAT_CONTENT_TYPE_IMAGE = 2;
	/**
	 * 消息内容为语音类型
	 */
	public static final short CHAT_CONTENT_TYPE_AUDIO = 3;
	/**
	 * 消息内容为视频类型
	 */
	public static final short CHAT_CONTENT_TYPE_VIDEO = 4;
	/**
	 * 消息内容为附件类型
	 */
	public static final short CHAT_CONTENT_TYPE_FILE = 5;

	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater mInflater;
	private String mUserPhotoInfo;

	private Context context;
	/**
	 * Receives image taps from both row types; getView calls it without checking for null.
	 */
	private ImageViewOnClickListener listener ;
	/**
	 * Starts empty; setData may replace it with null, which getCount reports as zero rows.
	 */
	private List<ChatItem> mData = new ArrayList<ChatItem>();

	public ChatAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Adopts the caller's list object itself, so later changes to that list show up on the next
	 * redraw.
	 */
	public void setData(List<ChatItem> data) {
		mData = data;
		this.notifyDataSetChanged();
	}

	/**
	 * Prepends: the current items are appended after the new ones in the caller's list, which then
	 * becomes the backing list. For example, current [c,d] with new [a,b] gives [a,b,c,d]. The
	 * passed list is modified.
	 */
	public void addData(List<ChatItem> data) {
		data.addAll(mData);
		mData = data;
		this.notifyDataSetChanged();
	}

	/**
	 * Inserts at index and shifts later items down; an index outside 0..size throws from the list.
	 */
	public void addData(int index, ChatItem data) {
		mData.add(index, data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public ChatItem getItem(int position) {
		// Returns null only for a null or empty list; otherwise an out-of-range position throws
		// from the list.
		return (mData == null || mData.size() == 0) ? null : mData
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Compares the sender id with the current user's id from StartApp, and TextUtils.equals
		// treats two nulls as equal. Only TYPE_ME or TYPE_OTHER is returned, never TYPE_RED_ME.
		String fromUserId = getItem(position).getFromUserId();
		return TextUtils.equals(fromUserId, StartApp.getUser_2().userId) ? TYPE_ME
				: TYPE_OTHER;
	}

	@Override
	public int getViewTypeCount() {
		// Has to cover every value getItemViewType returns (0 and 1), because the list recycles
		// views by type index.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching this row's type gets assigned; the other stays null.
		ViewHolderMe mViewHolderMe = null;
		ViewHolderOther mViewHolderOther = null;
		final ChatItem chat = getItem(position);
		ChatItem lastchat = null;
		// The previous message, when there is one, supplies the earlier time for the gap label.
		if (position - 1 >= 0)
			lastchat = getItem(position - 1);
		chat.getId();
		// Narrowed to int so the switches below can match it against the short content-type
		// constants.
		int type = (int) chat.getMessageContentType();
		String userId = chat.getFromUserId();
		String userType = chat.getUserType();
		String userName = chat.getFromUserName();
		String position_com = chat.getPosition();
		String content = chat.getMessage();
		String thumbImgUrl = chat.getThumb();
		String interval = "";
		int userRole = getItemViewType(position);
		// No recycled view: inflate the layout for this row's type and cache its child views in a
		// holder stored as the view's tag.
		if (null == convertView) {
			switch (userRole) {
			case TYPE_ME:
				convertView = mInflater.inflate(R.layout.layout_chat_me,
						parent, false);
				mViewHolderMe = new ViewHolderMe();
				mViewHolderMe.layout_question_chat_me = (LinearLayout) convertView
						.findViewById(R.id.layout_question_chat_me);
				mViewHolderMe.riv_avatar_me = (CircleImageView) convertView
						.findViewById(R.id.riv_avatar_me);

				mViewHolderMe.tv_name_me = (TextView) convertView
						.findViewById(R.id.tv_name_me);
				mViewHolderMe.tv_position_me = (TextView) convertView
						.findViewById(R.id.tv_position_me);
				mViewHolderMe.tv_chat_bubble_text_me = (TextView) convertView
						.findViewById(R.id.tv_chat_bubble_text_me);
				mViewHolderMe.iv_img_me = (ImageView) convertView
						.findViewById(R.id.iv_img_me);
				// Both layouts use the same tv_time id for the time label.
				mViewHolderMe.tv_time_me = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(mViewHolderMe);
				break;
			case TYPE_OTHER:
				convertView = mInflater.inflate(R.layout.layout_chat_other,
						parent, false);
				mViewHolderOther = new ViewHolderOther();
				mViewHolderOther.layout_question_chat_other = (LinearLayout) convertView
						.findViewById(R.id.layout_question_chat_other);
				mViewHolderOther.riv_avatar_other = (CircleImageView) convertView
						.findViewById(R.id.riv_avatar_other);

				mViewHolderOther.tv_name_other = (TextView) convertView
						.findViewById(R.id.tv_name_other);
				mViewHolderOther.tv_position_other = (TextView) convertView
						.findViewById(R.id.tv_position_other);
				mViewHolderOther.tv_chat_bubble_text_other = (TextView) convertView
						.findViewById(R.id.tv_chat_bubble_text_other);
				mViewHolderOther.iv_img_other = (ImageView) convertView
						.findViewById(R.id.iv_img_other);
				mViewHolderOther.tv_time_other = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(mViewHolderOther);
				break;
			}
		} else {
			// The list hands back only recycled views of the same type, so the tag can be cast to
			// the matching holder.
			switch (userRole) {
			case TYPE_ME:
				mViewHolderMe = (ViewHolderMe) convertView.getTag();
				break;
			case TYPE_OTHER:
				mViewHolderOther = (ViewHolderOther) convertView.getTag();
				break;
			}
		}
		// Final copy captured by the image click listeners below.
		final ChatItem item = chat;
		switch (userRole) {
		case TYPE_ME:// 自己
			if (mViewHolderMe != null) {
				// The avatar is hidden and the position text cleared on every bind, so a recycled
				// row keeps none of its previous message's values there.
				mViewHolderMe.riv_avatar_me.setVisibility(View.GONE);
				mViewHolderMe.tv_position_me.setText("");
				// With both timestamps, the label reflects the gap from the previous message. With
				// only the current one, an empty earlier time is passed. With neither, interval
				// stays empty and the label is hidden.
				if (lastchat != null
						&& !TextUtils.isEmpty(lastchat.getSentTime())
						&& !TextUtils.isEmpty(chat.getSentTime()))
					interval = IntervalUtil.getInterval(lastchat.getSentTime(),
							chat.getSentTime());
				else if (!TextUtils.isEmpty(chat.getSentTime())) {
					interval = IntervalUtil.getInterval("", chat.getSentTime());
				}
				if (!TextUtils.isEmpty(interval)) {
					mViewHolderMe.tv_time_me.setText(interval);
					mViewHolderMe.tv_time_me.setVisibility(View.VISIBLE);
				} else
					mViewHolderMe.tv_time_me.setVisibility(View.GONE);
				// Only text and image are handled; other content types leave the bubble and image
				// views as the recycled row had them.
				switch (type) {

				case CHAT_CONTENT_TYPE_TEXT:
					// The bubble is cleared and then given the SpannableString built by EmojiUtil,
					// so emoji spans render inside it.
					SpannableString spannableString = EmojiUtil
							.getEmotionContent(context, chat.getMessage());
					mViewHolderMe.tv_chat_bubble_text_me.setText("");
					mViewHolderMe.tv_chat_bubble_text_me
							.append(spannableString);
					mViewHolderMe.tv_chat_bubble_text_me
							.setVisibility(View.VISIBLE);
					mViewHolderMe.iv_img_me.setVisibility(View.GONE);
					break;
				case CHAT_CONTENT_TYPE_IMAGE:			
					// Loads the thumbnail URL into the row's image view.
					ImageLoader.getInstance().displayImage(thumbImgUrl,
							mViewHolderMe.iv_img_me);
					mViewHolderMe.iv_img_me.setVisibility(View.VISIBLE);
					// A new listener is set on every bind, replacing the one left from the row's
					// previous message; it passes the tapped view's id and this row's item.
					mViewHolderMe.iv_img_me.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									 listener.ImageOnClick(v.getId(), item);
								}
							});
					mViewHolderMe.tv_chat_bubble_text_me
							.setVisibility(View.GONE);
					break;
				}
			}
			break;
		case TYPE_OTHER:// 对方
			if (mViewHolderOther != null) {
				mViewHolderOther.riv_avatar_other.setVisibility(View.GONE);
				// Unlike the user's own rows, rows from the other party show the sender's name.
				mViewHolderOther.tv_name_other.setText(userName);
				mViewHolderOther.tv_position_other.setText("");
				// Same interval rules as the user's own rows: gap from the previous message, an
				// empty earlier time, or a hidden label.
				if (lastchat != null
						&& !TextUtils.isEmpty(lastchat.getSentTime())
						&& !TextUtils.isEmpty(chat.getSentTime()))
					interval = IntervalUtil.getInterval(lastchat.getSentTime(),
							chat.getSentTime());
				else if (!TextUtils.isEmpty(chat.getSentTime())) {
					interval = IntervalUtil.getInterval("", chat.getSentTime());
				}
				if (!TextUtils.isEmpty(interval)) {
					mViewHolderOther.tv_time_other.setText(interval);
					mViewHolderOther.tv_time_other.setVisibility(View.VISIBLE);
				} else
					mViewHolderOther.tv_time_other.setVisibility(View.GONE);
				switch (type) {

				case CHAT_CONTENT_TYPE_TEXT:
					SpannableString spannableString2 = EmojiUtil
							.getEmotionContent(context, chat.getMessage());
					mViewHolderOther.tv_chat_bubble_text_other.setText("");
					mViewHolderOther.tv_chat_bubble_text_other
							.append(spannableString2);
					mViewHolderOther.tv_chat_bubble_text_other
							.setVisibility(View.VISIBLE);
					mViewHolderOther.iv_img_other.setVisibility(View.GONE);
					break;
				case CHAT_CONTENT_TYPE_IMAGE:

					// Uses the thumbnail URL, as the user's own rows do.
					ImageLoader.getInstance().displayImage(thumbImgUrl,
							mViewHolderOther.iv_img_other);
					mViewHolderOther.iv_img_other.setVisibility(View.VISIBLE);
					mViewHolderOther.iv_img_other
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.ImageOnClick(
									v.getId(), item);
						}
					});
					mViewHolderOther.tv_chat_bubble_text_other
							.setVisibility(View.GONE);
					break;
				}
			}
			break;
		}
		return convertView;
	}

	/**
	 * Caches the child views of the own-message layout, so rebinding a recycled row skips
	 * findViewById.
	 */
	private class ViewHolderMe {
		public LinearLayout layout_question_chat_me;
		public CircleImageView riv_avatar_me;
		public TextView tv_name_me;
		public TextView tv_position_me;
		public TextView tv_chat_bubble_text_me;
		public ImageView iv_img_me;
		public TextView tv_time_me;
	}

	/**
	 * Caches the child views of the other-party layout; tv_time_other comes from the shared
	 * tv_time id.
	 */
	private class ViewHolderOther {
		public LinearLayout layout_question_chat_other;
		public CircleImageView riv_avatar_other;
		public TextView tv_name_other;
		public TextView tv_position_other;
		public TextView tv_chat_bubble_text_other;
		public ImageView iv_img_other;
		public TextView tv_time_other;
	}

	public void setWithUserPhoto(String mImgUrl) {
		mUserPhotoInfo = mImgUrl;

	}

	public ImageViewOnClickListener getListener() {
		return listener;
	}

	public void setListener(ImageViewOnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback for taps on a message image, given the tapped view's id and the message that row
	 * shows.
	 */
	public interface ImageViewOnClickListener {

		public void ImageOnClick(int ViewId, ChatItem path);
	}	
}
