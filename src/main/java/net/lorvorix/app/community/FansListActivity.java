/*
 * Lists the current user's fans, titled as friends, sorted by the pinyin of their names, with a
 * letter side bar for jumping and a long-press popup to cancel following. onCreate builds the
 * views and sends the GET_SHOP_FANS_LIST request. Its reply reaches onResultSuccess, which
 * converts the items in filledData, sorts them with PinyinComparator and hands them to the
 * adapter. A confirmed cancel sends CANCLE_SHOP_FANS and, on success, removes the row saved in
 * posisiton. Both requests report to this activity and are told apart by RequestSequenceId.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.BadgeView;
import com.lorvorix.distrib.ui.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorvorix.distribution.adapter.ShopFansListAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.util.CharacterParser;
import net.lorvorix.app.util.PinyinComparator;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ShopFansListItem;
import net.lorvorix.data.share.domain.ShopFansListItemPY;
import net.lorvorix.data.share.request.CancelAttentionRequest;
import net.lorvorix.data.share.request.GetShopFansListRequest;
import net.lorvorix.data.share.response.ShopFansListResponse;

public class FansListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		JavaJsonNetwork.IJavaJsonResultListener, SideBar.OnTouchingLetterChangedListener,
		AdapterView.OnItemLongClickListener {
	

	/** 页面titleview */
	private LinearLayout rltitle;
	/** 返回箭头 */
	private ImageView iv_back;
	/** 标题 */
	private TextView tv_title;
	/** 上下文 */
	private Context mContext;

	/** 分销中心 我的粉丝页面list接口 */
	private static final int GET_SHOP_FANS_LIST = 1;
	/** 取消关注 */
	private static final int CANCLE_SHOP_FANS = 2;
	
	/** 好友列表 */
	private ListView mListView;
	/** 好友数组 */
	private List<ShopFansListItemPY> mShopFansListItem = new ArrayList<ShopFansListItemPY>();
	/** 好友适配器 */
	private ShopFansListAdapter mShopFansListAdapter;

	/** 好友列表信息类别 */
	private String mShopType = "1";
	/** badgeview 提示红点 */
	private BadgeView badgeView;
	/** 无数据页面 */
	private LinearLayout mNoFansData;
	/** 首字母集 */
	private SideBar sideBar;
	/** 汉字转拼音 */
	private CharacterParser characterParser;
	/** 根据拼音来排列List中的Item */
	private PinyinComparator pinyinComparator;
	
	/**
	 * Index of the row picked by the last long press, -1 before any; the cancel-success branch
	 * removes the row at this index, so it has to still point at the same row when the reply
	 * arrives.
	 */
	private int posisiton = -1;
	
	/**
	 * The confirmation popup currently open, or null; kept so a second long press can close the
	 * old popup before opening a new one.
	 */
	private PopupWindow popWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_friend_list);
		mContext = this;
		characterParser = new CharacterParser();
		pinyinComparator = new PinyinComparator();
		initView();
		/** 进入页面，请求接口，获取我的粉丝列表数据 */
		getShopFansList();
	}

	/** 初始化页面 */
	private void initView() {
		rltitle = (LinearLayout) findViewById(R.id.rl_title);
		iv_back = (ImageView) rltitle.findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) rltitle.findViewById(R.id.tv_title_text);
		tv_title.setText("我的好友");
		rltitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		mNoFansData = (LinearLayout) findViewById(R.id.lv_infor_list_nodata);
		
		 // 初始化title的小红点
        badgeView = new BadgeView(mContext);
        // The red-dot badge is attached to the title text.
        badgeView.setTargetView(tv_title);
        badgeView.setBadgeMargin(0, 0, 0, 0);

		mListView = (ListView)findViewById(R.id.lv_community);
		// The adapter starts on the same list object that the cancel branch later edits and passes
		// back in.
		mShopFansListAdapter = new ShopFansListAdapter(mContext, mShopFansListItem);
		mListView.setAdapter(mShopFansListAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setOnScrollListener(this);
		sideBar = (SideBar)findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	/** 分销中心 我的粉丝页面list接口 */
	private void getShopFansList() {
		showDialog();
		GetShopFansListRequest slr = new GetShopFansListRequest();
		slr.userId = StartApp.getUser_2().userId;
		// mShopType is fixed at "1" and sent as the user tag.
		slr.userTag = mShopType;
		slr.RequestSequenceId = GET_SHOP_FANS_LIST;
		DataJavaProvider.getInstance().getJavaCommonRequest(mContext, slr, this);
	}
	
	/** 取消关注 */
	private void cancleShopFans(String cancleId) {
		showDialog();
		CancelAttentionRequest car = new CancelAttentionRequest();
		car.userId = StartApp.getUser_2().userId;
		car.ownerId = cancleId;
		car.handle = "cancel";
		car.ownerTag = "0";
		car.RequestSequenceId = CANCLE_SHOP_FANS;
		car.request_method = 4;
		DataJavaProvider.getInstance().getJavaCommonRequest(mContext, car, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the provider's listeners once it is destroyed.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a row opens the chat screen, passing that fan's id, names, photo and tag as
		// extras.
		ShopFansListItem mShopFansListItem = (ShopFansListItem) mShopFansListAdapter.getItem(position);
		Intent intent = new Intent(this,DistributionChatActivity.class);
		intent.putExtra("userId", mShopFansListItem.userId);
		intent.putExtra("userName", mShopFansListItem.userName);
		intent.putExtra("loginName",mShopFansListItem.loginName);
		intent.putExtra("userPhoto", mShopFansListItem.userPhoto);
		intent.putExtra("type",mShopFansListItem.tag);
		startActivity(intent);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		final ShopFansListItemPY mShopFansListItem = mShopFansListAdapter.getItem(position);
		showEnsurePopWindow(mShopFansListItem.userId);
		// The popup's confirm button already holds the user id; only the later list removal needs
		// this index.
		posisiton = position;
		return true;
	}
	
	/** 显示确认取消关注弹窗 */
	private void showEnsurePopWindow(final String cancleId) {
		// Closes any popup that is still open so that only one exists at a time.
		if (null != popWindow && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
		}
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_ensure_cancel, null);
		// The popup fills the window, and the final true makes it focusable, so it takes the
		// touches while it shows.
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popWindow.setAnimationStyle(R.style.AnimationFade);
		popWindow.setOutsideTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity window to 30% while the popup shows. Alpha goes back to 1 whenever the
		// popup is dismissed.
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		popWindow.setOnDismissListener(restoreAlpha);
		popWindow.setOutsideTouchable(true);
		popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopWindow();
			}
		});
		// tv_title is the confirm action: the popup is closed first, then the cancel request is
		// sent with the id captured when the popup opened.
		view.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopWindow();
				cancleShopFans(cancleId);
			}
		});
	}
	
	/** 隐藏弹窗 */
	private void dismissPopWindow() {
		// Does nothing when no popup is showing; otherwise it drops the reference and puts the
		// window alpha back to 1.
		if (null != popWindow && popWindow.isShowing()) {
			popWindow.dismiss();
			popWindow = null;
			WindowManager.LayoutParams params = getWindow()
					.getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
	
	@Override
	public void onNetworkRequest() {
		
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		// Result 1 is handled per request, result 2 shows the text mapped from ErrCode in
		// StartApp.exceptionCode, and any other result is ignored.
		if (response != null){
			switch (response.result) {
			case 1:
				switch (response.RequestSequenceId) {
				case GET_SHOP_FANS_LIST:
					if (response instanceof ShopFansListResponse) {
						ShopFansListResponse cr = (ShopFansListResponse) response;
						List<ShopFansListItemPY> mShopFansListItemPYList = new ArrayList<ShopFansListItemPY>();
						// With at least one fan, the rows are converted, sorted, appended to
						// mShopFansListItem and given to the adapter, and the side bar highlights
						// the first row's letter; an empty list shows the no-data view instead.
						if (cr.list.size() != 0) {
							mShopFansListItemPYList.addAll(filledData(cr.list));
							Collections.sort(mShopFansListItemPYList, pinyinComparator);
							mShopFansListItem.addAll(mShopFansListItemPYList);
							mShopFansListAdapter.updateAdapter(mShopFansListItemPYList);
							// getItem(0) is reached only in the non-empty branch, so row 0 exists.
							String firstLetters= mShopFansListAdapter.getItem(0).sortLetters;
							sideBar.setFirstItemStatus(firstLetters);
							mNoFansData.setVisibility(View.GONE);
						}else{
							mNoFansData.setVisibility(View.VISIBLE);
							mShopFansListAdapter.updateAdapter(mShopFansListItemPYList);
						}
					}else{
						mNoFansData.setVisibility(View.VISIBLE);
					}
					break;
				case CANCLE_SHOP_FANS:
					showToast("取消关注成功");
					if(posisiton != -1){
						// Removes the row saved at long press, then refreshes the adapter with the
						// list that remains.
						mShopFansListItem.remove(posisiton);
						mShopFansListAdapter.updateAdapter(mShopFansListItem);
					}
					break;
				default:
					break;
				}
				break;
			case 2:
				Toast.makeText(mContext, StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Each time the scroll state changes, the side bar highlights the sort letter of the first
		// visible row.
		int first = mListView.getFirstVisiblePosition();
		String firstLetters = mShopFansListAdapter.getItem(first).sortLetters;
		sideBar.setFirstItemStatus(firstLetters);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// -1 means no item starts with that letter.
		int position = mShopFansListAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			mListView.setSelection(position);
		}
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param shopFansList
	 * @return
	 */
	private List<ShopFansListItemPY> filledData(List<ShopFansListItem> shopFansList) {
		// Copies each server item into a pinyin item and sets sortLetters from the first character
		// of the name's pinyin, upper-cased. For example, if getSelling returns "zhang",
		// sortString is "Z" and stays; if the first character is not A to Z after upper-casing,
		// the row is filed under "#". The output keeps the input order, and onResultSuccess sorts
		// it afterwards.
		List<ShopFansListItemPY> mShopFansListPYList = new ArrayList<ShopFansListItemPY>();

		for (int i = 0; i < shopFansList.size(); i++) {
			ShopFansListItemPY mShopFansListItemPY = new ShopFansListItemPY();
			
			mShopFansListItemPY.loginName = shopFansList.get(i).loginName;
			mShopFansListItemPY.userPhoto = shopFansList.get(i).userPhoto;
			mShopFansListItemPY.userName = shopFansList.get(i).userName;
			mShopFansListItemPY.isCheck = shopFansList.get(i).isCheck;
			mShopFansListItemPY.tag = shopFansList.get(i).tag;
			mShopFansListItemPY.userId = shopFansList.get(i).userId;

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(shopFansList.get(i).userName);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				mShopFansListItemPY.sortLetters = sortString.toUpperCase();
			} else {
				mShopFansListItemPY.sortLetters = "#";
			}
			mShopFansListPYList.add(mShopFansListItemPY);
		}
		return mShopFansListPYList;
	}

}
