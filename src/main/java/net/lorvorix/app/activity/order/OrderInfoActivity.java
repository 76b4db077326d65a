/*
 * Shows one order's details and runs the actions allowed in its current status: pay, cancel,
 * remind the shop to ship, confirm receipt, or delete. getData requests the order, onResultSuccess
 * stores it in mOrder, and updateUI turns its status into mStatus and button labels, which onClick
 * then uses to pick an action. Every server call goes through DataJavaProvider with this activity
 * as listener, and the reply is routed by its RequestSequenceId. Payment uses a popup to pick a
 * method, a server call that returns an order number or token, and then the Alipay, WeChat or
 * UnionPay SDK. Results come back through mHandler, the static handler or onActivityResult, and a
 * successful payment reloads the order.
 */
package net.lorvorix.app.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorvorix.distrib.ui.views.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.PayWayBean;
import net.lorvorix.app.mainPage.adapter.PayWayAdapter;
import net.lorvorix.app.pay.alipay.PayResult;
import net.lorvorix.app.pay.alipay.SignUtils;
import net.lorvorix.app.pay.wxpay.WxPayUtile;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.FileIOUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.app.wxapi.WXPayEntryActivity;
import net.lorvorix.data.client.domain.OrderInfoItem;
import net.lorvorix.data.client.request.DelOrderRequest;
import net.lorvorix.data.client.request.OrderCancelRequest;
import net.lorvorix.data.client.request.OrderInfoRequest;
import net.lorvorix.data.client.request.OrderShipRequest;
import net.lorvorix.data.client.request.RemindDeliverRequest;
import net.lorvorix.data.client.response.OrderInfoResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.UserPayRequest;
import net.lorvorix.data.share.response.UserPayResponse;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener, JavaJsonNetwork.IJavaJsonResultListener{
    private ImageView ivImg;
    private TextView tvUser, tvPhone, tvAddress, tvOrderSn, tvGoodName, tvGoodPrice, tvGoodNums, btnOrderEnsure, btnOrderCancel, tvTotalMoney,
            tvCreateTime, tvGoodTotal, tvGoodShopName, tvExpressSn, tvExpressInfo;

    private DisplayImageOptions option;
    private ImageLoader imageLoader;
    private OrderInfoItem mOrder;
    /**
     * Request tags: each outgoing request carries one of these as RequestSequenceId, and
     * onResultSuccess switches on the echoed value to decide what the reply means.
     */
    private static final int ORDER_INFO = 1;
    private static final int ENSURE_ORDER = 2;
    private static final int CANCEL_ORDER = 3;
    private static final int RE_PAY = 4;
    private static final int GET_REPAY_ORDER_SN = 5;
    private static final int REMINDDELIVER = 6;
    private static final int DELETE_ORDER = 7;
    /**
     * Parsed order status; it stays -1 until the first detail reply, so no status branch in
     * onClick can run before mOrder is loaded.
     */
    private int mStatus = -1;
    private PopupWindow popwindow;
    private IWXAPI api;
    private Context context;
    private MyListView lvPay;
    private PayWayAdapter adapter;
    /**
     * Backing list for the pay-method popup, shared with the adapter; it is cleared on every
     * dismiss so initPayWay can refill it without duplicates.
     */
    List<PayWayBean> list = new ArrayList<>();
    private String mId = "";
    /**
     * Selected pay method id from PayWayBean, -1 before the popup opens; showPayPopWindow resets
     * it to 1 and item clicks change it.
     */
    private int mWay = -1;
    /**
     * Static so the static WeChat handler can reach the live instance; onCreate sets it and
     * onDestroy clears it.
     */
    private static Activity mContext;

    // Receives the WeChat pay result codes
    public static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Drop the message if no instance is alive, because every branch below needs an
            // activity to toast or finish.
            if (OrderInfoActivity.mContext == null) {
                return false;
            }
            switch (msg.what) {
                case -2:
                    Toast.makeText(OrderInfoActivity.mContext, "您取消了支付", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(OrderInfoActivity.mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                // Code 0 is success: report RESULT_OK to the caller and close, rather than
                // reloading as the other pay paths do.
                case 0:
                    Toast.makeText(OrderInfoActivity.mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    OrderInfoActivity.mContext.setResult(RESULT_OK);
                    OrderInfoActivity.mContext.finish();
                    break;
                case 800:
                    Log.d("OrderPay", "商户订单号重复或者生成错误");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // The signing keys are read from raw resources only once and kept in static ConstUtil
        // fields, so later instances reuse them.
        if (ConstUtil.RSA_PRIVATE == null) {
            ConstUtil.RSA_PRIVATE = FileIOUtil.readRawFile(this, R.raw.rsa_key);
        }
        if (ConstUtil.RSA_PUBLIC == null) {
            ConstUtil.RSA_PUBLIC = FileIOUtil.readRawFile(this, R.raw.ali_public);
        }
        mId = getIntent().getStringExtra("orderId");
        context = this;
        // Register this instance as the target of the static handler before any payment can start.
        mContext = this;
        api = WXAPIFactory.createWXAPI(this, null);
        // The WeChat API must be registered with the app id before isWXAppInstalled or a pay
        // request is used on it.
        api.registerApp("YOUR_WX_APP_ID");
        option = Options.getListOptions();
        imageLoader = ImageLoader.getInstance();
        initView();
    }

    private void initView() {
        LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
        ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
        ivLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
        tvTitle.setText("订单详情");
        ImageView ivRight = (ImageView) findViewById(R.id.iv_title_setting);
        ivRight.setVisibility(View.GONE);

        tvUser = (TextView) findViewById(R.id.tv_user);
        tvPhone = (TextView) findViewById(R.id.tv_user_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvOrderSn = (TextView) findViewById(R.id.tv_order_sn);
        ivImg = (ImageView) findViewById(R.id.im_order_good_img);
        tvGoodName = (TextView) findViewById(R.id.tv_order_good_name);
        tvGoodNums = (TextView) findViewById(R.id.tv_order_good_count);
        tvGoodPrice = (TextView) findViewById(R.id.tv_order_good_price);
        btnOrderCancel = (TextView) findViewById(R.id.tv_order_good_cancel);
        btnOrderCancel.setOnClickListener(this);
        btnOrderEnsure = (TextView) findViewById(R.id.tv_order_good_commit);
        btnOrderEnsure.setOnClickListener(this);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_price);
        tvCreateTime = (TextView) findViewById(R.id.tv_order_time);
        tvGoodTotal = (TextView) findViewById(R.id.tv_good_total);
        tvGoodShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvExpressSn = (TextView) findViewById(R.id.tv_express_sn);
        tvExpressInfo = (TextView) findViewById(R.id.tv_express_info);
        // With no order id there is nothing to load, so the screen closes at once; otherwise the
        // first detail request starts here.
        context = this;
        if (TextUtils.isEmpty(mId)) {
            finish();
        } else {
            getData();
        }
    }

    /**
     * Loads or reloads the order; the progress dialog shown here is closed at the top of
     * onResultSuccess, whatever the reply.
     */
    private void getData() {
        showDialog();
        OrderInfoRequest oir = new OrderInfoRequest();
        oir.orderId = "" + mId;
        oir.RequestSequenceId = ORDER_INFO;
        DataJavaProvider.getInstance().getJavaCommonRequest(this, oir, this);
    }

    /**
     * Deletion uses mOrder.orderId, which is safe only after a detail reply; onClick reaches this
     * only for statuses that updateUI sets from that reply.
     */
    private void delOrder() {
        DelOrderRequest del = new DelOrderRequest();
        del.orderId = mOrder.orderId;
        del.userId = StartApp.getUser_2().userId;
        del.RequestSequenceId = DELETE_ORDER;
        del.request_method = 6;
        DataJavaProvider.getInstance().getJavaCommonRequest(context, del, this);
    }


    /**
     * Asks before deleting; "否" does nothing and only "是" sends the request.
     */
    private void confirDelOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否确认删除该订单？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        delOrder();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_order_good_cancel:
                // The left button means cancel for status 1 or 2 and delete for 4, 6, 9, 10 or 11,
                // matching the labels set in updateUI; other statuses do nothing.
                if (mStatus == 1 || mStatus == 2) {
                    confirCancelOrder();
                } else if (mStatus == 4 || mStatus == 6 || mStatus == 9 || mStatus == 10 || mStatus == 11) {
                    confirDelOrder();
                }
                break;
            case R.id.tv_order_good_commit:
                // The right button means pay for status 1, remind the shop to ship for 2, and
                // confirm receipt for 3.
                if (mStatus == 1 && mOrder != null) {
                    // A click while the popup is already showing is ignored, so two popups never
                    // stack.
                    if (popwindow != null && popwindow.isShowing()) {
                        return;
                    }
                    showPayPopWindow();
                } else if (mStatus == 2) {
                    // The reminder goes to the shop of the first goods item, so goodsList must be
                    // non-empty; the text names the buyer and the order number.
                    RemindDeliverRequest rd = new RemindDeliverRequest();
                    rd.orderId = mOrder.orderId;
                    rd.shopId = mOrder.goodsList.get(0).shopId;
                    rd.userId = StartApp.getUser_2().userId;
                    rd.content = StartApp.getUser_2().userName + "提醒您订单号为：" + mOrder.orderSn + "的商品该发货了！";
                    rd.RequestSequenceId = REMINDDELIVER;
                    DataJavaProvider.getInstance().getJavaCommonRequest(context, rd, this);
                } else if (mStatus == 3) {
                    confirGet();
                }

                break;
            default:
                break;
        }
    }

    private static long payId = -1;

    /**
     * Builds and shows a full-screen popup with the order summary and a pay-method list; the two
     * LinearLayouts are swapped in place rather than opening a second window.
     */
    private void showPayPopWindow() {
        final TextView way;
        final View view = getLayoutInflater().inflate(R.layout.pop_order_pay, null, false);
        ((TextView) view.findViewById(R.id.tv_order_sn)).setText(mOrder.orderSn);
        way = (TextView) view.findViewById(R.id.tv_pay_way);
        // The e-coin method, id 1, is preselected, matching the checked first entry that
        // initPayWay adds.
        way.setText("易币支付");
        mWay = 1;
        ((TextView) view.findViewById(R.id.tv_order_money)).setText("￥" + mOrder.totalPrice);
        ((TextView) view.findViewById(R.id.tv_order_e)).setText(mOrder.totalPrice + "易币");
        ((TextView) view.findViewById(R.id.tv_order_sn)).setText(mOrder.orderSn);
        lvPay = (MyListView) view.findViewById(R.id.lv_pay_ways);
        final LinearLayout layoutOrder = (LinearLayout) view.findViewById(R.id.ll_order_info);
        final LinearLayout layoutWays = (LinearLayout) view.findViewById(R.id.ll_pay_way);
        initPayWay();
        // Picking a method stores its id in mWay, shows its name, marks only that row as checked,
        // and returns to the summary panel.
        lvPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                layoutWays.setVisibility(View.GONE);
                layoutOrder.setVisibility(View.VISIBLE);
                mWay = list.get(position).id;
                way.setText(list.get(position).name);
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                adapter.updateAdapter(list);
            }
        });
        // The popup is focusable and touchable outside, so it can be dismissed without the close
        // button; the dismiss listener handles that path.
        popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popwindow.setAnimationStyle(R.style.AnimationFade);
        popwindow.setOutsideTouchable(true);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismiss, including the one in dissPopWindow: it empties the
                // list and restores full window opacity.
                list.clear();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window behind the popup to 30% opacity; both dismiss paths set it back
        // to 1.
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutWays.setVisibility(View.GONE);
                layoutOrder.setVisibility(View.VISIBLE);
            }
        });
        popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The confirm button starts payment with whatever mWay is selected at that moment.
        view.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

    }

    /**
     * Asks the server to start payment for the whole order. The pay type is mWay minus one, so
     * e-coin id 1 sends "0", Alipay 2 sends "1", WeChat 3 sends "2" and UnionPay 4 sends "3". The
     * reply comes back tagged GET_REPAY_ORDER_SN.
     */
    private void reOtherPay() {
        UserPayRequest pay = new UserPayRequest();
        pay.paytype = "" + (mWay - 1);
        pay.payMethod = "" + (mWay - 1);
        pay.userId = StartApp.getUser_2().userId;
        // Shop id and amount come from the first goods item and the order total, so a loaded order
        // with at least one item is needed.
        pay.shopId = mOrder.goodsList.get(0).shopId;
        pay.orderSn = mOrder.orderSn;
        pay.orderId = mOrder.orderId;
        pay.payMoney = mOrder.totalPrice;
        pay.RequestSequenceId = GET_REPAY_ORDER_SN;
        pay.request_method = 4;
        DataJavaProvider.getInstance().getJavaCommonRequest(context, pay, this);
    }

    private void pay() {
        // Only ids 1 to 4 start a request; any other mWay, such as the initial -1, does nothing.
        switch (mWay) {
            case 1:
            case 2:
            case 3:
            case 4:
                reOtherPay();
                break;
            default:
                break;
        }
    }

    /**
     * Asks whether to install the UnionPay plugin and, on "是", opens its download page through an
     * ACTION_VIEW intent.
     */
    private void installUniinPay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("完成购买需要安装银联支付控件，是否安装？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin");
                        intent.setData(content_url);
                        OrderInfoActivity.this.startActivity(intent);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void rePay() {
    }

    /**
     * Launches the UnionPay plugin with the transaction number from the server; its outcome comes
     * back through onActivityResult.
     */
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The UnionPay plugin reports its outcome in the "pay_result" extra. Success closes the
        // popup, marks RESULT_OK and reloads the order, failure and cancel only toast, and any
        // other value is ignored.
        if (null != data) {
            Bundle bundle = data.getExtras();
            String str = bundle.getString("pay_result");

            if ("success".equalsIgnoreCase(str)) {

                showToast("支付成功");
                setResult(RESULT_OK);
                dissPopWindow();
                getData();

            } else if ("fail".equalsIgnoreCase(str)) {
                showToast("支付失败");

            } else if ("cancel".equalsIgnoreCase(str)) {
                showToast("您取消了支付");
            }
        }
    }


    /**
     * What tags the Alipay result message; it shares its value with ORDER_INFO, but the two go to
     * different handlers.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the main thread, so messages sent from the Alipay worker thread are handled
     * there, where touching views is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw string returned by PayTask.pay is wrapped and its status code is
                    // compared as text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" is handled as success and refreshes the order like the other success
                    // paths; "6001" toasts a cancel, "8000" says the result is still being
                    // confirmed, and anything else toasts a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        setResult(RESULT_OK);
                        dissPopWindow();
                        getData();

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(OrderInfoActivity.this, "您取消了支付", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(OrderInfoActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(OrderInfoActivity.this, "您取消了支付",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        showToast("支付失败");

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds an Alipay order string, signs it and runs the blocking PayTask call on a new thread,
     * posting the raw result to mHandler. The partner and seller literals are non-empty, so which
     * branch runs depends on the private key loaded in onCreate.
     */
    private void alipay(String orderSn, String title, String content, String money) {
        if (!TextUtils.isEmpty("YOUR_ALIPAY_PARTNER_ID") && !TextUtils.isEmpty(ConstUtil.RSA_PRIVATE)
                && !TextUtils.isEmpty("seller@shop.example")) {
            // 订单
            String orderInfo = getOrderInfo(title, "购买" + content + "支付￥" + money + " 元", money,orderSn);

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
                    PayTask alipay = new PayTask(OrderInfoActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            // Without a key, payment cannot be signed; the warning's only button closes the whole
            // screen.
            new AlertDialog.Builder(context).setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Joins key="value" pairs with '&' in a fixed order, for example
     * partner="…"&seller_id="…"&out_trade_no="<orderSn>"… The subject and body are inserted
     * without escaping, so a double quote inside them would end the value early.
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
        orderInfo += "&notify_url=" + "\"" + ConstUtil.ALIPAY_CALL_BACK_ORDER + "\"";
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

        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号
     */
    public String getOutTradeNo() {
        // Builds a number from the current time as MMddHHmmss, then appends a random int and keeps
        // the first 15 characters. For example "0315143022" plus "-123456789" gives
        // "0315143022-1234"; a negative int contributes its minus sign.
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
        // Signs the unencoded order string with the private key held in ConstUtil.RSA_PRIVATE;
        // alipay URL-encodes the result afterwards.
        return SignUtils.sign(content, ConstUtil.RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Reads a system property through reflection on the hidden SystemProperties.get(String,
     * String). Because the call passes "" as its default, a missing property yields "", and
     * defValue is returned only when the reflective call throws.
     */
    private String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", new Class<?>[]{String.class, String.class});
            // The static method ignores the receiver, so passing the Class object as the first
            // argument of invoke works.
            value = (String) (get.invoke(clazz, new Object[]{key, ""}));

        } catch (Exception e) {
            Log.d("getSystemProperty", "key = " + key + ", error = " + e.getMessage());
        }
        return value;
    }

    public boolean checkIfCPUx86() {
        // Checks for "x86" as a substring, so an ABI such as "x86_64" also counts as x86.
        String cpu_arch = getSystemProperty("ro.product.cpu.abi", "arm");
        if (cpu_arch.contains("x86")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the shared list with the four methods, whose ids 1 to 4 are the values pay and
     * onResultSuccess switch on. It relies on the list being empty beforehand, which the dismiss
     * paths ensure.
     */
    private void initPayWay() {
        list.add(new PayWayBean(1, "易币支付", true));
        list.add(new PayWayBean(2, "支付宝支付"));
        list.add(new PayWayBean(3, "微信支付"));
        int sdkVersion = Build.VERSION.SDK_INT;
        list.add(new PayWayBean(4, "银联支付"));
        adapter = new PayWayAdapter(this, list);
        lvPay.setAdapter(adapter);
    }

    /**
     * Closes the popup if it is showing and drops the reference, so the next pay click builds a
     * new one; it does nothing when no popup is open.
     */
    private void dissPopWindow() {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
            list.clear();
            popwindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Cancelling uses mId, not mOrder, and the CANCEL_ORDER reply always reloads the order so the
     * buttons follow the new status.
     */
    private void cancelOrder() {
        OrderCancelRequest ocr = new OrderCancelRequest();
        ocr.userId = StartApp.getUser_2().userId;
        ocr.RequestSequenceId = CANCEL_ORDER;
        ocr.orderId = "" + mId;
        ocr.request_method = 5;
        DataJavaProvider.getInstance().getJavaCommonRequest(this, ocr, this);
        showDialog();
    }

    private void confirCancelOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认取消该订单？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        cancelOrder();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirms receipt of the order; the dialog in confirGet warns that the amount then goes to
     * the shop.
     */
    private void enSureGetGood() {
        OrderShipRequest gwf = new OrderShipRequest();
        gwf.RequestSequenceId = ENSURE_ORDER;
        gwf.userId = StartApp.getUser_2().userId;
        gwf.orderId = "" + mId;
        DataJavaProvider.getInstance().getJavaCommonRequest(this, gwf, this);
        showDialog();
    }

    private void confirGet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认已签收商品？");
        builder.setMessage("确认后交易金额将支付到商家账户上。")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        enSureGetGood();

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }


    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        // The dialog is closed before the result check, so a failed reply also clears the progress
        // shown by getData, cancelOrder or enSureGetGood.
        dismissDialog();
        // result 1 is success and is routed by tag, result 2 carries an error code looked up in
        // StartApp.exceptionCode, and anything else, including a null response, shows a generic
        // failure toast.
        if (response != null && response.result == 1) {
            switch (response.RequestSequenceId) {
                case ORDER_INFO:
                    // A fresh detail reply also closes any open popup, since a payment may have
                    // changed the order.
                    dissPopWindow();
                    if (response instanceof OrderInfoResponse) {
                        try {
                            // mOrder is set before updateUI, so if parsing the status throws, the
                            // order stays stored while the screen is only partly updated; the
                            // catch keeps the activity running.
                            mOrder = ((OrderInfoResponse) response).data;
                            updateUI(((OrderInfoResponse) response).data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ENSURE_ORDER:
                    // Reload only if the order was waiting for receipt when the confirmation was
                    // sent.
                    if (mStatus == 3) {
                        getData();
                    }
                    break;
                case CANCEL_ORDER:
                    getData();
                    break;

                case RE_PAY:
                    showToast("支付成功");
                    dissPopWindow();
                    setResult(RESULT_OK);
                    getData();
                    break;
                case GET_REPAY_ORDER_SN:
                    if (response instanceof UserPayResponse) {
                        UserPayResponse pay = (UserPayResponse) response;
                        // For e-coin, a successful server reply is already the payment, so it is
                        // reported at once; the other methods use the returned number or token to
                        // start their SDK.
                        if (mWay == 1) {
                            showToast("支付成功");
                            setResult(RESULT_OK);
                            dissPopWindow();
                            getData();
                        } else if (mWay == 2) {
                            // Alipay is given the server's bn as out_trade_no, with the first
                            // item's name as subject and the order total as price.
                            alipay(pay.bn, "购买 " + mOrder.goodsList.get(0).goodsName, mOrder.goodsList.get(0).goodsName, mOrder.totalPrice);

                        } else if (mWay == 3) {
                            if (api.isWXAppInstalled()) {
                                // The from value is set on WXPayEntryActivity before paying.
                                WXPayEntryActivity.from = 4;
                                try {
                                    // The amount is sent in hundredths: "12.34" becomes 12.34 ×
                                    // 100 = 1233.9999…, which Math.round turns into 1234. A total
                                    // that is not a number throws here and is caught below.
                                    WxPayUtile.getInstance(context, Math.round(Double.valueOf(mOrder.totalPrice) * 100) + "", ConstUtil.WX_CALL_BACK_ORDER, mOrder.goodsList.get(0).goodsName, pay.bn, "4").doPay();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, "您尚未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                            }
                        } else if (mWay == 4) {
                            // UnionPay starts only when the server returned a non-empty tn;
                            // otherwise nothing happens.
                            if (!TextUtils.isEmpty(pay.tn)) {
                                try {
                                    String mMode = "00";
                                    doStartUnionPayPlugin(this, pay.tn, mMode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                case DELETE_ORDER:

                    // A successful delete returns RESULT_OK and closes the screen, since the order
                    // no longer exists.
                    showToast("订单删除成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        } else if (response != null && response.result == 2) {
            showToast(StartApp.exceptionCode.get(response.ErrCode));
        } else {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach from the provider so a late reply does not call back into a destroyed activity.
        DataJavaProvider.getInstance().cancelListener(this);
        // Clear the static reference only if it still points to this instance, so a newer instance
        // that registered itself is not cut off.
        if (mContext == this) {
            mContext = null;
        }

    }

    private void updateUI(OrderInfoItem item) {
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.status)) {
            // A non-numeric status throws NumberFormatException here, which the caller catches.
            mStatus = Integer.parseInt(item.status);

            // Status decides which buttons show and what they say, and onClick maps the same
            // statuses to actions: 1 pay and cancel, 2 remind and cancel, 3 confirm receipt, 4, 10
            // and 11 delete. 5 to 9 hide both buttons.
            if ("1".equals(item.status)) {
                btnOrderEnsure.setVisibility(View.VISIBLE);
                btnOrderCancel.setVisibility(View.VISIBLE);
                btnOrderCancel.setText("取消订单");
                btnOrderEnsure.setText("付款");
            } else if ("2".equals(item.status)) {
                btnOrderCancel.setVisibility(View.VISIBLE);
                btnOrderEnsure.setVisibility(View.VISIBLE);
                btnOrderCancel.setText("取消订单");
                btnOrderEnsure.setText("提醒发货");
            } else if ("3".equals(item.status)) {
                btnOrderEnsure.setVisibility(View.VISIBLE);
                btnOrderEnsure.setText("确认收货");
                btnOrderCancel.setVisibility(View.GONE);
            } else if ("4".equals(item.status)) {
                btnOrderCancel.setVisibility(View.VISIBLE);
                btnOrderCancel.setText("删除订单");
                btnOrderEnsure.setVisibility(View.GONE);
            } else if ("5".equals(item.status) || "8".equals(item.status)) {
                btnOrderCancel.setVisibility(View.GONE);
                btnOrderCancel.setText("删除订单");
                btnOrderEnsure.setVisibility(View.GONE);
            } else if ("6".equals(item.status) || "9".equals(item.status)) {
                btnOrderCancel.setVisibility(View.GONE);
                btnOrderCancel.setText("删除订单");
                btnOrderEnsure.setVisibility(View.GONE);
            } else if ("7".equals(item.status)) {
                btnOrderCancel.setVisibility(View.GONE);
                btnOrderCancel.setText("删除订单");
                btnOrderEnsure.setVisibility(View.GONE);
            } else if ("10".equals(item.status) || "11".equals(item.status)) {
                btnOrderCancel.setVisibility(View.VISIBLE);
                btnOrderCancel.setText("删除订单");
                btnOrderEnsure.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(item.receiver)) {
            tvUser.setText("收货人："+item.receiver);
        }
        // Address parts are joined without separators and empty parts are skipped; for example a
        // province, a city, an empty county and a street give province + city + street.
        String address = "";
        if (!TextUtils.isEmpty(item.province)) {
            address += item.province;
        }
        if (!TextUtils.isEmpty(item.city)) {
            address += item.city;
        }
        if (!TextUtils.isEmpty(item.county)) {
            address += item.county;
        }
        if (!TextUtils.isEmpty(item.address)) {
            address += item.address;
        }
        if (!TextUtils.isEmpty(address)) {
            tvAddress.setText("收货地址："+address);
        }
        if (!TextUtils.isEmpty(item.mobile)) {
            tvPhone.setText(item.mobile);
        }

        // Only the first goods item is shown, and only when the list exists, is non-empty and its
        // first entry is not null.
        if (item.goodsList != null && item.goodsList.size() != 0 && item.goodsList.get(0) != null) {
            if (!(item.goodsList.size() == 0 || TextUtils.isEmpty(item.goodsList.get(0).goodsName))) {
                tvGoodName.setText(item.goodsList.get(0).goodsName);
            }
            if(!TextUtils.isEmpty(item.goodsList.get(0).goodsCount)){
                tvGoodNums.setText("×"+item.goodsList.get(0).goodsCount);
            }
            if (!TextUtils.isEmpty(item.goodsList.get(0).goodsPrice)) {
                tvGoodPrice.setText("￥" + item.goodsList.get(0).goodsPrice);
            }
            if (!TextUtils.isEmpty(item.goodsList.get(0).goodsImg)) {
                imageLoader.displayImage(item.goodsList.get(0).goodsImg, ivImg, option);
            }
            if (!TextUtils.isEmpty(item.goodsList.get(0).shopName)) {
                tvGoodShopName.setText(item.goodsList.get(0).shopName);
            }
            // setCompoundDrawables uses the drawable's bounds, so they are set to the minimum size
            // first; without that the icon would not show.
            Drawable selfShop = getResources().getDrawable(R.drawable.icon_self_shop);
            selfShop.setBounds(0, 0, selfShop.getMinimumWidth(), selfShop.getMinimumHeight());
            Drawable otherShop = getResources().getDrawable(R.drawable.icon_other_shop);
            otherShop.setBounds(0, 0, otherShop.getMinimumWidth(), otherShop.getMinimumHeight());
            // Shop id "1" gets the self-shop icon and every other id gets the other-shop icon.
            if ("1".equals(item.goodsList.get(0).shopId)) {
                tvGoodShopName.setCompoundDrawables(selfShop, null, null, null);
            } else {
                tvGoodShopName.setCompoundDrawables(otherShop, null, null, null);
            }

        }

        if (!TextUtils.isEmpty(item.totalPrice)) {
            tvGoodTotal.setText("实付款：￥" + item.totalPrice);
        }

        if (!TextUtils.isEmpty(item.orderSn)) {
            tvOrderSn.setText("订单编号:" + item.orderSn);
        }
        if (!TextUtils.isEmpty(item.createTime)) {
            tvCreateTime.setText("下单时间:" + item.createTime);
        }
        if (!TextUtils.isEmpty(item.totalPrice)) {
            tvTotalMoney.setText("￥" + item.totalPrice);
        }
        // Hidden when empty; nothing here makes the express rows visible again on a later refresh.
        if(!TextUtils.isEmpty(item.logisticsNum)){
            tvExpressSn.setText("快递单号："+item.logisticsNum);
        }else{
            tvExpressSn.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.logisticsMsg)){
            tvExpressInfo.setText(item.logisticsMsg);
        }else {
            tvExpressInfo.setVisibility(View.GONE);
        }
    }
}
