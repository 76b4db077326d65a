/*
 * Shows a paged product list in an XListView with pull-to-refresh and pull-to-load-more, and lets
 * a logged-in user toggle a like on an item. getData sends one page request to DataJavaProvider
 * with this activity as listener, and onResultSuccess routes each result by its sequence id. The
 * ope field, set before each request, tells the result handler whether to replace or extend the
 * shared list, and mPage tracks the next page to ask for. A like change triggers a fresh page-1
 * fetch so the list shows the new state.
 */
package net.lorvorix.app.mainPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.adapter.ProductAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.utils.Log;
import net.lorvorix.data.distributon.domain.ShopGoodBean;
import net.lorvorix.data.distributon.request.GetShopGoodListRequest;
import net.lorvorix.data.distributon.request.UpdateZanStatusRequest;
import net.lorvorix.data.distributon.response.GetShopGoodListResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

public class MainPageActivityEx3 extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        JavaJsonNetwork.IJavaJsonResultListener, ProductAdapter.BtnOnClickListener {
    private Context context;
    /**
     * 表示普通的操作
     */
    private static final int NORMAL = 1;
    /**
     * ListView的操作方式，表示加载更多
     */
    private static final int MORE = 2;
    /**
     * ListView的操作方式，表示刷新List数据
     */
    private static final int REFRESH = 3;

    /**
     * Sequence id copied into each list request and read back from RequestSequenceId to tell which
     * call a result answers; UPDATE_USET_ZAN_STATU plays the same role for like requests.
     */
    private static final int GET_SHOP_GOOD_LIST = 1;

    // 更新用户点赞状态
    private static final int UPDATE_USET_ZAN_STATU = 2;

    /**
     * Set just before each list request and read when its result arrives: NORMAL and REFRESH
     * replace the shown items, MORE appends to them.
     */
    private int ope = NORMAL;

    /**
     * Page number for the next list request; it only advances when a response reports hasNext, and
     * a refresh resets it to 1.
     */
    private int mPage = 1;

    private XListView lvProducts;

    /**
     * Shared with the adapter; a normal or refresh result swaps in the response's own list, and
     * later load-more pages are appended to that list.
     */
    private List<ShopGoodBean> list;
    private ProductAdapter adapter;

    private ShopGoodBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_supply);
        context = this;
        initView();
    }

    private void initView() {

        LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
        ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
        ivLeft.setOnClickListener(this);

        TextView tvTitleText = (TextView) rlTitle.findViewById(R.id.tv_title_text);
        tvTitleText.setText(R.string.super_product);
        ImageView ivTitleSetting = (ImageView) findViewById(R.id.iv_title_setting);
        ivTitleSetting.setVisibility(View.INVISIBLE);

        lvProducts = (XListView) findViewById(R.id.lv_products);
        lvProducts.setPullRefreshEnable(true);
        // Load-more starts disabled and is only enabled once a response reports another page.
        lvProducts.setPullLoadEnable(false);
        lvProducts.setXListViewListener(this);

        list = new ArrayList<ShopGoodBean>();
        adapter = new ProductAdapter(context, list);
        lvProducts.setAdapter(adapter);

        adapter.setListener(this);

        // The value 1 stored here equals NORMAL, so the first result is handled as a normal load
        // that replaces the empty list.
        ope = GET_SHOP_GOOD_LIST;
        getData();
    }

    private void getData() {
        showDialog();

        GetShopGoodListRequest glr = new GetShopGoodListRequest();
        // The user id is sent only when logged in with a non-empty id; the page and region fields
        // are always sent.
        if (StartApp.isLogin && !TextUtils.isEmpty(StartApp.user.userId)) {
            glr.userId = StartApp.getUser_2().userId;
        }
        glr.pageNo = "" + mPage;
        glr.RequestSequenceId = GET_SHOP_GOOD_LIST;
        glr.provinceName = StartApp.province;
        glr.cityName = StartApp.city;
        glr.areaName = StartApp.county;
        DataJavaProvider.getInstance().getJavaCommonRequest(this, glr, this);
    }

    protected void onDestroy() {
        super.onDestroy();
        DataJavaProvider.getInstance().cancelListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        ope = REFRESH;
        mPage = 1;
        getData();
        // The pull indicator is reset right after the request is sent, not when the result
        // arrives.
        lvProducts.onLoad();
    }

    @Override
    public void onLoadMore() {
        ope = MORE;
        // Asks for mPage as left by the last result, e.g. page 2 after page 1 came back with
        // hasNext.
        getData();
        lvProducts.onLoad();
    }

    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        dismissDialog();
        // Any result other than 1 counts as failure: the server's ErrCode is shown if present,
        // otherwise a generic message.
        if (response == null || response.result != 1) {
            if (response != null && !TextUtils.isEmpty(response.ErrCode)) {
                showToast(response.ErrCode);
            } else {
                showToast("操作失败");
            }
        } else {
            switch (response.RequestSequenceId) {
                case GET_SHOP_GOOD_LIST:
                    if (response instanceof GetShopGoodListResponse) {
                        GetShopGoodListResponse glr = (GetShopGoodListResponse) response;
                        switch (ope) {
                            case NORMAL:
                            case REFRESH:
                                // An empty or missing page on refresh keeps the old items on
                                // screen.
                                if (glr.list != null && glr.list.size() != 0) {
                                    list = glr.list;
                                    adapter.updateData(list);
                                }
                                break;
                            case MORE:
                                if (glr.list != null) {
                                    list.addAll(glr.list);
                                    adapter.updateData(list);
                                }
                                break;
                        }
                        // Example: page 1 with hasNext true sets mPage to 2 and shows load-more; a
                        // later page without hasNext hides load-more and leaves mPage unchanged.
                        if (glr.hasNext) {
                            mPage++;
                            lvProducts.setPullLoadEnable(true);
                        } else {
                            if (!glr.hasNext) {
                                lvProducts.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        Log.d("lorvorix", "出现异常");
                    }
                    break;
                case UPDATE_USET_ZAN_STATU:
                    // After a like change the first page is fetched again so the like state is
                    // reloaded. It is handled as a refresh so the page replaces the list.
                    ope = REFRESH;
                    mPage = 1;
                    getData();
                    break;
            }
        }
    }

    @Override
    public void BtnOnClick(View v, ShopGoodBean bean) {
        if (v.getId() == R.id.tv_zan) {
            if (StartApp.isLogin) {
                this.bean = bean;
                UpdateZanStatusRequest us = new UpdateZanStatusRequest();
                us.userId = StartApp.getUser_2().userId;
                us.goodsId = bean.goodsId;
                // The new status is the opposite of isUserDoLike; any value other than "0" or "1"
                // leaves status unset.
                if ("0".equals(bean.isUserDoLike)) {
                    us.status = "1";
                } else if ("1".equals(bean.isUserDoLike)) {
                    us.status = "0";
                }
                us.request_method = 4;
                us.RequestSequenceId = UPDATE_USET_ZAN_STATU;
                DataJavaProvider.getInstance().getJavaCommonRequest(context, us, this);
            } else {
                showToast("请登录之后再来操作");
            }
        } else if (v.getId() == R.id.tv_more) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("startUrl", "file:///android_asset/widget/html/shopDeta_win.html");
            // bean here is the clicked item parameter, which hides the field of the same name.
            intent.putExtra("goodsId", bean.goodsId);
            intent.putExtra("serviceUrl", StartApp.JAVA_BASE_TO_SERVICE);
            context.startActivity(intent);
        }
    }


}
