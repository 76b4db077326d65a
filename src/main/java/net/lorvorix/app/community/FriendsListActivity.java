/*
 * Shows the current user's friends in a list sorted by the pinyin initial of each name, with a
 * side letter bar, lets the user tick friends, and creates a group chat from the ticked ones.
 * onCreate builds the views and then requests the friend list. Both the friend-list request and
 * the create-group request go through DataJavaProvider with this activity as listener, and
 * onResultSuccess tells the replies apart by RequestSequenceId. Friends are converted by
 * filledData into pinyin-tagged items, sorted and handed to the adapter. The adapter's
 * ifCheckedList holds the per-row tick state, which onItemClick flips and createGroup reads.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import net.lorvorix.data.share.request.CreateGroupRequest;
import net.lorvorix.data.share.request.GetFriendsListRequest;
import net.lorvorix.data.share.response.CreateGroupResponse;
import net.lorvorix.data.share.response.GetFriendsListResponse;

/**
 * 添加成员
 */
public class FriendsListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener,SideBar.OnTouchingLetterChangedListener,JavaJsonNetwork.IJavaJsonResultListener{
	private ImageView iv_title_back;
	private ImageView iv_title_setting;
	private TextView tv_title_text;
	private TextView tv_title_text_right;
	private ListView mFriendsListView;
	private FriendListAdapter mFriendListAdapter;
	/**
	 * The adapter is built around this list, but fetched results reach the adapter through
	 * updateList with a new list rather than being added here.
	 */
	private List<CommunityMemberItemPY> mFriendsList = new ArrayList<CommunityMemberItemPY>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private Context context;
	/**
	 * These ids tag each request so the single onResultSuccess callback can route the reply; they
	 * must stay distinct.
	 */
	private static final int RequestSequenceId_frinendslist = 1;
	private static final int RequestSequenceId_creategroup = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_list_activity);
		// Kept for the adapter, which initView constructs with this context.
		context = this;
		characterParser = new CharacterParser();
		pinyinComparator = new PinyinComparator();
		// initView must run first because the friend-list reply uses the adapter and side bar that
		// it sets up.
		initView();
		getFriendsList();
	}

	private void initView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		iv_title_setting = (ImageView) findViewById(R.id.iv_title_setting);
		iv_title_setting.setVisibility(View.GONE);
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("添加成员");
		tv_title_text_right = (TextView) findViewById(R.id.tv_title_text_right);
		tv_title_text_right.setText("完成");
		tv_title_text_right.setVisibility(View.VISIBLE);
		tv_title_text_right.setOnClickListener(this);
		mFriendsListView = (ListView) findViewById(R.id.country_lvcountry);
		mFriendListAdapter = new FriendListAdapter(context, mFriendsList);
		mFriendsListView.setAdapter(mFriendListAdapter);
		mFriendsListView.setOnItemClickListener(this);
		mFriendsListView.setOnScrollListener(this);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(this);
	}
	
    /**
     * The progress dialog shown here is dismissed at the start of onResultSuccess, whatever the
     * result.
     */
    private void getFriendsList(){
        showDialog();
    	GetFriendsListRequest cr = new GetFriendsListRequest();
    	cr.userId = StartApp.getUser_2().userId;
    	cr.RequestSequenceId = RequestSequenceId_frinendslist;
    	DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
    }
	private void createGroup(){
		showDialog();
		CreateGroupRequest cr = new CreateGroupRequest();
		cr.user_id = StartApp.getUser_2().userId;
		// The login name sent is the current user's login name with the fixed "yj-" prefix in
		// front.
		cr.login_name = "yj-"+StartApp.getUser_2().loginName;
		// The ids and the names both come from the adapter's tick state, so they describe the same
		// set of friends.
		cr.add = mFriendListAdapter.getCheckedList();
		cr.login_names = mFriendListAdapter.getCheckedNameList();
		cr.RequestSequenceId = RequestSequenceId_creategroup;
		DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataJavaProvider.getInstance().cancelListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回活动
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_title_text_right:
			// The Finish button needs at least one ticked friend; with none it only shows a toast
			// and sends no request.
			if(mFriendListAdapter.getCheckedList().size()==0){
				Toast.makeText(this, "请先选择好友！", Toast.LENGTH_SHORT).show();
			}else{
				createGroup();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		// Result 1 is routed by sequence id, and result 2 shows the message found in
		// StartApp.exceptionCode for ErrCode. A null reply or any other result does nothing beyond
		// closing the dialog.
		if (response != null) {
			switch (response.result) {
			case 1:
				switch (response.RequestSequenceId) {
				case RequestSequenceId_frinendslist:
					GetFriendsListResponse rs = null;
					if (response instanceof GetFriendsListResponse) {
						rs = (GetFriendsListResponse) response;
					}
			        // A null or empty friend list leaves the adapter and side bar as they were.
			        if(rs.list!=null&&rs.list.size()!=0){
			        	List<CommunityMemberItemPY> mCommunityMemberItemPYList = filledData(rs.list);
						// Sorting before updateList keeps adapter positions in letter order, which
						// the section lookup in onTouchingLetterChanged depends on.
						Collections.sort(mCommunityMemberItemPYList, pinyinComparator);
						// 更新列表数据
						mFriendListAdapter.updateList(mCommunityMemberItemPYList);
			            // Position 0 now holds the first sorted friend, so its letter is
			            // highlighted on the side bar at the start; for example, "A" if the first
			            // name's pinyin starts with A.
			            String firstLetters = ((CommunityMemberItemPY) mFriendListAdapter.getItem(0)).sortLetters;
			            sideBar.setFirstItemStatus(firstLetters);
			        }
					break;
				case RequestSequenceId_creategroup:
					CreateGroupResponse rgs = null;
					if (response instanceof CreateGroupResponse) {
						rgs = (CreateGroupResponse) response;
					}
			        // Opens the chat for the new community by id and name, then finishes so that
			        // going back skips the selection screen.
			        Intent intent = new Intent(this,CommunityChatActivity.class);
			        intent.putExtra("communityId", rgs.mCommunityItem.community_id);
			        intent.putExtra("communityName", rgs.mCommunityItem.cname);
					startActivity(intent);
			        finish();
					break;
				}
				break;
			case 2:
				showToast(StartApp.exceptionCode.get(response.ErrCode));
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
	private List<CommunityMemberItemPY> filledData(List<CommunityMemberItem> FriendsList) {
		// Each friend is copied into a pinyin item whose sortLetters comes from the first
		// character of the pinyin of userName. For example, "zhangsan" gives "Z". A pinyin
		// beginning "3abc" gives "3", which fails the [A-Z] test and so becomes "#".
		List<CommunityMemberItemPY> mCommunityMemberItemListPY = new ArrayList<CommunityMemberItemPY>();

		for (int i = 0; i < FriendsList.size(); i++) {
			CommunityMemberItemPY mCommunityMemberItemPY = new CommunityMemberItemPY();
			mCommunityMemberItemPY.loginName = FriendsList.get(i).loginName;
			mCommunityMemberItemPY.user_id = FriendsList.get(i).user_id;
			mCommunityMemberItemPY.userPhoto = FriendsList.get(i).userPhoto;
			mCommunityMemberItemPY.userName = FriendsList.get(i).userName;
			mCommunityMemberItemPY.is_check = FriendsList.get(i).is_check;
			mCommunityMemberItemPY.tag = FriendsList.get(i).tag;
			
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(FriendsList.get(i).userName);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	// The tick is flipped both on the visible checkbox and in the adapter's ifCheckedList at
    	// the same position; createGroup reads only the list.
    	CheckBox cx_item_checked = (CheckBox)view.findViewById(R.id.cx_item_checked);
    	if(cx_item_checked.isChecked()){
    		cx_item_checked.setChecked(false);
    		mFriendListAdapter.ifCheckedList.set(position,false);
    	}else{
    		cx_item_checked.setChecked(true);
    		mFriendListAdapter.ifCheckedList.set(position,true);
    	}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // On every scroll state change, the letter of the first visible row is pushed to the side
		 // bar so its highlight follows the list.
		 int first = mFriendsListView.getFirstVisiblePosition();
		 String firstLetters = ((CommunityMemberItemPY) mFriendListAdapter.getItem(first)).sortLetters;
         sideBar.setFirstItemStatus(firstLetters);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// The touched letter's first character is looked up as a section; -1 means no friend is
		// filed under it, and the list does not move.
		int position = mFriendListAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			mFriendsListView.setSelection(position);
		}
	}

}
