/*
 * Shows a paged, pull-to-refresh list of either followed shops or fans, chosen by the type string
 * passed to setType. getFansList builds a request tagged with a sequence id and the current page,
 * and onResultSuccess routes the reply by that id and by the op mode: REFRESH and NORMAL replace
 * the adapter, while MORE appends to it. Clicking a row opens a chat screen. Long-pressing a row
 * stores it in fans and opens a dimming confirm popup; confirming sends a cancel-follow request,
 * after which the list reloads from page one. op, mPage and mNextPage are shared between request
 * and reply, so they must be set before each request.
 */
package net.lorvorix.app.mainPage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.adapter.CommunityShopListAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.push.AutoRunCheck;
import net.lorvorix.app.push.PushMsgService;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ShopFansListItem;
import net.lorvorix.data.share.request.CancelAttentionRequest;
import net.lorvorix.data.share.request.GetShopFansListRequest;
import net.lorvorix.data.share.response.ShopFansListResponse;

/**
 * 已关注的店铺、粉丝列表
 */
public class FragmenShopFansList extends BaseFragmentEx implements
		XListView.IXListViewListener, JavaJsonNetwork.IJavaJsonResultListener {

	/**
	 * The op modes record why the current request was sent, so the reply handler knows whether to
	 * replace or append rows. The request ids 100, 200 and 300 come back in RequestSequenceId and
	 * tell list replies apart from cancel replies.
	 */
	public static final int NORMAL = 3;
	public static final int MORE = 2;
	public static final int REFRESH = 1;
	public static final int CLICK = 4;
	public static final int GET_USER_FANS_LIST = 100;
	public static final int GET_USER_SHOP_LIST = 200;
	public static final int CANCEL_USER_FANS = 300;
	private int op = NORMAL;
	private TextView mNoFansData;
	private TextView mNoShopData;
	private TextView mNoGroupData;
	private XListView lvInfoMain;
	private Activity context;
	/**
	 * mPage is the page being requested. mNextPage is set to mPage + 1 when the request is built
	 * and is copied into mPage only when the reply says hasNext; for example, loading page 1 with
	 * more data leaves mPage at 2 for the next pull.
	 */
	private int mPage = 1;
	private int mNextPage = 1;
	/**
	 * "shop" lists followed shops and "user" lists fans. getFansList treats any other value as the
	 * fans list, while the click handler does nothing for it.
	 */
	private String mShopType;
	public boolean refresh;

	private CommunityShopListAdapter singleAdapter = null;

	/**
	 * Call this before the view is created, because onCreateView and onResume both send the first
	 * request using this value.
	 */
	public void setType(String tag) {
		mShopType = tag;
	}

	/**
	 * Every return to the foreground reloads page one as a REFRESH, which replaces the adapter.
	 * Nothing is requested when no user is logged in.
	 */
	@Override
	public void onResume() {
		super.onResume();
		op = REFRESH;
		mPage = 1;
		if (StartApp.isLogin && null != StartApp.user) {
			getFansList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.distributon_fans,
				container, false);
		context = getActivity();
		mNoFansData = (TextView) parentView.findViewById(R.id.no_fans_data);
		mNoShopData = (TextView) parentView.findViewById(R.id.no_shop_data);
		mNoGroupData = (TextView) parentView.findViewById(R.id.no_group_data);
		lvInfoMain = (XListView) parentView
				.findViewById(R.id.lv_infor_list_inforlist);
		lvInfoMain.setCacheColorHint(0);
		lvInfoMain.setPullLoadEnable(true);
		lvInfoMain.setPullRefreshEnable(true);
		lvInfoMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// List positions are one ahead of adapter positions, so position 1 maps to adapter
				// item 0. Shop rows pass the shop name and image; user rows pass the user name and
				// photo and start the chat for a result with request code 98.
				if ("shop".equals(mShopType)) {
					ShopFansListItem sfli = (ShopFansListItem) singleAdapter
							.getItem(position - 1);
					Intent it1 = new Intent(getActivity(),
							DistributionChatActivity.class);
					it1.putExtra("tag", "shop");
					it1.putExtra("title", sfli.shopName);
					it1.putExtra("userid", sfli.loginName);
					it1.putExtra("avator", sfli.shopImg);
					startActivity(it1);
				} else if ("user".equals(mShopType)) {
					ShopFansListItem sfli = (ShopFansListItem) singleAdapter
							.getItem(position - 1);
					Intent it1 = new Intent(getActivity(),
							DistributionChatActivity.class);
					it1.putExtra("tag", mShopType);
					it1.putExtra("title", sfli.userName);
					it1.putExtra("userid", sfli.loginName);
					it1.putExtra("avator", sfli.userPhoto);
					startActivityForResult(it1,98);
				}
			}
		});
		lvInfoMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pressed row is kept in fans so the popup's confirm action knows which follow
				// to cancel.
				fans = (ShopFansListItem) singleAdapter.getItem(position - 1);
				showEnsurePopWindow();
				return true;
			}
		});

		if (StartApp.isLogin && null != StartApp.user) {
			getFansList();
		}

		return parentView;
	}

	/**
	 * Any popup still showing is dismissed first, so only one exists at a time. The new popup
	 * fills the screen, and the activity window is dimmed to 0.3 alpha until the popup is
	 * dismissed.
	 */
	private void showEnsurePopWindow() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
		}

		View view = context.getLayoutInflater().inflate(
				R.layout.pop_ensure_cancel, null, false);
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popWindow.setAnimationStyle(R.style.AnimationFade);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		// Restores full opacity however the popup closes, including outside touches.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams params = context.getWindow().getAttributes();
		params.alpha = 0.3f;
		context.getWindow().setAttributes(params);
		popWindow.setOutsideTouchable(true);
		popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Any touch on the overlay closes the popup; returning false leaves the event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopWindow();
				return false;
			}
		});
		view.findViewById(R.id.tv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopWindow();
					}
				});
		// The tv_title view acts as the confirm button: it closes the popup and then sends the
		// cancel request for the stored row.
		view.findViewById(R.id.tv_title).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopWindow();
						cancelAttention();
					}
				});
	}

	private ShopFansListItem fans;

	/**
	 * Does nothing when no row has been long-pressed. Shops are addressed with ownerTag "1" and
	 * the row's shopId, everything else with ownerTag "0" and the row's userId. The reply arrives
	 * in onResultSuccess under CANCEL_USER_FANS.
	 */
	private void cancelAttention() {
		if (fans != null) {
			CancelAttentionRequest car = new CancelAttentionRequest();
			car.userId = StartApp.getUser_2().userId;
			car.handle = "cancel";
			if ("shop".equals(mShopType)) {
				car.ownerTag = "1";
				car.ownerId = fans.shopId;
			} else {
				car.ownerTag = "0";
				car.ownerId = fans.userId;
			}
			car.RequestSequenceId = CANCEL_USER_FANS;
			car.request_method = 4;
			DataJavaProvider.getInstance().getJavaCommonRequest(context, car,
					this);
		}

	}

	private PopupWindow popWindow;

	/**
	 * Sets popWindow to null after dismissing, so the check in showEnsurePopWindow finds no live
	 * popup, then resets window opacity to fully opaque.
	 */
	private void dismissPopWindow() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;

			WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
			// 设置为完全不透明
			params.alpha = 1f;
			getActivity().getWindow().setAttributes(params);
		}
	}

	@Override
	public void onDestroyView() {
		// Detaching this listener keeps pending replies from reaching views that are being
		// destroyed; the progress dialog is removed for the same reason.
		DataJavaProvider.getInstance().cancelListener(this);
		dismissDialog();
		super.onDestroyView();
	}

	private void onLoad() {

		lvInfoMain.stopRefresh();
		lvInfoMain.stopLoadMore();
		lvInfoMain.setRefreshTime("刚刚");

	}

	/**
	 * A pull-down restarts from page one in REFRESH mode, so the reply replaces the adapter.
	 */
	@Override
	public void onRefresh() {
		op = REFRESH;
		mPage = 1;
		getFansList();
		onLoad();
	}

	/**
	 * Keeps mPage, which the last reply advanced when hasNext was true, so this request fetches
	 * the following page and the reply is appended.
	 */
	@Override
	public void onLoadMore() {
		op = MORE;
		getFansList();
		onLoad();
	}

	/**
	 * Shows the loading dialog, which onResultSuccess dismisses. The shop list is requested with
	 * userTag "2" and id 200, and any other type with userTag "1" and id 100. These branches
	 * always overwrite the userTag assigned just before them.
	 */
	private void getFansList() {
		showDialog();
		GetShopFansListRequest slr = new GetShopFansListRequest();
		slr.userId = StartApp.getUser_2().userId;
		slr.pageNo = String.valueOf(mPage);
		mNextPage = mPage + 1;
		slr.userTag = mShopType;
		if ("shop".equals(mShopType)) {
			slr.userTag = "2";
			slr.RequestSequenceId = GET_USER_SHOP_LIST;
		} else {
			slr.userTag = "1";
			slr.RequestSequenceId = GET_USER_FANS_LIST;
		}
		DataJavaProvider.getInstance().getJavaCommonRequest(context, slr, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For resultCode 98 the existing rows are redrawn without a reload.
		switch (resultCode) {
		case 98://聊天返回
			if (null != singleAdapter) {
				singleAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// The dialog is dismissed before the attachment check so it never stays on screen. A reply
		// that arrives after the fragment has left its activity is dropped.
		dismissDialog();
		if (null == getActivity()) {
			Log.i("tiger", "onResultSuccess=null");
			return;
		}
		if ("shop".equals(mShopType)) {
			// Only in debug mode and shop mode: shows whether the push service is alive and starts
			// a new one when it is not.
			if (ConstUtil.DEBUGMODE && PushMsgService.isAlive) {
				Toast.makeText(getActivity(), "服务OK", Toast.LENGTH_SHORT).show();
			} else if (ConstUtil.DEBUGMODE) {
				Toast.makeText(getActivity(), "服务NG", Toast.LENGTH_SHORT).show();
				AutoRunCheck.StartNewPushService(getActivity());
				Log.i("tiger", "shop");
			}
		}

		if (null != response) {
			// result 1 means success. Any other value shows the message that
			// StartApp.exceptionCode maps to ErrCode.
			if (response.result == 1) {
				switch (response.RequestSequenceId) {
				case GET_USER_FANS_LIST:
				case GET_USER_SHOP_LIST:
					if (response instanceof ShopFansListResponse) {
						ShopFansListResponse olr = (ShopFansListResponse) response;
						switch (op) {
						case REFRESH:
						case NORMAL:
							// A null or empty list still gets an empty adapter, so old rows are
							// cleared, and the empty-state text for the current type is shown.
							if (null != olr.list && olr.list.size() != 0) {
								Log.d("lorvorix", olr.list.toString());
								singleAdapter = new CommunityShopListAdapter(context, olr.list);
								mNoFansData.setVisibility(View.INVISIBLE);
								mNoShopData.setVisibility(View.INVISIBLE);
							} else {
								List<ShopFansListItem> list = new ArrayList<ShopFansListItem>();
								singleAdapter = new CommunityShopListAdapter(context, list);
								if ("shop".equals(mShopType)) {
									mNoShopData.setVisibility(View.VISIBLE);
									mNoFansData.setVisibility(View.INVISIBLE);
								} else if ("user".equals(mShopType)) {
									mNoFansData.setVisibility(View.VISIBLE);
									mNoShopData.setVisibility(View.INVISIBLE);
								}
							}
							// Load-more is turned off here and turned back on below only when the
							// reply has a next page. The XListView listener is registered only in
							// this branch, so pull gestures reach onRefresh and onLoadMore only
							// after the first list reply has created the adapter.
							singleAdapter.notifyDataSetChanged();
							lvInfoMain.setAdapter(singleAdapter);
							lvInfoMain.setPullLoadEnable(false);
							lvInfoMain.setPullRefreshEnable(true);
							lvInfoMain.setXListViewListener(this);
							break;
						case MORE:
							// Appends the new page to the adapter built by an earlier REFRESH or
							// NORMAL reply.
							singleAdapter.addAdapter(olr.list);
							break;
						case CLICK:
						}
						// Advances mPage past the page just loaded; for example, after page 2 with
						// hasNext it becomes 3. Otherwise mPage stays the same and pull-load is
						// disabled.
						if (olr.hasNext) {
							mPage = mNextPage;
							lvInfoMain.setPullLoadEnable(true);
						} else {
							lvInfoMain.setPullLoadEnable(false);
						}
					}
					break;
				case CANCEL_USER_FANS:
					showToast("取消关注成功");
					// After a successful cancel the list reloads from page one in NORMAL mode, so
					// the removed row disappears.
					if (1 != mPage) {
						mPage = 1;
					}

					op = NORMAL;
					getFansList();
					break;
				default:
					break;
				}
			} else {
				if (null != response) {
					showToast(StartApp.exceptionCode
							.get(response.ErrCode));
				} else {
					showToast("操作失败");
				}
			}
		}
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

}
