package lorvorix.distribution.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.IntervalUtil;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.ChatItem;

/**
 * Recent conversation list; it reuses the community list row layout and its view ids.
 */
public class PointLastChatAdapter extends BaseAdapter {

	private List<ChatItem> mList;
	private Context mContext;
	private DisplayImageOptions options;// 显示图像设置
	private ViewHodler viewHolder;
	private ImageLoader imageLoader;

	public PointLastChatAdapter(Context context, List<ChatItem> arrayList) {
		mContext = context;
		mList = arrayList;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}

	// 修改Adapter数据
	public void updateAdapter(List<ChatItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list given earlier, so the caller's list changes too; null is ignored, and
	 * an empty list still refreshes.
	 */
	public void addAdapter(List<ChatItem> list) {
		if (list != null) {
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
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater inflater = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("tiger", "position=" + position);
		ChatItem sli = mList.get(position);
		if (sli == null)
			return null;
		if (convertView == null) {

			viewHolder = new ViewHodler();

			convertView = View.inflate(mContext, R.layout.community_shop_list_item,
					null);

			viewHolder.imageex = (ImageView) convertView
					.findViewById(R.id.iv_user_img);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			viewHolder.tvChatlast = (TextView) convertView
					.findViewById(R.id.tv_msg_last);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time_last);
			viewHolder.mBadgeView = (BadgeView) convertView
					.findViewById(R.id.bg_unread);
			convertView.setTag(viewHolder);
		} else

		{
			viewHolder = (ViewHodler) convertView.getTag();
		}

		imageLoader.displayImage(sli.getToUserphoto(), viewHolder.imageex, options);
		
		viewHolder.tvName.setText(sli.getTouserName());
	         // Without a sent time the label is INVISIBLE, keeping its space in the row.
	         if (!TextUtils.isEmpty(sli
					.getSentTime())) {
				viewHolder.tvTime.setText(IntervalUtil.getInterval("",
						sli.getSentTime()));
				viewHolder.tvTime.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvTime.setText("");
				viewHolder.tvTime.setVisibility(View.INVISIBLE);
			
			}
		 
		
		// The badge is hidden when the count is empty or exactly "0"; any other text, e.g. "00",
		// is shown as is.
		if ((!TextUtils.isEmpty(sli.getUnreadNum()))&&(!TextUtils.equals("0", sli.getUnreadNum()))) {
			viewHolder.mBadgeView.setText(String.valueOf(sli.getUnreadNum()));
			viewHolder.mBadgeView.setVisibility(View.VISIBLE);

		} else {
			viewHolder.mBadgeView.setVisibility(View.GONE);
		}
		
		// Type codes are the ChatAdapter constants; image messages show a placeholder label
		// instead of content.
		if (sli.getMessageContentType() == ChatAdapter.CHAT_CONTENT_TYPE_TEXT)
			viewHolder.tvChatlast.setText(sli.getMessage());
		else if (sli.getMessageContentType() == ChatAdapter.CHAT_CONTENT_TYPE_IMAGE)
			viewHolder.tvChatlast.setText("[图片]");
		else if (sli.getMessageContentType() == ChatAdapter.CHAT_CONTENT_TYPE_AUDIO)
         {
 
         }
		
		return convertView;
	}

	private class ViewHodler {
		ImageView imageex;
		TextView tvName;
		TextView tvChatlast;
		// 消息时间
		TextView tvTime;
		// 红点
		BadgeView mBadgeView;
	}

}
