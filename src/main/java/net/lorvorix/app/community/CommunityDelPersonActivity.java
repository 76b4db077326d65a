/*
 * Lets the current user pick from their fan list and add the checked people to the community whose
 * id arrives in the "communityId" intent extra. On start it requests the fans, removes the user's
 * own entry, gives each remaining fan a sort letter from the converted userName and sorts them
 * before handing them to the adapter. Row clicks toggle both the checkbox and the adapter's flag
 * at that position. The save action sends the checked ids and login names in a single add request.
 * Replies come back through onResultSuccess and are routed by RequestSequenceId, and a successful
 * add closes the screen with RESULT_OK. A side bar of letters scrolls the list to the first row of
 * a section and marks the letter of the top visible row.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import net.lorvorix.data.share.domain.ShopFansListItem;
import net.lorvorix.data.share.domain.ShopFansListItemPY;
import net.lorvorix.data.share.request.AddUserToCommunityRequest;
import net.lorvorix.data.share.request.GetShopFansListRequest;
import net.lorvorix.data.share.response.ShopFansListResponse;

public class CommunityDelPersonActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		JavaJsonNetwork.IJavaJsonResultListener, AbsListView.OnScrollListener,
		SideBar.OnTouchingLetterChangedListener {
	private LinearLayout rlTitle;
	private ImageView iv_title_back, iv_title_setting;
	private TextView tv_title_text, tv_title_text_right;
	private ListView lv_friends;
	private SideBar sideBar;

	private Context context;
	/**
	 * Each request carries one of these ids so onResultSuccess can tell which request a reply
	 * answers.
	 */
	private static final int RequestSequenceId_person = 0x01;
	private static final int RequestSequenceId_delfrinends = 0x02;
	private static final int RequestSequenceId_addfrinends = 0x03;
	private List<ShopFansListItemPY> mCommunityPersonListPY;

	private CommunityDelPersonAdapter mCommunityDelPersonAdapter;
	private PinyinComparator pinyinComparator;

	private CharacterParser characterParser;
	private String communityId;
	private String ownerId ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_del_person);
		context = this;
		characterParser = new CharacterParser();
		mCommunityPersonListPY = new ArrayList<ShopFansListItemPY>();
		pinyinComparator = new PinyinComparator();
		communityId = getIntent().getStringExtra("communityId");
		ownerId = StartApp.getUser_2().userId;
		// Without a community id or a current user id there is nothing to add to, so the screen
		// closes before any views or requests are set up.
		if (TextUtils.isEmpty(communityId)||TextUtils.isEmpty(ownerId)) {
			finish();
			return ;
		}
		initView();
		getCommunityMemberList();
	}

	private void initView() {
		rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		iv_title_back = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);

		tv_title_text = (TextView) rlTitle.findViewById(R.id.tv_title_text);
		tv_title_text.setText("添加成员");
		iv_title_setting = (ImageView) rlTitle
				.findViewById(R.id.iv_title_setting);
		iv_title_setting.setVisibility(View.GONE);
		tv_title_text_right = (TextView) rlTitle
				.findViewById(R.id.tv_title_text_right);
		tv_title_text_right.setVisibility(View.VISIBLE);
		tv_title_text_right.setText("保存");
		tv_title_text_right.setOnClickListener(this);

		lv_friends = (ListView) findViewById(R.id.lv_friends);
		lv_friends.setOnItemClickListener(this);
		// The adapter starts with the empty list, so no rows are drawn until the member list
		// arrives through updateList.
		mCommunityDelPersonAdapter = new CommunityDelPersonAdapter(context,
				mCommunityPersonListPY);
		lv_friends.setAdapter(mCommunityDelPersonAdapter);
		lv_friends.setOnScrollListener(this);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	private void getCommunityMemberList() {
		// The dialog stays up until onResultSuccess dismisses it.
		showDialog();
		GetShopFansListRequest slr = new GetShopFansListRequest();
		slr.userId = StartApp.getUser_2().userId;
		slr.userTag = "1";
		slr.RequestSequenceId = RequestSequenceId_person;
		DataJavaProvider.getInstance()
				.getJavaCommonRequest(this, slr, this);
	}

	@Override
	public void onNetworkRequest() {

	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {

		if (this == null)
			return;
		dismissDialog();

		if (response != null) {
			// Result 1 is handled per request id, and result 2 shows the message mapped from
			// ErrCode; any other result only closes the dialog.
			switch (response.result) {
			case 1:
				switch (response.RequestSequenceId) {
				case RequestSequenceId_person:
					ShopFansListResponse rs = null;
					if ((response instanceof ShopFansListResponse) == true) {
						rs = (ShopFansListResponse) response;
					}
					if (rs.list != null && rs.list.size() != 0) {

						// 排除群主自己
						int index = -1;
						// Keeps the last index whose userId equals ownerId, so at most one entry
						// is removed: with the owner at index 3 of 5, four rows remain.
						for (int i = 0; i < rs.list.size(); i++) {
							if (TextUtils.equals(ownerId, rs.list.get(i).userId)) {
								index = i;
							}
						}
						if (index != -1) {
							rs.list.remove(index);
						}
						// If only the owner came back, the adapter keeps its current items.
						if (rs.list.size() == 0) {
							break;
						}
						List<ShopFansListItem> mCommunityMemberItemList = rs.list;
						List<ShopFansListItemPY> mCommunityMemberItemListPY = filledData(mCommunityMemberItemList);
						// Sorting before updateList keeps each letter group contiguous, which the
						// adapter's section headers and the side bar lookups rely on.
						Collections.sort(mCommunityMemberItemListPY, pinyinComparator);

						mCommunityDelPersonAdapter
								.updateList(mCommunityMemberItemListPY);

						// After sorting, item 0 supplies the letter the side bar marks first.
						String firstLetters = ((ShopFansListItemPY) mCommunityDelPersonAdapter
								.getItem(0)).sortLetters;
						sideBar.setFirstItemStatus(firstLetters);
					}
					break;
				case RequestSequenceId_addfrinends:
					showToast("添加成功");
					// RESULT_OK tells the calling screen that the members were added.
					setResult(RESULT_OK);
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
	 * Builds a new PY item for each fan, copying the display and id fields and adding the
	 * sortLetters used for grouping.
	 */
	private List<ShopFansListItemPY> filledData(
			List<ShopFansListItem> FriendsList) {

		List<ShopFansListItemPY> mCommunityMemberItemListPY = new ArrayList<ShopFansListItemPY>();

		for (int i = 0; i < FriendsList.size(); i++) {
			ShopFansListItemPY mCommunityMemberItemPY = new ShopFansListItemPY();
			mCommunityMemberItemPY.loginName = FriendsList.get(i).loginName;
			mCommunityMemberItemPY.userName = FriendsList.get(i).userName;
			mCommunityMemberItemPY.userPhoto = FriendsList.get(i).userPhoto;
			mCommunityMemberItemPY.userId = FriendsList.get(i).userId;
			mCommunityMemberItemPY.isCheck = FriendsList.get(i).isCheck;
			mCommunityMemberItemPY.tag = FriendsList.get(i).tag;
			// The first character of the converted userName, upper-cased, picks the group: a
			// result of "zhangsan" gives "Z", while "8ball" gives "#" because only A to Z are
			// kept.
			String sortString = characterParser.getSelling(
					FriendsList.get(i).userName).substring(0, 1).toUpperCase();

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_title_text_right:
			// The request is sent only when at least one row is checked; otherwise the user is
			// asked to choose members.
			if (mCommunityDelPersonAdapter.getCheckedList().size() != 0) {
				addUserToCommunity();
			}else {
				Toast.makeText(context, "请选择成员", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}
	private void addUserToCommunity() {
		showDialog();
		AddUserToCommunityRequest cr = new AddUserToCommunityRequest();
		cr.userId = StartApp.getUser_2().userId;
		cr.community_id = communityId;
		// Both lists walk the items in the same order, so person_list and login_names line up
		// index by index.
		cr.person_list = mCommunityDelPersonAdapter.getCheckedList();
		cr.login_names = mCommunityDelPersonAdapter.getCheckedNameList();
		cr.RequestSequenceId = RequestSequenceId_addfrinends;
		DataJavaProvider.getInstance()
				.getJavaCommonRequest(this, cr, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's checkbox and the adapter flag are flipped together, so the view changes at
		// once and a later getView redraws the same state.
		CheckBox cx_Item_checked = (CheckBox) view
				.findViewById(R.id.cx_item_checked);
		if (cx_Item_checked.isChecked()) {
			cx_Item_checked.setChecked(false);
			mCommunityDelPersonAdapter.ifCheckedList.set(position, false);
		} else {
			cx_Item_checked.setChecked(true);
			mCommunityDelPersonAdapter.ifCheckedList.set(position, true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll state change and marks on the side bar the letter of the top
		// visible row.
		int first = lv_friends.getFirstVisiblePosition();
		String firstLetters = ((ShopFansListItemPY) mCommunityDelPersonAdapter.getItem(first)).sortLetters;
		sideBar.setFirstItemStatus(firstLetters);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first character of the touched label is used; -1 means no row carries that
		// letter, and the list stays where it is.
		int position = mCommunityDelPersonAdapter.getPositionForSection(s
				.charAt(0));
		if (position != -1) {
			lv_friends.setSelection(position);
		}
	}
}
