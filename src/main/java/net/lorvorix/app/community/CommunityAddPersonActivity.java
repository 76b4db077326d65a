/*
 * Lets the user pick friends to add to a community. It takes the community id and the current
 * members from the intent, then loads the user's friends list and drops anyone already a member.
 * Each remaining friend is tagged with the first letter of their name's pinyin, and the list is
 * sorted for the letter side bar. Tapping a row toggles its checkbox together with the adapter's
 * checked flags. The right title button sends the checked ids and names in one request, and on
 * success the screen sets RESULT_OK and closes. Both requests report to onResultSuccess, which
 * tells them apart by RequestSequenceId.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import net.lorvorix.data.share.request.AddUserToCommunityRequest;
import net.lorvorix.data.share.request.GetFriendsListRequest;
import net.lorvorix.data.share.response.GetFriendsListResponse;

public class CommunityAddPersonActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        JavaJsonNetwork.IJavaJsonResultListener, AbsListView.OnScrollListener,
        SideBar.OnTouchingLetterChangedListener {
    private ImageView iv_title_back;
    private TextView tv_title_text;
    private ImageView iv_title_setting;
    private TextView tv_title_text_right;
    private ListView lv_community_person;
    private SideBar sideBar;
    private CommunityAddPersonAdapter mCommunityAddPersonAdapter;
    private Context context;
    /**
     * Sequence ids put on each outgoing request and read back from the response, so the one shared
     * listener knows which request answered.
     */
    private static final int RequestSequenceId_frinendslist = 1;
    private static final int RequestSequenceId_addfrinends = 2;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * The adapter gets this empty list during setup and receives the sorted, tagged list through
     * updateList once the friends arrive.
     */
    private List<CommunityMemberItemPY> mCommunityPersonList = new ArrayList<CommunityMemberItemPY>();
    /**
     * Current members of the community, read from the "mPerson" extra. The friends response is
     * filtered against this list.
     */
    private List<CommunityMemberItem> mPersonList = new ArrayList<CommunityMemberItem>();
    private String communityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_add_person);
        context = this;
        characterParser = new CharacterParser();
        pinyinComparator = new PinyinComparator();
        mPersonList = (List<CommunityMemberItem>) getIntent()
                .getSerializableExtra("mPerson");
        communityId = getIntent().getStringExtra("communityId");
        if (TextUtils.isEmpty(communityId)) {
            finish();
        }
        initView();
        getFriendList();
    }

    private void initView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("添加成员");
        iv_title_setting = (ImageView) findViewById(R.id.iv_title_setting);
        iv_title_setting.setVisibility(View.GONE);
        tv_title_text_right = (TextView) findViewById(R.id.tv_title_text_right);
        tv_title_text_right.setVisibility(View.VISIBLE);
        tv_title_text_right.setText("完成");
        tv_title_text_right.setOnClickListener(this);

        lv_community_person = (ListView) findViewById(R.id.lv_community_person);
        lv_community_person.setOnItemClickListener(this);
        // 添加适配器
        mCommunityAddPersonAdapter = new CommunityAddPersonAdapter(context,
                mCommunityPersonList);
        lv_community_person.setAdapter(mCommunityAddPersonAdapter);
        lv_community_person.setOnScrollListener(this);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(this);
    }

    /**
     * 获取联系人列表
     */
    private void getFriendList() {
        // The dialog opened here is closed at the top of onResultSuccess.
        showDialog();
        GetFriendsListRequest cr = new GetFriendsListRequest();
        cr.userId = StartApp.getUser_2().userId;
        cr.RequestSequenceId = RequestSequenceId_frinendslist;
        DataJavaProvider.getInstance().getJavaCommonRequest(
                CommunityAddPersonActivity.this, cr, this);

    }

    private void addUserToCommunity() {
        showDialog();
        AddUserToCommunityRequest cr = new AddUserToCommunityRequest();
        cr.userId = StartApp.getUser_2().userId;
        cr.community_id = communityId;
        // Both the checked ids and the checked login names are read from the adapter at the moment
        // of sending.
        cr.person_list = mCommunityAddPersonAdapter.getCheckedList();
        cr.login_names = mCommunityAddPersonAdapter.getCheckedNameList();
        cr.RequestSequenceId = RequestSequenceId_addfrinends;
        DataJavaProvider.getInstance().getJavaCommonRequest(
                CommunityAddPersonActivity.this, cr, this);
    }

    @Override
    public void onNetworkRequest() {
    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {

        // The dialog closes for either request. Result 1 is then routed by sequence id, and result
        // 2 shows the text that StartApp.exceptionCode maps to the error code. Any other result is
        // ignored.
        dismissDialog();
        if (response != null) {
            switch (response.result) {
                // 请求成功
                case 1:
                    switch (response.RequestSequenceId) {
                        // 获取好友列表
                        case RequestSequenceId_frinendslist:
                            GetFriendsListResponse rs = null;
                            if (response instanceof GetFriendsListResponse) {
                                rs = (GetFriendsListResponse) response;
                            }
                            List<CommunityMemberItem> newList = rs.list;
                            // Only a non-empty list changes the display, so an empty or missing
                            // list leaves the rows as they were. removeAll matches entries through
                            // CommunityMemberItem's equals, so what counts as the same member
                            // depends on that method.
                            if (newList != null && newList.size() != 0) {
                                // 删除已经在社群里的成员
                                newList.removeAll(mPersonList);
                                Log.i("AddPerson",mPersonList.size()+"");
                                Log.i("AddPerson2",newList.size()+"");
                                List<CommunityMemberItemPY> mCommunityMemberItemPYList = filledData(newList);
                                // The items are sorted after filledData has tagged them, because
                                // pinyinComparator is given the tagged CommunityMemberItemPY
                                // objects.
                                Collections.sort(mCommunityMemberItemPYList, pinyinComparator);
                                mCommunityAddPersonAdapter.updateList(mCommunityMemberItemPYList);
                                // 更新ListView上方的表头的第一个字母
                                String firstLetters = ((CommunityMemberItemPY) mCommunityAddPersonAdapter
                                        .getItem(0)).sortLetters;
                                sideBar.setFirstItemStatus(firstLetters);
                            }
                            break;
                        case RequestSequenceId_addfrinends:
                            showToast("添加成功");
                            setResult(RESULT_OK);
                            finish();
                            break;
                    }
                    break;
                // 请求失败
                case 2:
                    showToast(StartApp.exceptionCode.get(response.ErrCode));
                    break;
            }
        }

    }

    /**
     * 为ListView填充数据
     */
    private List<CommunityMemberItemPY> filledData(
            List<CommunityMemberItem> FriendsList) {
        // Copies each friend's fields into a CommunityMemberItemPY and derives sortLetters from
        // the first character of the pinyin that characterParser.getSelling returns, in upper
        // case. Pinyin "wang" gives "W", while pinyin starting with "1" fails the A–Z test and
        // gives "#". The output keeps the input order, and sorting happens afterwards.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_title_text_right:
                // The add request is sent only when at least one member is checked. Otherwise a
                // toast asks the user to choose.
                if (mCommunityAddPersonAdapter.getCheckedList().size() != 0) {
                    addUserToCommunity();
                } else {
                    Toast.makeText(context, "请选择成员", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 根据第一个可见项更新侧边栏的字母
        int first = lv_community_person.getFirstVisiblePosition();
        String firstLetters = ((CommunityMemberItemPY) mCommunityAddPersonAdapter.getItem(first)).sortLetters;
        sideBar.setFirstItemStatus(firstLetters);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row's checkbox and the adapter's ifCheckedList entry at the same position are
        // flipped together, which keeps the two in step.
        CheckBox cx_item_checked = (CheckBox) view
                .findViewById(R.id.cx_item_checked);
        if (cx_item_checked.isChecked()) {
            cx_item_checked.setChecked(false);
            mCommunityAddPersonAdapter.ifCheckedList.set(position, false);
        } else {
            cx_item_checked.setChecked(true);
            mCommunityAddPersonAdapter.ifCheckedList.set(position, true);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = mCommunityAddPersonAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            lv_community_person.setSelection(position);
        }
    }

}
