/*
 * Shows every member of one group in a list ordered by the pinyin initial of each name, with a
 * letter side bar for jumping. onCreate reads the group id from the intent, builds the views and
 * sends one member-list request. Its callback copies the returned items into pinyin-tagged
 * objects, sorts them and hands them to the adapter. The side bar and the list are linked both
 * ways: scrolling updates the side bar's highlighted letter from the first visible row, and
 * touching a letter moves the list to the first row with that letter. The activity deregisters
 * itself from the data provider in onDestroy.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.util.CharacterParser;
import net.lorvorix.app.util.PinyinComparator;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.CommunityMemberItem;
import net.lorvorix.data.share.domain.CommunityMemberItemPY;
import net.lorvorix.data.share.request.GetCommunityMemberListRequest;
import net.lorvorix.data.share.response.GetCommunityMemberListResponse;

/**
 * 全部成员
 */
public class CommunityMemberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener, AbsListView.OnScrollListener,
		SideBar.OnTouchingLetterChangedListener {

	private ImageView iv_title_back;
	private TextView tv_title_text;
	private ImageView iv_title_setting;

	/**
	 * Stored on the outgoing request and compared with response.RequestSequenceId in
	 * onResultSuccess to pick the handling branch; this screen sends only this one request.
	 */
	private final static int RequestSequenceId_person = 1;
	private String communityId;// 群组ID
	private Context context;

	private ListView listview_member;
	private CommunityMemberAdapter mCommunityMemberAdaper;

	private SideBar sideBar;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/**
	 * Passed to the adapter at construction; after a successful load updateList gives the adapter
	 * a new list, and this field is no longer the list on screen.
	 */
	private List<CommunityMemberItemPY> mMemberListPY = new ArrayList<CommunityMemberItemPY>();

	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_member);
		context = this;
		characterParser = new CharacterParser();
		pinyinComparator = new PinyinComparator();
		communityId = getIntent().getStringExtra("communityId");
		// With no group id there is nothing to ask for, so the screen closes, and the return keeps
		// initView and the request from running.
		if (TextUtils.isEmpty(communityId)) {
			finish();
			return;
		}
		initView();
		getCommunityMemberList();
	}

	private void initView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("全部成员");
		iv_title_setting = (ImageView) findViewById(R.id.iv_title_setting);
		iv_title_setting.setVisibility(View.GONE);

		listview_member = (ListView) findViewById(R.id.listview_member);
		mCommunityMemberAdaper = new CommunityMemberAdapter(context,
				mMemberListPY);
		listview_member.setAdapter(mCommunityMemberAdaper);

		listview_member.setOnItemClickListener(this);
		listview_member.setOnScrollListener(this);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
	}

	/**
	 * 获取群组成员
	 */
	private void getCommunityMemberList() {
		// The progress dialog stays up until onResultSuccess dismisses it.
		showDialog();
		GetCommunityMemberListRequest req = new GetCommunityMemberListRequest();
		// The request is made on behalf of the logged-in user held by StartApp.
		req.userId = StartApp.getUser_2().userId;
		req.community_id = communityId;
		req.RequestSequenceId = RequestSequenceId_person;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, req, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		// Dismissed before the result checks, so the dialog closes whatever the result code is.
		dismissDialog();
		if (response != null) {
			switch (response.result) {
			case 1:// 成功
				switch (response.RequestSequenceId) {
				case RequestSequenceId_person:
					GetCommunityMemberListResponse req = null;
					if (response instanceof GetCommunityMemberListResponse) {
						req = (GetCommunityMemberListResponse) response;
					}
					// A null or empty member list leaves the adapter showing the list it already
					// had, which is empty on first load.
					if (req.list == null || req.list.size() == 0)// 成员列表没有数据
						break;
					List<CommunityMemberItemPY> mCommunityMemberItemPYList = new ArrayList<CommunityMemberItemPY>();
					mCommunityMemberItemPYList = filledData(req.list);
					// getPositionForSection returns the first row whose letter matches, so a side
					// bar jump depends on this sort order to land on the start of a letter group.
					Collections.sort(mCommunityMemberItemPYList, pinyinComparator);
					mCommunityMemberAdaper
							.updateList(mCommunityMemberItemPYList);
					// The size check above guarantees row 0 exists here; its letter becomes the
					// side bar's initial highlight.
					String firstLetters = ((CommunityMemberItemPY) mCommunityMemberAdaper.getItem(0)).sortLetters;
					sideBar.setFirstItemStatus(firstLetters);
					break;
				default:
					break;
				}
				break;
			case 2:// 失败
				// The error code is looked up in StartApp.exceptionCode to get the message shown,
				// and the screen closes because there is nothing to list.
				showToast(StartApp.exceptionCode.get(response.ErrCode));
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param FriendsList
	 * @return
	 */
	private List<CommunityMemberItemPY> filledData(
			List<CommunityMemberItem> FriendsList) {
		// Builds a parallel list of CommunityMemberItemPY, copying six fields from each member and
		// adding sortLetters from the pinyin of userName.
		List<CommunityMemberItemPY> mCommunityMemberItemListPY = new ArrayList<CommunityMemberItemPY>();

		for (int i = 0; i < FriendsList.size(); i++) {
			CommunityMemberItemPY mCommunityMemberItemPY = new CommunityMemberItemPY();
			mCommunityMemberItemPY.loginName = FriendsList.get(i).loginName;
			mCommunityMemberItemPY.userPhoto = FriendsList.get(i).userPhoto;
			mCommunityMemberItemPY.userName = FriendsList.get(i).userName;
			mCommunityMemberItemPY.is_check = FriendsList.get(i).is_check;
			mCommunityMemberItemPY.tag = FriendsList.get(i).tag;
			mCommunityMemberItemPY.user_id = FriendsList.get(i).user_id;
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(FriendsList.get(i).userName);
			// Takes the first pinyin character in upper case; for example, pinyin "zhang" gives
			// "Z".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				mCommunityMemberItemPY.sortLetters = sortString.toUpperCase();
			} else {
				mCommunityMemberItemPY.sortLetters = "#";
			}
			mCommunityMemberItemListPY.add(mCommunityMemberItemPY);
		}
		return mCommunityMemberItemListPY;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll state change and pushes the first visible row's letter to the side
		// bar so its highlight follows the list.
		int first = listview_member.getFirstVisiblePosition();

		String firstLetters = ((CommunityMemberItemPY) mCommunityMemberAdaper.getItem(first)).sortLetters;
		sideBar.setFirstItemStatus(firstLetters);

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = mCommunityMemberAdaper.getPositionForSection(s.charAt(0));
		if (position != -1) {
			listview_member.setSelection(position);
		}
	}

}
