/*
 * Lists system messages about friend requests and lets the user add the sender or ignore the
 * message. Each row is drawn from its item state: -1 is pending with both buttons, 1 is ignored
 * and 2 is added. Ignoring is local: the click sets state 1, stores the item through
 * DataJavaProvider.setSystemItem and updates that row's views at once. Adding goes through
 * cancelFriends, which shows a progress dialog and sends a request, while the click records its
 * row in newPosition. onResultSuccess then marks that item state 2, stores it, redraws and
 * dismisses the dialog.
 */
package net.lorvorix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.QrProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.SystemInfoItem;
import net.lorvorix.data.share.request.SetFansRequest;
import net.lorvorix.app.utils.Options;

public class SystemInfoAdapter extends BaseAdapter implements
		View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener {
	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * ImageLoader 对象
	 */
	private ImageLoader imageLoader;

	/**
	 * DisplayImageOptions对象
	 */
	private DisplayImageOptions options;

	/**
	 * LayoutInflater对象
	 */
	private LayoutInflater inflater;

	/**
	 * Replaced by the update methods with the caller's own list; getCount tolerates null.
	 */
	public List<SystemInfoItem> mList = new ArrayList<SystemInfoItem>();

	private int mTypeId = -1;

	private int index;

	/**
	 * Holder of the row most recently bound by getView; onResultSuccess also writes to it.
	 */
	private ViewHodler viewHolder = null;


	/**
	 * Sequence id tagged on the request in cancelFriends and matched in onResultSuccess to route
	 * its reply.
	 */
	private static final int CANCELCOLLECT = 1;

	public SystemInfoAdapter(Context context, List<SystemInfoItem> list) {
		this.context = context;
		this.mList = list;
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);

	}

	public void updateAdapter(List<SystemInfoItem> list) {
		this.mList = list;
		notifyDataSetChanged();
	}
	public void setData(List<SystemInfoItem> data) {
		this.mList = data;
		notifyDataSetChanged();
	}
	public void addAdapter(List<SystemInfoItem> list) {
		// Appends the current items to the passed list and adopts it, so new items come first.
		// Passing [a, b] while holding [c] gives [a, b, c]. The caller's list is changed and kept.
		list.addAll(mList);
		this.mList = list;
		notifyDataSetChanged();

	}
	public void addData(int index, SystemInfoItem data) {
		// index follows List.add rules: 0 to size inclusive, else IndexOutOfBoundsException.
		this.mList.add(index, data);
		notifyDataSetChanged();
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
	public SystemInfoItem getItem(int position) {
		// Null for a null or empty list; otherwise position must be in range.
		return mList == null || mList.size() == 0 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void showDialog() {
		QrProgressDialog.showProgressDialog(context, context.getResources().getString(R.string.loading));
	}

	public void dismissDialog() {
		QrProgressDialog.removeProgressDialog(context);
	}
	private void cancelFriends(String userId, String tag) {
		// The dialog shown here is dismissed in onResultSuccess.
		showDialog();
		SetFansRequest request = new SetFansRequest();
		request.setMethodName("community/adoptFreid");
		request.request_method = 1;
		request.userId = userId;
		// Owner fields come from the logged-in user in StartApp; the target user and tag come from
		// the clicked item.
		request.ownerId = StartApp.getUser_2().userId;
		request.ownerTag = tag;
		request.handle = "add";
		// Lets onResultSuccess recognise this reply by its RequestSequenceId.
		request.RequestSequenceId = CANCELCOLLECT;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, request,
				this);
	}

	//定义全局的position
	private int newPosition;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		Log.i("tiger", "position="+position);
		final SystemInfoItem item = mList.get(position);
		// A null item yields a null view instead of a row.
		if (item != null) {
			// Builds the holder once per inflated row and stores it as the view's tag. Recycled
			// rows fetch it back, so findViewById runs only on first inflation.
			if (convertView == null) {
				viewHolder = new ViewHodler();
				convertView = View.inflate(context, R.layout.system_info, null);
				viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
				viewHolder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
				viewHolder.tvShopBoss = (TextView) convertView.findViewById(R.id.tv_shop_boss);
				viewHolder.tvButton = (TextView) convertView.findViewById(R.id.tv_button);
				viewHolder.tvButtonOne = (TextView) convertView.findViewById(R.id.tv_button1);
				viewHolder.tvButtonPass = (TextView) convertView.findViewById(R.id.tv_shop_pass);
				viewHolder.llMark = (LinearLayout) convertView.findViewById(R.id.ll_title);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHodler) convertView.getTag();
			}
			// State -1 is a pending message: show the add and ignore buttons and hide the status
			// text.
			if(item.getState() == -1){
				viewHolder.tvShopBoss.setText(item.getRemarks());
				viewHolder.tvShopName.setText(item.getNickName());
				imageLoader.getInstance().displayImage(item.getAvator(),viewHolder.ivImg, options);
				viewHolder.tvButton.setVisibility(View.VISIBLE);
				viewHolder.tvButtonOne.setVisibility(View.VISIBLE);
				viewHolder.tvButtonPass.setVisibility(View.GONE);
				// 该行自己的控件，点击时不受其他行绑定的影响
				final ViewHodler holder = viewHolder;
				viewHolder.tvButton.setOnClickListener(new View.OnClickListener() {//添加
					@Override
					public void onClick(View v) {
						cancelFriends(item.getUserId(), item.getTag());
						// Remembers the row so onResultSuccess knows which item to mark as added.
						newPosition = position;
					}
				});
				viewHolder.tvButtonOne.setOnClickListener(new View.OnClickListener() {//忽略该消息
					@Override
					public void onClick(View v) {
						// Ignoring needs no server call. State 1 is stored under the user's id
						// plus "system", and the row switches to the ignored label right away
						// through its captured holder.
						item.setState(1);
						DataJavaProvider.getInstance().setSystemItem(StartApp.getUser_2().userId + "system", item);
						holder.tvButton.setVisibility(View.INVISIBLE);
						holder.tvButtonOne.setVisibility(View.INVISIBLE);
						holder.tvButtonPass.setVisibility(View.VISIBLE);
						holder.tvButtonPass.setText("已忽略");
						holder.tvButtonPass.setTextColor(Color.BLACK);
					}
				});
			}else if(item.getState() == 1){
				// States 1 (ignored) and 2 (added) hide both buttons and show only a status label.
				viewHolder.tvShopBoss.setText(item.getRemarks());
				viewHolder.tvShopName.setText(item.getNickName());
				imageLoader.getInstance().displayImage(item.getAvator(),viewHolder.ivImg, options);
				viewHolder.tvButton.setVisibility(View.INVISIBLE);
				viewHolder.tvButtonOne.setVisibility(View.INVISIBLE);
				viewHolder.tvButtonPass.setVisibility(View.VISIBLE);
				viewHolder.tvButtonPass.setText("已忽略");
				viewHolder.tvButtonPass.setTextColor(Color.BLACK);
			}else if(item.getState() == 2){
				viewHolder.tvShopBoss.setText(item.getRemarks());
				viewHolder.tvShopName.setText(item.getNickName());
				imageLoader.getInstance().displayImage(item.getAvator(),viewHolder.ivImg, options);
				viewHolder.tvButton.setVisibility(View.INVISIBLE);
				viewHolder.tvButtonOne.setVisibility(View.INVISIBLE);
				viewHolder.tvButtonPass.setVisibility(View.VISIBLE);
				viewHolder.tvButtonPass.setText("已添加");
				viewHolder.tvButtonPass.setTextColor(Color.BLACK);
			}
			view = convertView;
		}
		return view;
	}

	//定义ViewHodler公用类
	private class ViewHodler {

		ImageView ivImg;

		TextView tvName;

		TextView tvShopName;

		TextView tvShopBoss;

		TextView tvButton;

		TextView tvButtonOne;

		TextView tvButtonPass;

		public LinearLayout llMark;

	}


	@Override
	public void onClick(View v) {

	}


	@Override
	public void onNetworkRequest() {

	}


	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		if (response != null) {
			// Only result 1 is success. Result 2 shows the server error text looked up by ErrCode
			// in StartApp.exceptionCode, and anything else shows a generic failure message.
			if (response.result == 1) {
				switch (response.RequestSequenceId) {
					case CANCELCOLLECT:
						//修改原始数据
						viewHolder.tvButton.setVisibility(View.INVISIBLE);
						viewHolder.tvButtonOne.setVisibility(View.INVISIBLE);
						viewHolder.tvButtonPass.setVisibility(View.VISIBLE);
						viewHolder.tvButtonPass.setTextColor(Color.BLACK);
						// newPosition, set by the add click, picks the item. Storing state 2 makes
						// getView show the added label on the next draw.
						mList.get(newPosition).setState(2);
						DataJavaProvider.getInstance().setSystemItem(StartApp.getUser_2().userId + "system", mList.get(newPosition));//进行数据库修改
						// 按新状态重绘被点击的那一行
						notifyDataSetChanged();
						break;
					default:
						break;
				}
			} else if (response != null && response.result == 2) {
				Toast.makeText(context, StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
		// Runs for every reply, including null, so the dialog from cancelFriends always closes.
		dismissDialog();

	}

}
