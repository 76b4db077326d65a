/*
 * Shows a paged list of the user's orders, filtered by the "status" intent extra, and lets the
 * user pay for one order through one of four methods. Requests go through DataJavaProvider with
 * this activity as the listener, and onResultSuccess routes each reply by its RequestSequenceId,
 * either filling the list or going on with a payment. The adapter asks for a reload or a payment
 * through mHandler. The payment popup fills mOrder and mWay, and getOrderSn then asks the server
 * for a payment number before the chosen channel starts. Results come back through mAliHandler,
 * the static handler or onActivityResult, and the successful ones reload page 1.
 */
package net.lorvorix.app.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorvorix.distrib.ui.views.MyListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.adapter.OrderAdapter;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.PayWayBean;
import net.lorvorix.app.mainPage.adapter.PayWayAdapter;
import net.lorvorix.app.mainPage.views.xlistview.XListView;
import net.lorvorix.app.pay.alipay.PayResult;
import net.lorvorix.app.pay.alipay.SignUtils;
import net.lorvorix.app.pay.wxpay.WxPayUtile;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.FileIOUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.wxapi.WXPayEntryActivity;
import net.lorvorix.data.client.domain.OrderListBean;
import net.lorvorix.data.client.request.GetOrderListRequest;
import net.lorvorix.data.client.response.GetOrderListResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.UserPayRequest;
import net.lorvorix.data.share.response.UserPayResponse;

/**
 * Listens to pull-to-refresh and load-more on the list, to network results, to row taps and to the
 * title back button, and all of these drive the shared paging state below.
 */
public class OrderManagement extends BaseActivity implements
        XListView.IXListViewListener, JavaJsonNetwork.IJavaJsonResultListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private XListView xListView;
    private OrderAdapter mOrderListAdapter;
    private Activity context;
    private static Context mContext;
    private List<OrderListBean> orders;
    private PopupWindow popwindow;
    private MyListView lvPay;
    /**
     * Holds the next page to request. It is reset to 1 before a reload and raised by one after
     * each page whose response reports hasNext.
     */
    private int mPage = 1;
    public static final int REFRESH = 1;
    public static final int MORE = 2;
    public static final int NORMAL = 3;
    private LinearLayout mNoDataLayout;
    private TextView tvNoDataText;
    private ImageView ivNoDataImg;
    /**
     * Selects how onResultSuccess merges a list page. REFRESH and NORMAL replace the rows, while
     * MORE appends them. It keeps its last value until another path sets it.
     */
    private int op = NORMAL;
    private boolean refresh;
    public static final int CLICK = 4;

    private PayWayAdapter adapter;
    private static final int SDK_PAY_FLAG = 6;
    private static  final int RE_PAY = 5;
    private IWXAPI api;

    /**
     * Holds the order picked for payment. mHandler sets it before the popup opens, and getOrderSn
     * and the payment branches read it.
     */
    private OrderListBean mOrder;
    private String mAction;
    /**
     * Holds the chosen pay-way id, 1 to 4, which matches the ids built in initPayWay. The popup
     * resets it to 1 each time it opens.
     */
    private int mWay = 1;

    /**
     * Holds the pay-way rows shown in the popup. It is filled by initPayWay and emptied whenever
     * the popup closes, so reopening the popup does not add the four entries twice.
     */
    List<PayWayBean> list = new ArrayList<PayWayBean>();
    private int ope = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_view);

        // The keys are read from raw resources into static fields only when still null, so they
        // are loaded once per process and later activities reuse them. sign() relies on
        // RSA_PRIVATE being set here.
        if (ConstUtil.RSA_PRIVATE == null) ConstUtil.RSA_PRIVATE = FileIOUtil.readRawFile(this, R.raw.rsa_key);
        if (ConstUtil.RSA_PUBLIC == null) ConstUtil.RSA_PUBLIC = FileIOUtil.readRawFile(this, R.raw.ali_public);
        context = this;

        mContext = getApplicationContext();
        // The status must be read before ininTitle and before the adapter is built, because both
        // of them use it.
        mAction = getIntent().getStringExtra("status");
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WX_APP_ID");
        ininTitle();

        mNoDataLayout = (LinearLayout) findViewById(R.id.lv_nodata);
        tvNoDataText = (TextView) mNoDataLayout.findViewById(R.id.textView1);
        ivNoDataImg = (ImageView) mNoDataLayout.findViewById(R.id.imageView1);

        xListView = (XListView) findViewById(R.id.lv_infor_list_inforlist);
        orders = new ArrayList<OrderListBean>();

        // The adapter gets mHandler so that rows can post reload (arg1 0) or pay (arg1 1) requests
        // back to this activity.
        mOrderListAdapter = new OrderAdapter(context, orders, mAction, mHandler);
        xListView.setAdapter(mOrderListAdapter);
        // Load-more stays off until a response reports hasNext.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(OrderManagement.this);
        // The first load runs with op still NORMAL, which replaces the rows.
        getOrderList();
    }

    private void ininTitle() {
        LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
        ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
        ivLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
        // Picks a title for each status code from 0 to 5. Any other code leaves the title text
        // from the layout unchanged.
        if ("1".equals(mAction)) tvTitle.setText("待付款");
        else if ("2".equals(mAction)) tvTitle.setText("待发货");
        else if ("3".equals(mAction)) tvTitle.setText("待收货");
        else if ("4".equals(mAction)) tvTitle.setText("已收货");
        else if ("0".equals(mAction)) tvTitle.setText("全部");
        else if ("5".equals(mAction)) tvTitle.setText("退款/售后");
        ImageView iv = (ImageView) findViewById(R.id.iv_title_setting);
        iv.setVisibility(View.GONE);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs right after a request is sent, not when it returns, so the pull header closes at once
     * while showDialog covers the wait.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        op = REFRESH;
        // Resets to the first page so that the replaced list starts from the top.
        mPage = 1;
        getOrderList();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        op = MORE;
        // mPage already points past the last loaded page, because the previous response raised it
        // when hasNext was set.
        getOrderList();
        onLoad();
    }

    private void getOrderList() {
        GetOrderListRequest slr = new GetOrderListRequest();
        // Tags the request so that onResultSuccess can tell list replies from payment replies,
        // since both arrive through the same callback.
        slr.RequestSequenceId = GET_ORDER_LIST;
        slr.userId = StartApp.getUser_2().userId;
        slr.pageNo = "" + mPage;
        slr.status = mAction;
        DataJavaProvider.getInstance().getJavaCommonRequest(context, slr, this);
        showDialog();
    }

    public static final int GET_ORDER_LIST = 7;
    public static final int GET_REPAY_ORDER_SN = 8;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the provider so that late replies are not delivered to a
        // destroyed screen.
        DataJavaProvider.getInstance().cancelListener(this);

    }

    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        // context is set in onCreate. When it is null, the reply is dropped before any view is
        // touched.
        if (context == null) {
            Log.i("tiger", "onResultSuccess=null");
            return;
        }
        dismissDialog();

        if (response == null)
            return;
        // A result other than 1 counts as failure. The error code is mapped to text through
        // StartApp.exceptionCode, and a generic failure toast is shown when there is no code.
        if (response.result != 1) {
            if (response != null && !TextUtils.isEmpty(response.ErrCode)) {

                showToast(StartApp.exceptionCode.get(response.ErrCode));
            } else {
                showToast("操作失败");
            }

            return;
        }

        switch (response.RequestSequenceId) {
            case GET_ORDER_LIST:
                if (response instanceof GetOrderListResponse) {

                    GetOrderListResponse cr = (GetOrderListResponse) response;
                    // This switch only sets the visibility of the empty view and the list. For
                    // MORE, an empty page shows the empty view only when no rows are loaded yet,
                    // so the earlier pages stay visible.
                    switch (op) {
                        case REFRESH:
                            if (cr.list.size() != 0) {
                                mNoDataLayout.setVisibility(View.GONE);
                                xListView.setVisibility(View.VISIBLE);
                            } else {
                                mNoDataLayout.setVisibility(View.VISIBLE);
                                xListView.setVisibility(View.GONE);
                            }
                            break;
                        case MORE:
                            if (cr.list.size() != 0) {
                                mNoDataLayout.setVisibility(View.GONE);
                                xListView.setVisibility(View.VISIBLE);
                            } else if (orders.isEmpty()) {
                                mNoDataLayout.setVisibility(View.VISIBLE);
                                xListView.setVisibility(View.GONE);
                            }
                            break;
                        case NORMAL:
                            if (cr.list.size() != 0) {
                                mNoDataLayout.setVisibility(View.GONE);
                                xListView.setVisibility(View.VISIBLE);
                            } else {
                                mNoDataLayout.setVisibility(View.VISIBLE);
                                xListView.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            return;
                    }
                    // An empty page stops here, so the current rows, the adapter and the page
                    // number stay as they were.
                    if (cr.list.size() == 0)
                        return;
                    mNoDataLayout.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);

                    // REFRESH swaps in the new list and MORE appends to the current one. In both
                    // cases hasNext decides whether mPage moves on and load-more stays enabled.
                    // For example, page 1 with hasNext sets mPage to 2, and the next onLoadMore
                    // fetches page 2.
                    if (op == REFRESH) {
                        orders = cr.list;
                        mOrderListAdapter.updateList(orders);
                        if (cr.hasNext) {
                            mPage++;
                            xListView.setPullLoadEnable(true);
                        } else
                            xListView.setPullLoadEnable(false);
                    } else if (op == MORE) {
                        orders.addAll(cr.list);
                        mOrderListAdapter.updateList(orders);
                        if (cr.hasNext) {
                            mPage++;
                            xListView.setPullLoadEnable(true);
                        } else
                            xListView.setPullLoadEnable(false);
                    } else {
                        switch (op) {
                            case NORMAL:
                                orders = cr.list;
                                mOrderListAdapter.updateList(orders);
                                if (cr.hasNext) {
                                    mPage++;
                                    xListView.setPullLoadEnable(true);
                                } else
                                    xListView.setPullLoadEnable(false);
                                break;

                            default:
                                break;
                        }
                    }
                } else if (response.RequestSequenceId == RE_PAY) {
                    showToast("支付成功");
                    dissPopWindow();
                    if (mPage != 1) {
                        mPage = 1;
                    }
                    getOrderList();
                }
                break;
            // The server's reply to getOrderSn carries the payment numbers (bn, tn) that the
            // chosen channel needs, and mWay decides which channel gets started.
            case GET_REPAY_ORDER_SN:
                if (response instanceof UserPayResponse) {
                    UserPayResponse pay = (UserPayResponse) response;

                    // Way 1 needs no outside SDK, because a successful server reply already
                    // completes the payment, so the list is reloaded from page 1.
                    if (mWay == 1) {
                        showToast("支付成功");
                        op = REFRESH;
                        mPage = 1;
                        getOrderList();
                    } else if (mWay == 2) {
                        // pay.bn is used as Alipay's out_trade_no. The result arrives later on
                        // mAliHandler.
                        alipay(pay.bn, "购买 " + mOrder.goodsName, mOrder.goodsName, mOrder.orderTotalPrice);
                    } else if (mWay == 3) {
                        if (api.isWXAppInstalled()) {
                            // The static from field is set before doPay starts the request, so it
                            // is already in place when the WeChat callback activity runs.
                            WXPayEntryActivity.from = 4;
                            try {
                                // The amount is sent in the smallest unit, as a rounded whole
                                // number. For example, "12.34" times 100 gives 1233.999…, which
                                // Math.round turns into 1234. A price that does not parse throws,
                                // and the catch shows a failure toast.
                                WxPayUtile.getInstance(context, "" + Math.round(Double.valueOf(mOrder.orderTotalPrice) * 100), ConstUtil.WX_CALL_BACK_ORDER, mOrder.goodsName, pay.bn, "4").doPay();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("支付失败");
                            }
                        } else {
                            Toast.makeText(context, "您尚未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mWay == 4) {
                        // UnionPay starts only when the server returned a tn. Its result comes
                        // back through onActivityResult as the pay_result extra.
                        if (!TextUtils.isEmpty(pay.tn)) {
                            try {
                                String mMode = "00";
                                doStartUnionPayPlugin(context, pay.tn, mMode);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        // List positions are one ahead of orders, so position 1 maps to orders[0].
        intent.putExtra("orderId", orders.get(position - 1).orderId);
        Log.d("lorvorix","orderOd = "+orders.get(position-1).orderId);
        // Request code 0 lets onActivityResult reload the list when the details screen returns
        // RESULT_OK.
        startActivityForResult(intent, 0);
    }

    /**
     * Only true triggers a reload, which starts from page 1 in REFRESH mode. false does nothing.
     */
    public void setRefresh(boolean refresh) {
        if (refresh) {
            op = REFRESH;
            mPage = 1;
            getOrderList();
        }
    }

    /**
     * The popup holds two panels inside one view: the order summary and the pay-way list. Tapping
     * the way label, a list row or the back icon switches between them. mOrder must be set before
     * this method is called.
     */
    private void showPayPopWindow() {
        View view = context.getLayoutInflater().inflate(R.layout.pop_order_pay, null, false);
        TextView sn = (TextView) view.findViewById(R.id.tv_order_sn);
        sn.setText(mOrder.orderSn);
        final TextView way = (TextView) view.findViewById(R.id.tv_pay_way);
        way.setText("易币支付");
        // Each opening starts on way 1, which matches the entry that initPayWay pre-checks.
        mWay = 1;
        TextView tvMoney = (TextView) view.findViewById(R.id.tv_order_money);
        tvMoney.setText("￥" + mOrder.orderTotalPrice);
        TextView tvE = (TextView) view.findViewById(R.id.tv_order_e);
        tvE.setText(mOrder.orderTotalPrice + "易币");
        TextView tvOrderSn = (TextView) view.findViewById(R.id.tv_order_sn);
        tvOrderSn.setText(mOrder.orderSn);

        lvPay = (MyListView) view.findViewById(R.id.lv_pay_ways);
        final LinearLayout layoutOrder = (LinearLayout) view.findViewById(R.id.ll_order_info);
        final LinearLayout layoutWays = (LinearLayout) view.findViewById(R.id.ll_pay_way);
        initPayWay();
        lvPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                layoutWays.setVisibility(View.GONE);
                layoutOrder.setVisibility(View.VISIBLE);
                // The bean id becomes mWay. Exactly one row is then marked checked, and the
                // adapter is refreshed to show it.
                mWay = list.get(position).id;
                way.setText(list.get(position).name);
                for (int index = 0; index < list.size(); index++) {
                    if (index == position) {
                        list.get(index).setCheck(true);
                    } else {
                        list.get(index).setCheck(false);
                    }
                }
                adapter.updateAdapter(list);

            }
        });

        popwindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popwindow.setAnimationStyle(R.style.AnimationFade);
        popwindow.setOutsideTouchable(true);
        // Dismissal by any route, including an outside touch, empties the pay-way list and
        // restores full window opacity.
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                list.clear();
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });

        // Dims the activity window to 30% while the popup is shown. dissPopWindow and the dismiss
        // listener both set it back to 1.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.3f;
        context.getWindow().setAttributes(params);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutWays.setVisibility(View.GONE);
                layoutOrder.setVisibility(View.VISIBLE);
            }
        });
        popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        view.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dissPopWindow();

                    }
                });
        view.findViewById(R.id.tv_pay_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutOrder.setVisibility(View.GONE);
                layoutWays.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the server request for a payment number. getOrderSn also closes the
                // popup.
                getOrderSn();
            }
        });
    }

    /**
     * Asks whether to install the UnionPay plugin. "Yes" opens the plugin download page with an
     * ACTION_VIEW intent, and "No" only closes the dialog.
     */
    private void installUniinPay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("完成购买需要安装银联支付控件，是否安装？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin");
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapter's messages are keyed by arg1, not by what. Case 0 reloads from page 1.
            // Case 1 takes the order in obj and opens the pay popup, unless one is already
            // showing.
            switch (msg.arg1) {
                case 0:
                    op = REFRESH;
                    if (mPage != 1) {
                        mPage = 1;
                    }
                    getOrderList();
                    break;
                case 1:
                    if (msg.obj != null) {
                        mOrder = (OrderListBean) msg.obj;
                        // popwindow is nulled by dissPopWindow, so a closed popup can be opened
                        // again. A second tap while it is showing is ignored.
                        if (popwindow == null || !popwindow.isShowing()) {
                            showPayPopWindow();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void pay() {
        switch (mWay) {
            case 1:

                break;
        }
    }

    private void getOrderSn() {
        showDialog();
        UserPayRequest pay = new UserPayRequest();
        // Pay-way ids 1 to 4 are sent as "0" to "3". For example, Alipay (id 2) is sent as "1".
        pay.paytype = "" + (mWay - 1);
        pay.payMethod = "" + (mWay - 1);
        pay.userId = StartApp.getUser_2().userId;
        pay.shopId = mOrder.shopId;
        pay.orderSn = mOrder.orderSn;
        pay.orderId = mOrder.orderId;
        pay.payMoney = mOrder.orderTotalPrice;
        pay.RequestSequenceId = GET_REPAY_ORDER_SN;
        pay.request_method = 4;
        // The reply arrives in onResultSuccess under GET_REPAY_ORDER_SN, which reads mWay and
        // mOrder again. For that reason, neither may change while the request is pending.
        DataJavaProvider.getInstance().getJavaCommonRequest(context, pay, this);
        dissPopWindow();
    }

    private void rePay() {
    }


    /**
     * The tn comes from the server reply and mode is passed unchanged to the plugin. The two null
     * arguments are passed straight to UPPayAssistEx.startPay.
     */
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }

    /**
     * Builds the Alipay order string, signs it with the private key and runs PayTask on a worker
     * thread, because the pay call blocks until the user finishes. The result is posted to
     * mAliHandler.
     */
    private void alipay(final String orderSn, String title, String content, String money) {
        if (TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID") || TextUtils.isEmpty(ConstUtil.RSA_PRIVATE)
                || TextUtils.isEmpty("seller@shop.example")) {
            // When the key is missing, a warning dialog is shown, and confirming it finishes the
            // activity.
            new AlertDialog.Builder(context)
                    .setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    context.finish();
                                }
                            }).show();
            return;
        }

        // 订单
        String orderInfo = getOrderInfo(title, "购买" + content + "支付￥" + money + " 元", money, orderSn);

        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // Goes back to the main thread through mAliHandler, which was created with the
                // activity. The toasts and the list reload there must not run on the worker
                // thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mAliHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay, and only its
                    // resultStatus decides the outcome shown.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // Success reloads from page 1, so the paid order leaves or changes status
                        // in the list.
                        op = REFRESH;
                        mPage = 1;
                        getOrderList();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(context, "您取消了支付", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            if (TextUtils.equals(resultStatus, "6001")) {
                                Toast.makeText(context, "您取消了支付", Toast.LENGTH_SHORT).show();

                            } else
                                showToast("支付失败");
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * The handler is public and static so that code outside this activity can post payment results
     * by what code. It toasts through mContext, the application context set in onCreate, so it
     * needs no live activity. Returning false lets Handler's own handleMessage run as well.
     */
    public static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    break;
                }
                case -1: {
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                case -2: {
                    Toast.makeText(mContext, "您取消了支付", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 800:
                    Log.d("lorvorix", "商户订单号重复或者生成错误");
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String subject, String body, String price, String orderSn) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + "seller@shop.example" + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderSn + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + ConstUtil.ALIPAY_CALL_BACK_ORDER
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each pair has the form key="value" and the pairs are joined by &. The returned string is
        // the exact text that gets signed, so any later change to it breaks the signature.
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号
     */
    public String getOutTradeNo() {
        // The ten-digit date is followed by a random int, which may include a minus sign, and the
        // result is cut to 15 characters. For example, "0314153045" plus "123456789" gives
        // "031415304512345".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Uses the static key loaded in onCreate, so onCreate must have run first.
        return SignUtils.sign(content, ConstUtil.RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private String getSystemProperty(String property, String defaultValue) {
        String value = defaultValue;
        try {
            // Reads the hidden android.os.SystemProperties.get through reflection, with "" as the
            // fallback. A missing property therefore yields "", and defaultValue is returned only
            // when the reflection throws.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clazz, property, "");
        } catch (Exception e) {
            Log.d("getSystemProperty", "key = " + property + ", error = " + e.getMessage());
        }
        return value;
    }

    public boolean checkIfCPUx86() {
        String sysProp = getSystemProperty("ro.product.cpu.abi", "arm");
        // Any ABI string containing "x86" counts, including "x86_64". An empty property returns
        // false.
        return sysProp.contains("x86");
    }

    private void initPayWay() {
        // The ids 1 to 4 are the mWay values that getOrderSn and onResultSuccess branch on. Only
        // the first entry starts out checked.
        list.add(new PayWayBean(1, "易币支付", true));
        list.add(new PayWayBean(2, "支付宝支付"));
        list.add(new PayWayBean(3, "微信支付"));
        int sdkInt = Build.VERSION.SDK_INT;
        list.add(new PayWayBean(4, "银联支付"));

        // A new adapter is created on each popup opening, because the list was emptied when the
        // previous popup closed.
        adapter = new PayWayAdapter(context, list);
        lvPay.setAdapter(adapter);
    }

    private void dissPopWindow() {
        if (popwindow != null && popwindow.isShowing()) {
            // dismiss also fires the popup's dismiss listener, so the list is cleared and the
            // opacity restored twice. Nulling popwindow lets mHandler open a fresh popup next
            // time.
            popwindow.dismiss();
            list.clear();
            popwindow = null;
            WindowManager.LayoutParams params = context.getWindow()
                    .getAttributes();
            params.alpha = 1f;
            context.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    /*
     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
	 */
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the order-details screen started from onItemClick, and RESULT_OK
        // reloads page 1.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    op = REFRESH;
                    mPage = 1;
                    getOrderList();
                }
        }
        // Every non-null result then goes on to the pay_result check, so a single return can both
        // reload the list and show a toast.
        if (data == null) {
            return;
        }

        // Only the three listed values produce a toast, and a success also reloads page 1. Any
        // other value, or no value, is ignored.
        String str = data.getExtras().getString("pay_result");
        if ("success".equalsIgnoreCase(str)) {
            showToast("支付成功");
            op = REFRESH;
            mPage = 1;
            getOrderList();

        } else if ("fail".equalsIgnoreCase(str)) {
            showToast("支付失败");

        } else if ("cancel".equalsIgnoreCase(str)) {
            showToast("您取消了支付");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title back icon is the only view that routes here.
            case R.id.iv_title_back:
                finish();
                break;
        }
    }
}
