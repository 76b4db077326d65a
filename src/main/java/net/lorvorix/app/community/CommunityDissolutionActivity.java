/*
 * Lists a community's members sorted by the pinyin of their names, with a letter side bar for
 * jumping through the list. Tapping a member sends an operation request naming that member.
 * onCreate checks the community id, builds the views and fetches members; onResultSuccess converts
 * the reply with filledData, sorts it with PinyinComparator and hands it to the adapter. A
 * successful operation reply ends the screen with RESULT_OK, while an error reply shows the mapped
 * message and also closes it. Scroll events and side-bar touches keep the side bar's highlighted
 * letter and the list position in step.
 */
package net.lorvorix.app.community;

import android.app.Activity;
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
import net.lorvorix.data.share.request.OperationCommunityRequest;
import net.lorvorix.data.share.response.GetCommunityMemberListResponse;

public class CommunityDissolutionActivity extends BaseActivity implements JavaJsonNetwork.IJavaJsonResultListener , View.OnClickListener,AdapterView.OnItemClickListener , AbsListView.OnScrollListener,SideBar.OnTouchingLetterChangedListener{

	/**
	 * RequestSequenceId for the member-list request, used to route its reply in onResultSuccess.
	 */
	private static final int RequestSequenceId_person = 1;
	/**
	 * RequestSequenceId for the operation request; a success reply carrying it ends the screen
	 * with RESULT_OK.
	 */
	private static final int RequestSequenceId_operation = 2;
	private Context context;

	//标题
	private ImageView iv_title_back;
	private TextView tv_title_text;
	private ImageView iv_title_setting;
	
	//群组成员
	private ListView listview_member;
	private CommunityMemberAdapter mCommunityMemberAdaper;
	/**
	 * Empty starting list given to the adapter; replies replace the shown rows through updateList.
	 */
	private List<CommunityMemberItemPY> mMemberListPY = new ArrayList<CommunityMemberItemPY>();
	
	//拼音排序
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	
	//右侧提示框
	private SideBar sideBar;
	
	private String communityId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_member);
		
		context = this;
		characterParser = new CharacterParser();
		pinyinComparator = new PinyinComparator();
		
		communityId = getIntent().getStringExtra("communityId");
		// Returns right after finish, so no views are bound and no request is sent without an id.
		if(TextUtils.isEmpty(communityId)){
			finish();
			return;
		}
		initView();
		getCommunityMemberList();
	}
	/** 初始化视图 */
	private void initView() {
		iv_title_back = (ImageView)findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		tv_title_text = (TextView)findViewById(R.id.tv_title_text);
		tv_title_text.setText("选择成员");
		iv_title_setting = (ImageView)findViewById(R.id.iv_title_setting);
		iv_title_setting.setVisibility(View.GONE);
		
		listview_member = (ListView)findViewById(R.id.listview_member);
		mCommunityMemberAdaper = new CommunityMemberAdapter(context,mMemberListPY);
		listview_member.setAdapter(mCommunityMemberAdaper);
		listview_member.setOnItemClickListener(this);
		listview_member.setOnScrollListener(this);
		
		//右侧选择提示窗
		sideBar = (SideBar)findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
	}
	//获取群组成员信息
	private void getCommunityMemberList(){
		showDialog();
		GetCommunityMemberListRequest req = new GetCommunityMemberListRequest();
		req.userId = StartApp.getUser_2().userId;
		req.community_id = communityId;
		req.RequestSequenceId = RequestSequenceId_person;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, req, this);
	}
	//解散分组
	private void operationCommunity(String touser_id){
		showDialog();
		OperationCommunityRequest req = new OperationCommunityRequest();
		req.userId = StartApp.getUser_2().userId;
		// The login name carries a fixed prefix before the current user's login name; touser_id
		// names the tapped member.
		req.login_name = "ys-" + StartApp.getUser_2().loginName;
		req.community_id = communityId;
		req.touser_id = touser_id;
		req.RequestSequenceId = RequestSequenceId_operation;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, req,this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_title_back:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommunityMemberItemPY mCommunityMemberItem = (CommunityMemberItemPY)mCommunityMemberAdaper.getItem(position);
		// Any row tap sends the request at once for that member's user_id, with no confirmation.
		operationCommunity(mCommunityMemberItem.user_id);
	}
	@Override
	public void onNetworkRequest() {
		
	}
	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		if(null != response){
			switch (response.result){
			case 1:
				switch (response.RequestSequenceId) {
				case RequestSequenceId_person:
					GetCommunityMemberListResponse req = null;
					if (response instanceof GetCommunityMemberListResponse) {
						req = (GetCommunityMemberListResponse) response;
					}
					// Starts empty, so a reply without a usable list still clears the adapter.
					List<CommunityMemberItemPY> CommunityMemberitemPYList = new ArrayList<CommunityMemberItemPY>();
					if (req != null && req.list != null) {
						CommunityMemberitemPYList = filledData(req.list);
						// The list is sorted before updateList, so the section positions the side
						// bar looks up match the display order.
						Collections.sort(CommunityMemberitemPYList, pinyinComparator);
					}
					mCommunityMemberAdaper.updateList(CommunityMemberitemPYList);
					// The side bar is seeded with the first row's letter, for example A when the
					// first sorted name converts to a word starting with a. An empty list skips
					// this step.
					if (mCommunityMemberAdaper.getCount() > 0) {
						String currentCatalog= ((CommunityMemberItemPY) mCommunityMemberAdaper.getItem(0)).sortLetters;
						sideBar.setFirstItemStatus(currentCatalog);
					}
					break;
				case RequestSequenceId_operation:
					setResult(Activity.RESULT_OK);
					finish();
					break;
				}
				break;
			case 2:
				showToast(StartApp.exceptionCode.get(response.ErrCode));
				// Error replies also close the screen without setting a result, so the caller gets
				// the default RESULT_CANCELED.
				finish();
				break;
			}
		}
	}
	
	/**
	 * Builds a new list of pinyin-aware items in input order, copying each member's fields and
	 * adding a sort letter.
	 */
	private List<CommunityMemberItemPY> filledData(List<CommunityMemberItem> FriendsList) {
		List<CommunityMemberItemPY> mCommunityMemberItemListPY = new ArrayList<CommunityMemberItemPY>();

		for (int i = 0; i < FriendsList.size(); i++) {
			CommunityMemberItemPY mCommunityMemberItemPY = new CommunityMemberItemPY();
			mCommunityMemberItemPY.loginName = FriendsList.get(i).loginName;
			mCommunityMemberItemPY.userPhoto = FriendsList.get(i).userPhoto;
			mCommunityMemberItemPY.user_id = FriendsList.get(i).user_id;
			mCommunityMemberItemPY.userName = FriendsList.get(i).userName;
			mCommunityMemberItemPY.is_check = FriendsList.get(i).is_check;
			mCommunityMemberItemPY.tag = FriendsList.get(i).tag;

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(FriendsList.get(i).userName);
			// Takes the first character of the converted name, upper-cased. A name converted to
			// zhangsan gives Z. One starting with 3 gives 3, which fails the A to Z test below and
			// becomes #.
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
		// On every scroll state change, the side bar highlights the letter of the first visible
		// row.
		int first = listview_member.getFirstVisiblePosition();
		String currentCatalog = ((CommunityMemberItemPY) mCommunityMemberAdaper.getItem(first)).sortLetters;
		sideBar.setFirstItemStatus(currentCatalog);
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
