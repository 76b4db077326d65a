/*
 * Drives the community home screen: header rows for a customer manager chat, system messages with
 * an unread badge, followed shops and friends, plus a list of recent chats read from local
 * storage. onResume either fetches the community summary from the server or, for a logged-out
 * user, opens the login screen for a result, and onActivityResult acts on the login outcome.
 * getShopFansList first refreshes the local chat list and badge through initData, then sends the
 * summary request whose result fills the header rows in updateUI and keeps the bean needed for the
 * manager chat. A search icon toggles a popup for adding shop or friend communities.
 */
package net.lorvorix.app.mainPage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvorix.distrib.ui.views.BadgeView;
import com.lorvorix.distrib.ui.views.SideBar;

import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.adapter.PointLastChatAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.MainActivity;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.community.FansListActivity;
import net.lorvorix.app.community.ShopListActivity;
import net.lorvorix.app.community.SystemChatActivity;
import net.lorvorix.app.distribution.DistributionChatActivity;
import net.lorvorix.app.mainPage.act.SearchByKeyActivity;
import net.lorvorix.app.mainPage.act.SearchShopActivity;
import net.lorvorix.app.util.CharacterParser;
import net.lorvorix.app.util.PinyinComparator;
import net.lorvorix.data.client.domain.CommunityBean;
import net.lorvorix.data.client.request.CommunityIndexRequest;
import net.lorvorix.data.client.response.CommunityIndexResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ChatItem;

public class ShopFansActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        JavaJsonNetwork.IJavaJsonResultListener {
    /**
     * Static, so shared through the class rather than per instance: isRefresh and autoToFans gate
     * whether onResume sends a logged-out user to login, and a login result clears isRefresh,
     * which stops the prompt on later resumes.
     */
    public static boolean isRefresh = true;
    public static boolean autoToFans = false;
    // 获取社群首页信息
    private static final int GET_SHOP_FANS_LIST = 1;
    // 取消关注
    private static final int CANCLE_SHOP_FANS = 2;

    private TextView tv_officer, tv_shop, tv_fans, tv_title;
    private ImageView iv_officer, iv_system, tv_search;

    private LinearLayout ll_officer, ll_system, ll_shop, ll_fans;

    private ListView lv_community;

    private Context mContext;
    private PopupWindow popupWindow;
    /**
     * Screen width captured once in onCreate and used to push the add-community popup toward the
     * right edge.
     */
    private int window_width;

    /**
     * Recent chats shown in the list; initData replaces it with whatever the provider returns.
     */
    private List<ChatItem> mShopFansList = new ArrayList<ChatItem>();

    private String mShopType = "1";

    private View mLineView;

    private PointLastChatAdapter mPointChatAdapter;

    private RelativeLayout rlTitle;
    private PullToRefreshScrollView pl_scrollVeiw;

    private PinyinComparator pinyinComparator;

    private CharacterParser characterParser;

    private SideBar sideBar;

    /**
     * Community summary from the last successful server result; it stays null until then, and the
     * manager-chat row does nothing while it is null.
     */
    private CommunityBean bean;

    private BadgeView badgeOfficer, badgeSystem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_main);
        mContext = this;
        WindowManager manager = this.getWindowManager();
        window_width = manager.getDefaultDisplay().getWidth();
        initView();
    }

    private void initData() {
        // Recent chats are looked up by a key built from the login name with the "yj-" prefix.
        String to = "yj-" + StartApp.getUser_2().loginName;
        mShopFansList = DataJavaProvider.getInstance().getLastPointChat(to);
        // When nothing is found the divider is hidden but the adapter is not updated, so any items
        // already shown stay.
        if (mShopFansList.size() > 0) {
            mLineView.setVisibility(View.VISIBLE);
            mPointChatAdapter.updateAdapter(mShopFansList);
        } else {
            mLineView.setVisibility(View.INVISIBLE);
        }
        // The unread system count is read from a setting keyed by user id plus "system_unread",
        // e.g. user 42 reads "42system_unread"; the badge shows only for a non-empty value other
        // than "0".
        String nums = DataJavaProvider.getInstance().getSettingsValue(
                StartApp.getUser_2().userId + "system_unread");
        if (!TextUtils.isEmpty(nums) && !TextUtils.equals("0", nums)) {
            badgeSystem.setText(nums);
            badgeSystem.setVisibility(View.VISIBLE);
        } else {
            badgeSystem.setVisibility(View.GONE);
        }
    }

    private void showAddCommunitywindow() {

        // Any popup still showing is closed first so only one exists at a time.
        if (popupWindow != null && popupWindow.isShowing())
        {
        	popupWindow.dismiss();
        	popupWindow = null;
        }
        
        View PopWindow = LayoutInflater.from(mContext).inflate(R.layout.community_add_pop_window, null);

        PopWindow.findViewById(R.id.tv_add_friend_community).setOnClickListener(this);
        PopWindow.findViewById(R.id.tv_add_shop_community).setOnClickListener(this);

        popupWindow = new PopupWindow(this.mContext);
        // Outside touches and focus let the popup close when the user taps elsewhere or presses
        // back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.white)));
        popupWindow.setFocusable(true);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(PopWindow);
        // Anchored below the title bar with a horizontal offset of the screen width minus the
        // popup's reported width.
        popupWindow.showAsDropDown(rlTitle, window_width - popupWindow.getWidth(), 0);
    }

    private void dismissPopupwindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initView() {
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("社群");
        mLineView = findViewById(R.id.lv_community_add);

        tv_search = (ImageView) findViewById(R.id.iv_search);
        tv_search.setOnClickListener(this);

        ll_officer = (LinearLayout) findViewById(R.id.ll_officer);
        ll_officer.setOnClickListener(this);

        iv_officer = (ImageView) findViewById(R.id.iv_officer);

        ll_system = (LinearLayout) findViewById(R.id.ll_system);
        ll_system.setOnClickListener(this);

        // 创建系统消息
        iv_system = (ImageView) findViewById(R.id.iv_system);
        badgeSystem = new BadgeView(mContext);
        badgeSystem.setTargetView(iv_system);
        badgeSystem.setBadgeMargin(0, 0, 0, 0);
        // The badge count is only read for a logged-in user, since the key needs the user id;
        // otherwise the badge keeps its initial state.
        if (StartApp.isLogin) {
            String nums = DataJavaProvider.getInstance().getSettingsValue(
                    StartApp.getUser_2().userId + "system_unread");
            if (!TextUtils.isEmpty(nums) && !TextUtils.equals("0", nums)) {
                badgeSystem.setText(nums);
                badgeSystem.setVisibility(View.VISIBLE);
            } else {
                badgeSystem.setVisibility(View.GONE);
            }
        }

        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        ll_shop.setOnClickListener(this);
        tv_shop = (TextView) findViewById(R.id.tv_shop);

        ll_fans = (LinearLayout) findViewById(R.id.ll_fans);
        ll_fans.setOnClickListener(this);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tv_officer = (TextView) findViewById(R.id.tv_officer);

        lv_community = (ListView) findViewById(R.id.lv_community);
        mPointChatAdapter = new PointLastChatAdapter(mContext, mShopFansList);
        lv_community.setAdapter(mPointChatAdapter);
        lv_community.setOnItemClickListener(this);

        pl_scrollVeiw = (PullToRefreshScrollView) findViewById(R.id.refresh_scrollview);
        pl_scrollVeiw.getLoadingLayoutProxy().setLastUpdatedLabel("");
        pl_scrollVeiw.getLoadingLayoutProxy().setPullLabel("正在努力加载中...");
        pl_scrollVeiw.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载中...");
        pl_scrollVeiw.getLoadingLayoutProxy().setReleaseLabel("松开立刻刷新");
        pl_scrollVeiw.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // A pull reloads local chats and the badge, resends the summary request and ends the
        // refresh animation at once instead of waiting for the server.
        pl_scrollVeiw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getShopFansList();
                initData();
                pl_scrollVeiw.onRefreshComplete();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged-in users get fresh data on every resume; a logged-out user is sent to login with
        // request code 99 only while autoToFans is false and isRefresh is true.
        if (StartApp.isLogin)
        {
        	getShopFansList();
        }
        else if (!StartApp.isLogin && !autoToFans && isRefresh)
        {
		    Intent intent = new Intent(this, UserLoginActivity.class);
		    intent.putExtra("isFromFans", true);
		    intent.putExtra("from", 2);
		    startActivityForResult(intent, 99);
        }
        
    }
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	super.onActivityResult(requestCode, resultCode, data); 
    	// Only a login result with request code 99 and result code 100 is handled. Status "0"
    	// switches MainActivity to tab 0 and clears both flags; status "1" loads the community
    	// data and clears isRefresh so the next resume does not reopen login.
    	if (99 == requestCode && 100 == resultCode) {
    		if (TextUtils.equals("0", data.getStringExtra("status"))) {
    			MainActivity.toTab = 0;
            	autoToFans = false;
            	isRefresh = false;
    		} else if (TextUtils.equals("1", data.getStringExtra("status"))) {
    			getShopFansList();
    			isRefresh = false;
    		}
    	}
    
    	
    } 

    private void getShopFansList() {
        // initData runs before the request, so the local chat list and badge update at once while
        // the server summary arrives later through onResultSuccess.
        initData();
        CommunityIndexRequest slr = new CommunityIndexRequest();
        slr.userId = StartApp.getUser_2().userId;
        slr.RequestSequenceId = GET_SHOP_FANS_LIST;
        DataJavaProvider.getInstance().getJavaCommonRequest(mContext, slr, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes this activity to cancelListener, the same object given as listener in each
        // summary request.
        DataJavaProvider.getInstance().cancelListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_search:// 打开或关闭添加社群菜单
            {
            	// The search icon toggles the popup: a second tap closes it.
            	if (popupWindow != null && popupWindow.isShowing())
                {
                    dismissPopupwindow();
                }
            	else
            	{
            		showAddCommunitywindow();
            	}
                break;
            }
            case R.id.tv_add_shop_community:// 添加商家社群
            {
                Intent intent = new Intent(ShopFansActivity.this, SearchShopActivity.class);
                startActivity(intent);
                dismissPopupwindow();
                break;
            }
            case R.id.tv_add_friend_community:// 添加好友社群
            {
                Intent intent = new Intent(ShopFansActivity.this, SearchByKeyActivity.class);
                startActivity(intent);
                dismissPopupwindow();
                break;
            }

            case R.id.ll_officer:// 与客户经理聊天
            {
                Intent intent = new Intent(this, DistributionChatActivity.class);
                // The chat opens only after a summary has loaded; the manager's login name is
                // passed both as userId and loginName, with type "2".
                if (bean != null) {
                    intent.putExtra("userId", bean.cusMLoginName);
                    intent.putExtra("loginName", bean.cusMLoginName);
                    intent.putExtra("userPhoto", bean.cusMUserPhoto);
                    intent.putExtra("userName", bean.cusMUserName);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }

                break;
            }

            case R.id.ll_system:// 系统消息
            {
                Intent intent = new Intent(this, SystemChatActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.ll_shop:// 查看商铺
            {
                Intent intent = new Intent(this, ShopListActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.ll_fans:// 查看好友
            {
                Intent intent = new Intent(this, FansListActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        dismissDialog();
        // A null response shows a load-failure toast.
        if (response == null)
        {
            showToast("数据加载失败");
        }
        else
        {
            // Result 1 with the summary id stores the bean and fills the header; result 2 shows
            // the message mapped from ErrCode in StartApp.exceptionCode; other results are
            // ignored.
            switch (response.result)
            {
                case 1:
                {
                    switch (response.RequestSequenceId)
                    {
                        case GET_SHOP_FANS_LIST:// 获取社群首页信息
                        {
                            if (response instanceof CommunityIndexResponse)
                            {
                                CommunityBean bean = ((CommunityIndexResponse) response).bean;
                                if (bean != null)
                                {
                                    // Kept for the manager-chat click in onClick.
                                    this.bean = bean;
                                    updateUI(bean);
                                }
                            }
                            break;
                        }
                    }

                    break;
                }
                case 2:
                {
                	showToast(StartApp.exceptionCode.get(response.ErrCode));
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void updateUI(CommunityBean bean) {
        tv_officer.setText(bean.cusMUserName);
        // Counts are wrapped in full-width parentheses, e.g. friendNum 5 ends the friends label
        // with （5）.
        tv_fans.setText("我的好友（" + bean.friendNum + "）");
        tv_shop.setText("关注商铺（" + bean.shopFollowerNum + "）");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens a chat with the other party of the tapped recent-chat item, passing its id, name,
        // login name, photo and tag as the chat type.
        ChatItem mShopFansListItem = (ChatItem) mPointChatAdapter.getItem(position);
        Intent intent = new Intent(this, DistributionChatActivity.class);
        intent.putExtra("userId", mShopFansListItem.getTouserId());
        intent.putExtra("userName", mShopFansListItem.getTouserName());
        intent.putExtra("loginName", mShopFansListItem.getTologinname());
        intent.putExtra("userPhoto", mShopFansListItem.getToUserphoto());
        intent.putExtra("type", mShopFansListItem.getToTag());
        startActivity(intent);
    }
}
