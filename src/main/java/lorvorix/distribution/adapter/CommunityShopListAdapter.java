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
import java.util.Map;

import net.lorvorix.app.R;
import net.lorvorix.app.utils.IntervalUtil;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ChatItem;
import net.lorvorix.data.share.domain.ShopFansListItem;

/**
 * Lists communities with the latest message time and unread count; a single holder field is
 * reassigned for each row.
 */
public class CommunityShopListAdapter extends BaseAdapter {

	private int index;
	private List<ShopFansListItem> mList;
	private Context mContext;
	private DisplayImageOptions options;// 显示图像设置
	private ViewHodler viewHolder;
	private ImageLoader imageLoader;
	private Map<String, Integer> mOfflineMsg = null;
	private String mTag = "shop";

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {

		return true;
	}

	public CommunityShopListAdapter(Context context,
			List<ShopFansListItem> arrayList) {
		mContext = context;
		mList = arrayList;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}

	// 修改Adapter数据
	public void updateAdapter(List<ShopFansListItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list given earlier, so the caller's list changes too; null is ignored, and
	 * an empty list still refreshes.
	 */
	public void addAdapter(List<ShopFansListItem> list) {
		if (list != null) {
			if (list.size() > 0) {
				mList.addAll(list);

			}
			notifyDataSetChanged();
		}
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
		ShopFansListItem sli = mList.get(position);
		if (sli == null)
			return null;
		if (convertView == null) {

			viewHolder = new ViewHodler();

			convertView = View.inflate(mContext,
					R.layout.community_shop_list_item, null);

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

		imageLoader.displayImage(sli.userPhoto, viewHolder.imageex, options);
		if ("shop".equals(mTag)) {
			// For example, name "A" with 12 members shows "A(12)".
			viewHolder.tvName.setText(sli.userName + "(" + sli.communityMemNum + ")");
			viewHolder.tvChatlast.setText("店长:" + sli.communityOwnerName);
			imageLoader.displayImage(sli.userPhoto, viewHolder.imageex, options);
		} else {
			viewHolder.tvName.setText(sli.userName);
			imageLoader.displayImage(sli.userPhoto, viewHolder.imageex, options);
		}
		int count = 0;
		String userReplace ;

			 userReplace = sli.loginName;

		// The latest message is looked up by login name; with none, the time is INVISIBLE so the
		// row keeps its layout.
		ChatItem chatmessge = DataJavaProvider.getInstance()
				.getLatestChatItem(userReplace);
		if (chatmessge != null) {
			viewHolder.tvTime.setText(IntervalUtil.getInterval("",
					chatmessge.getSentTime()));
			viewHolder.tvTime.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvTime.setText("");
			viewHolder.tvTime.setVisibility(View.INVISIBLE);
		}
		Integer msgcount = 0;
		// The unread count is stored in settings under the key "<communityId>_unread".
		count=getUnreadUnmberFromDn(sli.communityId+"_unread");
		if (msgcount != null)
			count = count + msgcount.intValue();
		// The badge shows only for a nonzero count.
		if (count != 0) {
			viewHolder.mBadgeView.setText(String.valueOf(count));
			viewHolder.mBadgeView.setVisibility(View.VISIBLE);

		} else {
			viewHolder.mBadgeView.setVisibility(View.GONE);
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
	
	/**
	 * Reads a stored count; null or text with any non-digit gives 0, e.g. "12" -> 12, "-3" -> 0.
	 */
	public int getUnreadUnmberFromDn(String jid) {
		String tmp = DataJavaProvider.getInstance().getSettingsValue(jid);
		return tmp != null && TextUtils.isDigitsOnly(tmp) ? Integer
				.parseInt(tmp) : 0;
	}
	
	public void setUnreadMsg(Map<String, Integer> offlinemsgs) {
		mOfflineMsg = offlinemsgs;

	}
}
