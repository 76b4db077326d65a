/*
 * Shows nearby merchant activities in a paged pull-to-refresh list, using location and city values
 * read from the provider's settings. getNearbyActList sends a request for page mPage, tagged with
 * GET_NEAR_ACT. onResultSuccess matches the reply by that tag and by op, which onRefresh and
 * onLoadMore set before each request, then replaces or extends mNearActList and rebuilds the
 * adapter. After each non-empty page, mNextPage is derived from the reply's hasNext flag, and
 * load-more is enabled only when it exceeds mPage. An empty NORMAL or REFRESH reply shows the
 * no-data panel, while an empty MORE reply only turns load-more off.
 */
package net.lorvorix.app.mainPage.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.QrProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.adapter.NearbyFavorableAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.client.domain.NearActListItem;
import net.lorvorix.data.client.request.GetNearbyActRequest;
import net.lorvorix.data.client.response.GetNearbyActResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

public class NearActList extends Activity implements View.OnClickListener,
        JavaJsonNetwork.IJavaJsonResultListener, XListView.IXListViewListener {
    
    private XListView listView;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private List<NearActListItem> mNearActList = null;
    
    /**
     * Values for op; NORMAL is the starting mode, used by the first load from onCreate.
     */
    public static final int NORMAL = 3; // 正常
    public static final int REFRESH = 1; // 刷新
    public static final int MORE = 2; // 更多
    
    /**
     * Page sent with each request: it is set to 1 on refresh and to mNextPage on load-more.
     */
    private int mPage = 1; // 请求的页数
    /**
     * Derived from each non-empty reply: mPage + 1 when hasNext is true, otherwise mPage.
     */
    private int mNextPage = 1; // 下页
    private String mType;
    private static final int GET_SHOP_LIST = 1;
    private static final int GET_SHOP_LIST_FEATURE = 2;

    /**
     * Sequence id written into the request and checked on the reply to route it in
     * onResultSuccess.
     */
    private static final int GET_NEAR_ACT = 3;
    // 判断是下拉刷新还是加载更多
    private int op = NORMAL;
    
    private LinearLayout noActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_type_list);
        
        // Loads page 1 in NORMAL mode.
        getNearbyActList();
        initView();
    }
    
    private void initView(){
    	mImageLoader = ImageLoader.getInstance();
        mOptions = Options.getListOptions();
        
        LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
        ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
        ivLeft.setOnClickListener(this);
        ((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText("商家活动");
        ((ImageView) rlTitle.findViewById(R.id.iv_title_setting)).setVisibility(View.INVISIBLE);
        // Pull-to-refresh is on from the start; load-more stays off until a reply reports another
        // page.
        listView = (XListView) findViewById(R.id.sub_root);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // 内容
        noActivity = (LinearLayout)findViewById(R.id.lv_infor_list_nodata);
    }
    
    /**
     * activity list
     *
     * 获取周边活动
     */
	private void getNearbyActList() {
		showDialog();
		GetNearbyActRequest nar = new GetNearbyActRequest();
		// locateType, tag and pageSize are fixed values, while longitude, latitude and city are
		// read from stored settings by key.
		nar.locateType = 1;
		nar.longitude = DataJavaProvider.getInstance().getSettingsValue("lng");
		nar.latitude = DataJavaProvider.getInstance().getSettingsValue("lat");
		nar.radius = "10000";
		// Requests mPage directly, so callers must set mPage first: onRefresh uses 1 and
		// onLoadMore uses mNextPage.
		nar.pageNo = mPage;
		nar.pageSize = 10;
		nar.city = DataJavaProvider.getInstance().getSettingsValue("city");
		nar.tag = 1;
		// Tags the request so onResultSuccess can recognise this reply by its RequestSequenceId.
		nar.RequestSequenceId = GET_NEAR_ACT;
		DataJavaProvider.getInstance().getJavaCommonRequest(NearActList.this,
				nar, this);
	}

    public void showDialog() {
        // Shows a loading progress dialog with the R.string.loading text; dismissDialog removes it
        // once a reply arrives.
        QrProgressDialog.showProgressDialog(this, getResources().getString(R.string.loading));
    }
    
    public void dismissDialog() {
        QrProgressDialog.removeProgressDialog(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_title_back: // 退出
            finish();
            break;
        }
    }

    @Override
    public void onNetworkRequest() {
        
    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        // The dialog is dismissed for any reply, including a null one, which is otherwise ignored.
        dismissDialog();
        if (response != null) {
            // Result 1 is handled by request id and op, result 2 shows the server's ErrMsg in a
            // toast, and any other result shows nothing.
            switch (response.result) {
            case 1:
                switch (response.RequestSequenceId) {
                case GET_NEAR_ACT:
                    if (response instanceof GetNearbyActResponse) {
                        GetNearbyActResponse ars = (GetNearbyActResponse) response;
                        // NORMAL and REFRESH show the reply's list; a MORE page is appended.
                        switch (op) {
                        case NORMAL:

                            // 加载数据
                            if (ars.list == null || ars.list.size() == 0) {
                            	noActivity.setVisibility(View.VISIBLE);
                            	listView.setVisibility(View.GONE);
                            } else {

                                if (ars.list.size() != 0) {

                                	mNearActList = ars.list;
                                	makeListViews2(mNearActList);

                                    // 下一页
                                    if (ars.isHasNext()) {
                                        // Example: a first reply with items and hasNext true gives
                                        // mNextPage 2 at mPage 1, so load-more is enabled.
                                        mNextPage = mPage + 1;
                                    } else {
                                        mNextPage = mPage;
                                    }

                                    // 设置是否可以加载更多
                                    if (mPage < mNextPage) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }

                                }

                            }

                            break;

                        case REFRESH:

                            // 加载数据
                            if (ars.list == null || ars.list.size() == 0) {
                            	noActivity.setVisibility(View.VISIBLE);
                            	// A refresh with no items keeps the list visible but gives it an
                            	// empty adapter, and also shows the no-data panel.
                            	mNearActList = new ArrayList<NearActListItem>();
                            	makeListViews2(mNearActList);
                            	listView.setPullLoadEnable(false);
                            } else {
                            	// Undoes the no-data state that an earlier empty load or refresh
                            	// may have left.
                            	noActivity.setVisibility(View.GONE);
                            	listView.setVisibility(View.VISIBLE);

                                if (ars.list.size() != 0) {
                                    
                                	mNearActList = ars.list;
                                	makeListViews2(mNearActList);

                                    // 下一页
                                    if (ars.isHasNext()) {
                                        mNextPage = mPage + 1;
                                    } else {
                                        mNextPage = mPage;
                                    }

                                    // 设置是否可以加载更多
                                    if (mPage < mNextPage) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }

                                }

                            }

                            break;

                        case MORE:

                            // 加载数据
                            if (ars.list == null || ars.list.size() == 0) {
                            	// An empty extra page only stops further load-more; mNextPage and
                            	// the shown items stay as they were.
                            	listView.setPullLoadEnable(false);
                            } else {

                                if (ars.list.size() != 0) {
                                    
                                	// Appends to the list object taken from an earlier reply, then
                                	// a new adapter is built over the whole list.
                                	mNearActList.addAll(ars.list);
                                	makeListViews2(mNearActList);

                                    // 下一页
                                    if (ars.isHasNext()) {
                                        // Example: mPage 2 with hasNext false gives mNextPage 2,
                                        // so 2 < 2 fails and load-more is turned off.
                                        mNextPage = mPage + 1;
                                    } else {
                                        mNextPage = mPage;
                                    }

                                    // 设置是否可以加载更多
                                    if (mPage < mNextPage) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }

                                }

                            }
                            break;

                        }
                    }

                    break;

                }
                break;
            case 2:
                Toast.makeText(this, response.ErrMsg, Toast.LENGTH_SHORT).show();
                break;
            }

        }

    }

    private void makeListViews2(List<NearActListItem> mNearActList) {
        // Each call builds a new adapter and sets it on the list, instead of updating an existing
        // one.
        NearbyFavorableAdapter nearbyFavorableAdapter = new NearbyFavorableAdapter(this, mNearActList);
        listView.setAdapter(nearbyFavorableAdapter);
    }

    /**
     * Click listener that opens HomeTypeList for a business type, passing typeid, the name string
     * and isFromShopType set to true.
     */
    private class typeclick implements View.OnClickListener {
        private String typeid;
        /**
         * Holds the stringId argument, which is sent on as the "name" extra.
         */
        private String resId;

        public typeclick(String typeid, String stringId) {
            this.typeid = typeid;
            this.resId = stringId;
        }

        public void onClick(View v) {
            Intent intent = new Intent(NearActList.this, HomeTypeList.class);
            // 业务类型
            intent.putExtra("typeid", typeid);
            // 业务名称
            intent.putExtra("name", resId);
            intent.putExtra("isFromShopType", true);
            NearActList.this.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        op = REFRESH;
        // A refresh always restarts from page 1, and its reply replaces the list.
        mPage = 1;
        getNearbyActList();
        onLoad();
    }
    
    @Override
    public void onLoadMore() {
        op = MORE;
        // Continues with the page the last reply pointed to; if that reply had no next page, this
        // equals mPage, but load-more is then disabled.
        mPage = mNextPage;
        getNearbyActList();
        onLoad();
    }

    /**
     * Runs right after each request is sent, not on the reply, so the list's refresh and load-more
     * states end while the progress dialog covers the wait.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
}
