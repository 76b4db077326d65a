/*
 * Shows a pull-to-refresh list of shop items loaded from the server page by page. Tapping a row
 * opens a chat screen, and a long press asks the user to confirm a cancel request. Every request
 * goes through DataJavaProvider with this activity as the listener. Replies come back to
 * onResultSuccess, which tells the request kinds apart by RequestSequenceId. The shared fields op
 * and mPage decide whether a reply replaces or extends the rows and which page is asked for next,
 * so each caller sets them before calling getShopFansList. A successful cancel starts a fresh load
 * from page 1.
 */
package net.lorvorix.app.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.adapter.CommunityShopListAdapter;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.ShopFansListItem;
import net.lorvorix.data.share.request.CancelAttentionRequest;
import net.lorvorix.data.share.request.GetShopFansListRequest;
import net.lorvorix.data.share.response.ShopFansListResponse;

public class ShopListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, JavaJsonNetwork.IJavaJsonResultListener, AdapterView.OnItemLongClickListener {

    /**
     * Request sequence ids set on outgoing requests and read back from response.RequestSequenceId
     * to tell the two reply kinds apart.
     */
    private static final int CANCLE_SHOP_FANS = 2;
    private final static int GET_SHOP_FANS_LIST = 1;
    /**
     * 共用标识
     */
    public static final int REFRESH = 1;
    /**
     * MORE appends the fetched page; REFRESH and NORMAL take the same branch in onResultSuccess
     * and replace the rows.
     */
    public static final int MORE = 2;
    public static final int NORMAL = 3;
    private Context mContext;
    private XListView mXListView;
    /**
     * The list given to the adapter at construction; later contents arrive through the adapter's
     * updateAdapter and addAdapter.
     */
    private List<ShopFansListItem> mShopFansList = new ArrayList<>();
    private int op = NORMAL;
    /**
     * Next page to request. It starts at 1 and only rises when a reply reports hasNext, so an
     * empty or failed load leaves it where it was.
     */
    private int mPage = 1;
    private CommunityShopListAdapter mShopFansListAdapter;
    private LinearLayout mNoFansData;
    private ImageView iv_back;
    private TextView tv_title;
    private PopupWindow popWindow;
    /**
     * Sent as userTag with every list request.
     */
    private String mShopType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_shop_list);
        mContext = this;
        initView();
        // REFRESH with page 1 makes the first reply replace the list rather than append to it.
        op = REFRESH;
        mPage = 1;
        getShopFansList();
    }

    private void initView() {
        LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
        iv_back = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) rlTitle.findViewById(R.id.tv_title_text);
        tv_title.setText("关注商铺");
        rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
        mNoFansData = (LinearLayout) findViewById(R.id.lv_infor_list_nodata);
        mXListView = (XListView) findViewById(R.id.lv_list);
        mXListView.setPullRefreshEnable(true);
        // Load-more stays off until a reply reports that a further page exists.
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(this);
        mShopFansListAdapter = new CommunityShopListAdapter(mContext, mShopFansList);
        mXListView.setAdapter(mShopFansListAdapter);
        mXListView.setOnItemClickListener(this);
        mXListView.setOnItemLongClickListener(this);
    }


    /**
     * Sends the user id, tag and page. The result goes to onResultSuccess, where op decides whether
     * it replaces or extends the list.
     */
    private void getShopFansList() {
        showDialog();
        GetShopFansListRequest slr = new GetShopFansListRequest();
        slr.userId = StartApp.getUser_2().userId;
        slr.userTag = mShopType;
        // The page number travels as a string.
        slr.pageNo = mPage + "";
        slr.RequestSequenceId = GET_SHOP_FANS_LIST;
        DataJavaProvider.getInstance().getJavaCommonRequest(mContext, slr, this);
    }

    private void cancleShopFans(String cancleId) {
        showDialog();
        CancelAttentionRequest car = new CancelAttentionRequest();
        car.userId = StartApp.getUser_2().userId;
        car.ownerId = cancleId;
        // The handle and ownerTag values are fixed for every cancel sent from this screen.
        car.handle = "cancel";
        car.ownerTag = "1";
        car.RequestSequenceId = CANCLE_SHOP_FANS;
        car.request_method = 4;
        DataJavaProvider.getInstance().getJavaCommonRequest(mContext, car, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the provider that each request was sent to with it as the
        // listener.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code used in onItemClick. The list is fetched again from page 1 on
        // return whatever the resultCode.
        if (requestCode == 99) {
            op = REFRESH;
            mPage = 1;
            getShopFansList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted by one because XListView puts its header at position 0. For
        // example, tapping the first shop gives position 1 and adapter item 0.
        ShopFansListItem mShopFansListItem = (ShopFansListItem) mShopFansListAdapter.getItem(position - 1);
        Intent intent = new Intent(this, CommunityChatActivity.class);
        intent.putExtra("userId", mShopFansListItem.userId);
        intent.putExtra("userName", mShopFansListItem.userName);
        intent.putExtra("loginName", mShopFansListItem.loginName);
        intent.putExtra("userPhoto", mShopFansListItem.userPhoto);
        intent.putExtra("communityId", mShopFansListItem.communityId);
        intent.putExtra("communityName", mShopFansListItem.communityName);
        intent.putExtra("shopfanslistitem", mShopFansListItem);
        // Request code 99 is the one onActivityResult checks to reload the list on return.
        startActivityForResult(intent, 99);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ShopFansListItem mShopFansListItem = (ShopFansListItem) mShopFansListAdapter.getItem(position - 1);
        showEnsurePopWindow(mShopFansListItem.userId);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    private void showEnsurePopWindow(final String cancleId) {
        // Any popup still showing is dismissed first, so only one confirmation window exists at a
        // time.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_ensure_cancel, null);
        // A focusable popup the size of the screen, which takes touches until it is dismissed.
        popWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(R.style.AnimationFade);
        popWindow.setOnDismissListener(restoreAlpha);
        popWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 30% while the popup shows. dismissPopWindow sets the alpha
        // back to 1.
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });
        // Tapping this view confirms: the popup is closed first, then the cancel request is sent
        // for the id captured when the popup opened.
        view.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                cancleShopFans(cancleId);
            }
        });

    }

    private void dismissPopWindow() {
        // The guard makes repeated calls harmless, and the window alpha is only restored when a
        // popup was actually showing.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onRefresh() {
        op = REFRESH;
        mPage = 1;
        getShopFansList();
        // onLoad runs right after the request is sent, so the pull indicator stops at once and not
        // when the reply arrives.
        onLoad();
    }


    @Override
    public void onLoadMore() {
        // mPage is not changed here, because the last reply with hasNext already moved it to the
        // next page.
        op = MORE;
        getShopFansList();
        onLoad();
    }

    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime("刚刚");
    }

    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        // The progress dialog shown by each request is closed before anything else. A null reply,
        // or a result other than 1 or 2, changes nothing more.
        dismissDialog();
        if (response != null) {
            switch (response.result) {
                case 1:
                    switch (response.RequestSequenceId) {
                        case GET_SHOP_FANS_LIST:
                            if (response instanceof ShopFansListResponse) {
                                ShopFansListResponse cr = (ShopFansListResponse) response;
                                switch (op) {
                                    case REFRESH:
                                        case NORMAL:
                                        if (cr.list != null) {
                                            // Example: a refresh returns 10 rows with hasNext
                                            // true, so mPage becomes 2 and load-more is enabled.
                                            // The next onLoadMore then asks for page 2.
                                            if (cr.list.size() != 0) {
                                                mNoFansData.setVisibility(View.GONE);
                                                if (cr.hasNext) {
                                                    mPage++;
                                                    mXListView.setPullLoadEnable(true);
                                                } else {
                                                    mXListView.setPullLoadEnable(false);
                                                }
                                            }else{
                                                // An empty but non-null list shows the empty view
                                                // and still goes to updateAdapter below, which
                                                // clears the old rows. A null list leaves the old
                                                // rows in place.
                                                mNoFansData.setVisibility(View.VISIBLE);
                                            }
                                            mShopFansListAdapter.updateAdapter(cr.list);
                                        } else {
                                            mNoFansData.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    case MORE:
                                        // A load-more reply with a null or empty list leaves the
                                        // rows, mPage and the load-more switch unchanged.
                                        if (cr.list != null && cr.list.size() != 0) {
                                            mShopFansListAdapter.addAdapter(cr.list);
                                            if (cr.hasNext) {
                                                mPage++;
                                                mXListView.setPullLoadEnable(true);
                                            } else {
                                                mXListView.setPullLoadEnable(false);
                                            }
                                        }

                                        break;
                                }
                            }
                            break;
                        case CANCLE_SHOP_FANS:
                            // After a successful cancel the list is loaded again from page 1, so
                            // the cancelled shop is reflected.
                            op = REFRESH;
                            mPage = 1;
                            getShopFansList();
                            break;
                    }
                    break;
                case 2:
                    // Result 2 shows the error text that StartApp.exceptionCode maps from the
                    // reply's ErrCode.
                    Toast.makeText(mContext, StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
