/*
 * Lists shops for a keyword passed in the "keywords" extra, paging the results through a
 * pull-to-refresh list. Each request goes out either in GPS mode, with stored longitude and
 * latitude, or in city mode, with a fixed city, depending on saved settings. Responses arrive in
 * onResultSuccess, where op decides whether the adapter is replaced or appended to and hasNext
 * moves the page counter. Tapping a shop opens it in WebPageActivity.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.data.json.ShopItem;
import net.lorvorix.app.mainPage.adapter.TypeListAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.data.client.domain.ShopNearbyItem;
import net.lorvorix.data.client.request.GetShopsEhRequest;
import net.lorvorix.data.client.response.GetShopsEhResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

public class BookmarkList extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, android.widget.AdapterView.OnItemClickListener, JavaJsonNetwork.IJavaJsonResultListener {
    /**
     * GET_SHOP_LIST and REFRESH share the value 1; they are compared against different fields
     * (RequestSequenceId and op), so they do not clash.
     */
    public static final int GET_SHOP_LIST = 0x01;
    public static final int REFRESH = 0x01;
    public static final int MORE = 0x02;
    public static final int NORMAL = 0x03;
    public static final int CLICK = 0x04;
    /**
     * mPage stays at 1. mNextPage is the page number sent with the next request, and load-more is
     * shown only while it is above mPage.
     */
    private int mPage = 1;
    private int mNextPage = 1;
    private TypeListAdapter singleAdapter = null;
    private int op = NORMAL;
    private boolean mRefresh = false;
    private XListView lvInfoMain;
    private boolean mFirstTime = false;
    private int mTypeId;
    private View mNoDataLayout;
    private ImageView ivNoDataImg;
    private TextView tvNoDataText;
    private String mKeywords;
    private boolean mGpsMode;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The network listener is removed before teardown, so later responses are not delivered to
        // this activity.
        DataJavaProvider.getInstance().cancelListener(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyword also becomes the title; without it, the title falls back to the bookmark
        // string resource.
        mKeywords=getIntent().getStringExtra("keywords");
        setContentView(R.layout.bookmark_list);
        LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
        ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
        ivLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
        if(!TextUtils.isEmpty(mKeywords)){
            tvTitle.setText(mKeywords);
        }else{
            tvTitle.setText(R.string.my_bookmark);
        }
        ImageView ivSetting = (ImageView) findViewById(R.id.iv_title_setting);
        ivSetting.setVisibility(View.GONE);
        mNoDataLayout = findViewById(R.id.lv_infor_list_nodata);
        ivNoDataImg = (ImageView) findViewById(R.id.imageView1);
        tvNoDataText = (TextView) findViewById(R.id.textView1);
        // The search button closes the screen in the same way as back does.
        findViewById(R.id.btn_search_one).setOnClickListener(this);

        lvInfoMain = (XListView) findViewById(R.id.lv_infor_list_inforlist);
        lvInfoMain.setCacheColorHint(0);
        lvInfoMain.setOnItemClickListener(this);
        lvInfoMain.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getFirstVisiblePosition() > 0) {
                }
            }
        });

        getData();
    }

    /**
     * Shows the progress dialog, picks the locate mode from the "gpsmode" setting and sends the
     * request. When gpsmode is "1" but no longitude is stored, it falls back to city mode and
     * saves the city setting. When gpsmode is empty, mGpsMode keeps its previous value.
     */
    private void getData() {
        showDialog();
        if("1".equals(DataJavaProvider.getInstance().getSettingsValue("gpsmode"))){
            String lat = DataJavaProvider.getInstance().getSettingsValue("lng");
            if(!TextUtils.isEmpty(lat)) {
                mGpsMode = true;
                GetNearbyShopList();
            }else{
                mGpsMode = false;
                DataJavaProvider.getInstance().saveSettings("city", "西安");
                GetNearbyShopList();
            }

        }else if(TextUtils.isEmpty(DataJavaProvider.getInstance().getSettingsValue("gpsmode"))){
            DataJavaProvider.getInstance().saveSettings("city", "西安");
            GetNearbyShopList();
        }else{
            mGpsMode = false;
            GetNearbyShopList();
        }
    }

    /**
     * Locate type 1 sends the stored longitude and latitude, and type 2 sends the fixed city.
     * Page, keyword and act "keyword" are sent in both cases.
     */
    private void GetNearbyShopList(){
        GetShopsEhRequest cr = new GetShopsEhRequest();
        if(mGpsMode) {
            cr.setLocateType(1);
            cr.setLongitude(DataJavaProvider.getInstance().getSettingsValue("lng"));
            cr.setLatitude(DataJavaProvider.getInstance().getSettingsValue("lat"));
        } else {
            cr.setLocateType(2);
            cr.setCity("西安");
        }
        cr.setPageNo(mNextPage);
        cr.setKeyword(mKeywords);
        cr.setAct("keyword");
        cr.RequestSequenceId = GET_SHOP_LIST;
        DataJavaProvider.getInstance().getJavaCommonRequest(this, cr, this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
            case R.id.btn_search_one:
                finish();
                break;
            default:
                break;
        }
    }

    private void onLoad() {
        lvInfoMain.stopRefresh();
        lvInfoMain.stopLoadMore();
        lvInfoMain.setRefreshTime("刚刚");
    }

    /**
     * Restarts from page 1 and replaces the list once the response arrives.
     */
    @Override
    public void onRefresh() {
        op = REFRESH;
        singleAdapter = null;
        mNextPage = 1;
        getData();
        onLoad();
    }

    /**
     * Requests page mNextPage, which the last response already advanced, and appends the result.
     */
    @Override
    public void onLoadMore() {
        op = MORE;
        getData();
        onLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose id is -1 are ignored; the position is offset by one before indexing the
        // adapter.
        if (-1 != id && singleAdapter != null) {
            ShopNearbyItem item = (ShopNearbyItem) singleAdapter.getItem(position - 1);
            Intent it = new Intent(this, WebPageActivity.class);
            // The shop page is a bundled HTML asset. It receives the service base URL plus the
            // shop's id and name.
            it.putExtra("startUrl","file:///android_asset/widget/html/storePreview_win.html");
            it.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
            it.putExtra("shopId", item.getShopId());
            it.putExtra("shopName", item.getShopName());
            startActivity(it);
        }
    }

    public void setTypeId(int type) {
        mTypeId = type;
    }

    public void setRefresh(boolean refresh) {
        mRefresh = refresh;
    }

    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        // The dialog opened in getData is closed first, whatever the outcome.
        dismissDialog();
        if (response != null && response.result == 1) {
            switch (response.RequestSequenceId) {
                case GET_SHOP_LIST:
                    if (response instanceof GetShopsEhResponse) {
                        GetShopsEhResponse hslr = (GetShopsEhResponse) response;
                        switch (op) {
                            case REFRESH:
                            case NORMAL:
                                // An empty page replaces the list with an empty adapter, hides the
                                // list and shows the no-data layout.
                                if (hslr.getList() == null || hslr.getList().size() == 0) {
                                    List<ShopNearbyItem> list = new ArrayList<ShopNearbyItem>();
                                    singleAdapter = new TypeListAdapter(this, list);
                                    Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
                                    mNoDataLayout.setVisibility(View.VISIBLE);
                                    lvInfoMain.setVisibility(View.GONE);
                                } else {
                                    // A non-empty page is attached with pull-to-refresh on and
                                    // load-more off; the paging check below switches load-more on
                                    // again when there is a next page.
                                    singleAdapter = new TypeListAdapter(this, hslr.getList());
                                    mNoDataLayout.setVisibility(View.GONE);
                                    singleAdapter.notifyDataSetChanged();
                                    lvInfoMain.setAdapter(singleAdapter);
                                    lvInfoMain.setPullLoadEnable(false);
                                    lvInfoMain.setPullRefreshEnable(true);
                                    lvInfoMain.setXListViewListener(this);
                                    lvInfoMain.setOnItemClickListener(this);
                                }
                                break;

                            case MORE:
                                singleAdapter.addAdapter(hslr.getList());
                                break;

                            default:
                                break;
                        }
                        // If there are more pages, mNextPage advances; otherwise it is pulled
                        // down to mPage. Load-more is offered only while mPage < mNextPage.
                        if (hslr.isHasNext()) {
                            mNextPage++;
                        } else {
                            mNextPage = mPage;
                        }

                        if (mPage < mNextPage) {
                            lvInfoMain.setPullLoadEnable(true);
                        } else {
                            lvInfoMain.setPullLoadEnable(false);
                        }
                    }
                    break;

                default:
                    Toast.makeText(this, "尚未添加处理的api被调用！", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (response != null && response.result == 2) {
            // result 2 maps ErrCode to a message through StartApp.exceptionCode and switches to
            // the no-data layout.
            Toast.makeText(this, StartApp.exceptionCode.get(response.ErrCode), Toast.LENGTH_SHORT).show();
            mNoDataLayout.setVisibility(View.VISIBLE);
            lvInfoMain.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }
}
