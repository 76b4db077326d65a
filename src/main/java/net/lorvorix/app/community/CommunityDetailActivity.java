/*
 * Shows a community's settings screen. It reads the community id, name and shop name from the
 * launching intent, fills the header and a member grid, and requests the member list as soon as
 * the views exist. The scroll view stays hidden until the first network reply arrives in
 * onResultSuccess. That method routes by RequestSequenceId, either filling the grid or finishing
 * after the user leaves the community. Grid taps open a member-editing screen for result or a chat
 * with the tapped member. Result code 1000 is passed up to the caller whenever leaving succeeds,
 * here or in the editing screen.
 */
package net.lorvorix.app.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.data.client.request.ExitCommunityRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.CommunityMemberItem;
import net.lorvorix.data.share.request.GetCommunityMemberListRequest;
import net.lorvorix.data.share.response.GetCommunityMemberListResponse;

public class CommunityDetailActivity extends BaseActivity implements
		View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener , AdapterView.OnItemClickListener{

	/**
	 * RequestSequenceId for the member-list request, matched against response.RequestSequenceId in
	 * onResultSuccess.
	 */
	private static final int GET_COMMUNITY_PERSON = 1;
	/**
	 * RequestSequenceId for the leave request; a success reply carrying it closes the screen.
	 */
	private static final int EXIT_COMMUNITY = 2;
	/**
	 * Request code passed to startActivityForResult for the member-editing screen and checked in
	 * onActivityResult.
	 */
	private static final int COMMUNITY_PERSON_MODIFY = 100;
	
	private Context context;
	/**
	 * Reused for every screen launched from here, so it only ever holds the most recently built
	 * intent.
	 */
	private Intent intent;
	
	private ScrollView sc_main;
	// 标题
	private ImageView iv_title_back;
	private TextView tv_title_text;
	private ImageView iv_title_setting;
	private TextView tv_title_text_right;
	
	//用户列表
	private LinearLayout ll_user_list;
	private MyGridView gv_user_list;
	private CommunityPersonOwnerAdapter mCommunityPersonOwnerAdapter;
	/**
	 * Starting list handed to the adapter at construction; replies change the grid through the
	 * adapter's updateList.
	 */
	private List<CommunityMemberItem> mPersonList = new ArrayList<CommunityMemberItem>();
	private RelativeLayout ll_all_person;
	private TextView tv_person_num;
	private TextView tv_community_name;
	private TextView tv_shop_name;
	
	private String communityName;
	private String mShopName;
	//退出群组
	private TextView btnExitCommunity;
	
	private String communityId;//群组ID
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_detail);
		
		context = this;
		communityId = getIntent().getStringExtra("communityId");
		communityName = getIntent().getStringExtra("communityName");
		mShopName  = getIntent().getStringExtra("shopName");
		
		// A null or empty id or name finishes the screen; the shop name is not checked.
		if(TextUtils.isEmpty(communityId)||TextUtils.isEmpty(communityName)){
			finish();
		}
		
		initView();
		// The request is sent after initView because its reply writes to the adapter and header
		// views that initView creates.
		getCommunityMemberList();
	}

	private void initView() {
		// 群组设置
		sc_main = (ScrollView)findViewById(R.id.sc_main);
		// Kept hidden until onResultSuccess makes it visible.
		sc_main.setVisibility(View.GONE);
		iv_title_back = (ImageView)findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		tv_title_text = (TextView)findViewById(R.id.tv_title_text);
		tv_title_text.setText("群组设置");
		iv_title_setting = (ImageView)findViewById(R.id.iv_title_setting);
		iv_title_setting.setVisibility(View.INVISIBLE);
		tv_title_text_right = (TextView)findViewById(R.id.tv_title_text_right);
		tv_title_text_right.setVisibility(View.GONE);
		
		// 用户列表
		ll_user_list = (LinearLayout)findViewById(R.id.ll_user_list);
		gv_user_list = (MyGridView) findViewById(R.id.gv_user_list);
		mCommunityPersonOwnerAdapter = new CommunityPersonOwnerAdapter(context,mPersonList);
		gv_user_list.setAdapter(mCommunityPersonOwnerAdapter);
		gv_user_list.setOnItemClickListener(this);//item添加监听
		ll_all_person = (RelativeLayout)findViewById(R.id.ll_all_person);
		ll_all_person.setOnClickListener(this);//查看全部
		tv_person_num = (TextView)findViewById(R.id.tv_person_num);//群组人数
		// 群组名
		tv_community_name = (TextView)findViewById(R.id.tv_community_name);
		tv_community_name.setText(communityName);
		tv_shop_name = (TextView)findViewById(R.id.tv_shop_name) ;
		tv_shop_name.setText(mShopName);
		// 退出群组
		btnExitCommunity = (TextView)findViewById(R.id.btn_exit_community);
		btnExitCommunity.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the provider singleton, which was passed this activity as
		// the listener for every request sent here.
		DataJavaProvider.getInstance().cancelListener(this);
	}
	//获取群组人员信息
	private void getCommunityMemberList(){
		// The loading dialog is closed in onResultSuccess.
		showDialog();
		GetCommunityMemberListRequest req = new GetCommunityMemberListRequest();
		req.userId = StartApp.getUser_2().userId;
		req.community_id = communityId;
		// Tag 1 routes the reply to the GET_COMMUNITY_PERSON branch.
		req.RequestSequenceId = GET_COMMUNITY_PERSON;
	
		DataJavaProvider.getInstance().getJavaCommonRequest(this, req, this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.ll_all_person:
			intent = new Intent(this, CommunityMemberActivity.class);
			intent.putExtra("communityId", communityId);
			startActivity(intent);
			break;
		case R.id.btn_exit_community:
			// The leave request is sent at once, with no confirmation step.
			deleteCommunityUser();
			break;
		}
	}
	
	//退出群组
	private void deleteCommunityUser(){
		showDialog();
		ExitCommunityRequest ecr = new ExitCommunityRequest();
		ecr.community_id = communityId;
		ecr.userId = StartApp.getUser_2().userId;
		  // The login name is sent with a fixed prefix in front of the current user's login name.
		  ecr.login_name = "yj-" + StartApp.getUser_2().loginName;
		ecr.RequestSequenceId = EXIT_COMMUNITY;
		DataJavaProvider.getInstance().getJavaCommonRequest(context, ecr, this);
	}
	
	/**
   	 * 回调
   	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//修改群组成员返回后刷新群组成员
		switch(requestCode){
		// RESULT_OK reloads the member list. Code 1000 means the user left from the editing
		// screen, so the same code is forwarded and this screen closes too. Any other result code
		// is ignored.
		case COMMUNITY_PERSON_MODIFY:
			if(resultCode==Activity.RESULT_OK){
				getCommunityMemberList();
			}else if(resultCode==1000){
				//退出群组成功返回群组列表刷新列表
				setResult(1000);
				finish();
			}
			break;
		
		}
	}
	


	@Override
	public void onNetworkRequest() {
		
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		// Made visible on every callback, before the response is checked, so error replies also
		// reveal the layout.
		sc_main.setVisibility(View.VISIBLE);
		if(null != response){
			// A result of 1 enters the per-request branches. A result of 2 shows the message that
			// StartApp.exceptionCode maps from ErrCode. Any other value only closes the dialog.
			switch (response.result){
			case 1:
				switch (response.RequestSequenceId) {
				case GET_COMMUNITY_PERSON:
					GetCommunityMemberListResponse req = null;
					if (response instanceof GetCommunityMemberListResponse) {
						req = (GetCommunityMemberListResponse) response;
					}
					// A non-empty list replaces the grid contents and shows the count; for
					// example, 5 members gives the text 5人. An empty list hides the grid and the
					// view-all row instead. A null list changes nothing.
					if(req.list != null){
						if(req.list.size()!=0){
							mCommunityPersonOwnerAdapter.updateList(req.list);
							tv_person_num.setVisibility(View.VISIBLE);
							tv_person_num.setText(req.list.size()+"人");
						}else{
							ll_user_list.setVisibility(View.GONE);
							ll_all_person.setVisibility(View.GONE);
						}
						
					}
					break;
				case EXIT_COMMUNITY:
					showToast("成功退出群组");
					// 1000 tells the caller the user left, the same code this screen forwards from
					// the editing screen.
					setResult(1000);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's last position opens the member-editing screen. For example, with
		// getCount() of 6, position 5 opens it and positions 0 to 4 open a chat.
		if(position == mCommunityPersonOwnerAdapter.getCount()-1){
			intent = new Intent(this,CommunityDelPersonActivity.class);
			intent.putExtra("communityId", communityId);
			startActivityForResult(intent, COMMUNITY_PERSON_MODIFY);
		}else{
			CommunityMemberItem mCommunityMemberItem = (CommunityMemberItem) mCommunityPersonOwnerAdapter.getItem(position);
			intent = new Intent(this,DistributionChatActivity.class);
			// Member fields are copied into extras for the chat screen; tag travels under the key
			// type.
			intent.putExtra("userId", mCommunityMemberItem.user_id);
			intent.putExtra("userName", mCommunityMemberItem.userName);
			intent.putExtra("loginName", mCommunityMemberItem.loginName);
			intent.putExtra("userPhoto", mCommunityMemberItem.userPhoto);
			intent.putExtra("type", mCommunityMemberItem.tag);
			startActivity(intent);
		}	
	}
}
