/*
 * Shows the current user's payment QR code fetched from the server, swaps in a new code every 60
 * seconds, and polls the bill's status so a completed payment opens PaymentConfirm. onCreate asks
 * for the first code. The first successful code reply stores its bill id in mTid, shows the image
 * and calls doTimertask. Timer tasks post REFRESH or MORE to mHandler, which calls getZxingCode or
 * getPaymentStatus. Every request goes through DataJavaProvider with this activity as listener, so
 * all replies come back to onResultSuccess, told apart by RequestSequenceId. A scan button opens
 * CaptureActivity, and onActivityResult sends the scanned text to a payment screen, the browser or
 * a web page.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.CaptureActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.domain.WelfareListItem;
import net.lorvorix.data.share.request.GetBillsInfoRequest;
import net.lorvorix.data.share.request.GetZxingCodeInfoRequest;
import net.lorvorix.data.share.response.GetBillsInfoResponse;
import net.lorvorix.data.share.response.GetZxingCodeInfoResponse;

/**
 * 付款码
 * 显示二维码，每隔1分钟更新一次二维码，并向服务器查询支付状态，
 * 支付成功后跳转到支付确认界面（PaymentConfirm）
 */
public class PaymentDetail extends BaseActivity implements View.OnClickListener,
        JavaJsonNetwork.IJavaJsonResultListener {
    private Intent intent;
    /**
     * Repeating timer that posts MORE every 2 seconds; it is created only while null, after a
     * status reply that carries no error message.
     */
    private Timer timerPayment;
    private TextView tvZero;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private String mInfoId;
    /**
     * Timer for the 60-second code refresh; while it is non-null, code replies do not call
     * doTimertask again.
     */
    private Timer timer;
    private TimerTask mTask;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageView imgAct;
    private WelfareListItem mData;
    /**
     * Message codes for mHandler: REFRESH fetches a new code, MORE queries the payment status.
     */
    public static final int REFRESH = 1;
    public static final int MORE = 2;
    public static final int NORMAL = 3;
    public static final int CLICK = 4;
    /**
     * RequestSequenceId values put on requests and carried back on responses, which is how
     * onResultSuccess tells the replies apart.
     */
    public static final int GET_ZXING_CODE = 300;
    public static final int GOTO_PAYMENT = 301;
    public static final int GET_PAYMENT_STATUS = 302;
    public static final int GET_USER_INFO = 303;
    /**
     * Bill id from the latest code reply; each status query sends it, so a refresh changes which
     * bill is polled.
     */
    private String mTid;
    private Intent it;


    /**
     * Built with no Looper argument while the activity is created, so it handles messages on the
     * main thread; timer tasks post here instead of making requests on their own thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    getZxingCode();
                    break;
                case MORE:
                    getPaymentStatus();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private boolean isEnableBtn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default result for the caller; a scan that leads to a payment screen replaces it with
        // 200.
        setResult(100);
        imageLoader = ImageLoader.getInstance();
        options = Options.getListOptions();
        setContentView(R.layout.payment_detail_activity);
        initView();
        // First code request; no timers run until a reply to it succeeds.
        getZxingCode();
    }

    private void getZxingCode() {
        GetZxingCodeInfoRequest slr = new GetZxingCodeInfoRequest();
        // The user id comes from StartApp; the reply arrives in onResultSuccess.
        slr.userId = StartApp.getUser_2().userId;
        slr.RequestSequenceId = GET_ZXING_CODE;
        DataJavaProvider.getInstance().getJavaCommonRequest(PaymentDetail.this, slr, PaymentDetail.this);
    }

    private void getPaymentStatus() {
        GetBillsInfoRequest gsr = new GetBillsInfoRequest();
        // MORE is only posted after a code reply has been handled, so mTid holds the bill id of
        // the code on screen.
        gsr.billsId = mTid;
        gsr.userId = StartApp.getUser_2().userId;
        gsr.RequestSequenceId = GET_PAYMENT_STATUS;
        DataJavaProvider.getInstance().getJavaCommonRequest(PaymentDetail.this, gsr, PaymentDetail.this);

    }


    /**
     * 初始化控件
     */
    private void initView() {
        LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);

        ImageView ivLeft = (ImageView) rlTitle.findViewById(R.id.iv_title_back);
        ivLeft.setOnClickListener(this);

        TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title_text);
        tvTitle.setText(R.string.activity_payment);

        ImageView ivSetting = (ImageView) findViewById(R.id.iv_title_setting);
        ivSetting.setVisibility(View.INVISIBLE);

        findViewById(R.id.autoupdate).setOnClickListener(this);
        findViewById(R.id.textView1).setOnClickListener(this);
        findViewById(R.id.textView2).setOnClickListener(this);

        tvOne = (TextView) findViewById(R.id.tv_one);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        tvThree = (TextView) findViewById(R.id.tv_three);

        imgAct = (ImageView) findViewById(R.id.act_img);

        // 二维码图片保持正方形
        ViewGroup.LayoutParams params = imgAct.getLayoutParams();
        // The height copies the width from the layout params, so the image stays square.
        params.height = params.width;
        imgAct.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        // Both timers are stopped first, so no task can post a message after the handler queue is
        // cleared.
        if (timer != null)
            timer.cancel();
        if (timerPayment != null)
            timerPayment.cancel();
        // A null token removes every pending message, including the delayed MORE from doTimertask.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Unregisters this listener so replies still in flight no longer reach this activity.
        DataJavaProvider.getInstance().cancelListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.textView1:
                // Restarts the 60-second refresh and asks for a new code at once.
                if (timer != null) {
                    timer.cancel();
                    // Setting timer to null makes the next successful code reply run doTimertask
                    // again, which also schedules a status check after 2 seconds.
                    timer = null;
                }
                getZxingCode();
                break;
            case R.id.textView2:
                // Opens the scanner in payment mode; its result comes back under request code
                // 1000.
                intent = new Intent(PaymentDetail.this, CaptureActivity.class);
                intent.putExtra("isPaymentCapture", true);
                intent.putExtra("isFukuan", true);
                startActivityForResult(intent, 1000);
                break;
            case R.id.autoupdate:
                // Does the same as the textView1 refresh.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                getZxingCode();
                break;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        if (1000 == requestCode) {
            // Only result code 200 from the scanner is handled; the scanned text is in the
            // "result" extra.
            if (200 == resultCode) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    try {
                        // Text that is not JSON makes parseObject throw, which sends it to the
                        // catch branch below.
                        JSONObject jo = JSON.parseObject(result);
                        if (jo != null) {
                            String fans = jo.getString("fans");
                            if (fans != null) {
                                // The "fans" value is itself a JSON string and is parsed a second
                                // time.
                                JSONObject obj = JSON.parseObject(fans);
                                String type = obj.getString("type");
                                // Only codes whose type is "getmoney" are treated as collection
                                // codes; any other type shows an error toast.
                                if ("getmoney".equals(type)) {
                                    it = new Intent();
                                    // A fixed amount goes to PaymentActivity and "0" goes to
                                    // PaymentConfirm2; for example "25" or "0.00" goes to
                                    // PaymentActivity, because only the exact string "0" matches.
                                    if (!TextUtils.isEmpty(obj.getString("money"))) {
                                        if (!TextUtils.equals("0", obj.getString("money"))) {
                                            it.setClass(PaymentDetail.this, PaymentActivity.class);
                                        } else {
                                            it.setClass(PaymentDetail.this, PaymentConfirm2.class);
                                        }
                                    }
                                    String tag = obj.getString("tag");
                                    // Tag "1" fills the extras from the shop fields, including
                                    // isChecked as "verified"; tag "0" uses the user fields; any
                                    // other tag adds no extras.
                                    if ("1".equals(tag))// 商家
                                    {
                                        it.putExtra("shopId", obj.getString("userId"));
                                        it.putExtra("shopName", obj.getString("shopName"));
                                        it.putExtra("tag", tag);
                                        it.putExtra("shopImg", obj.getString("shopImg"));
                                        it.putExtra("verified", obj.getString("isChecked"));
                                        it.putExtra("money", obj.getString("money"));
                                    } else if ("0".equals(tag))// 个人
                                    {
                                        it.putExtra("shopId", obj.getString("userId"));
                                        it.putExtra("shopName", obj.getString("userName"));
                                        it.putExtra("tag", tag);
                                        it.putExtra("shopImg", obj.getString("userImg"));
                                        it.putExtra("money", obj.getString("money"));
                                    }
                                    startActivity(it);
                                    // The scan data goes back to the caller with result 200, and
                                    // this screen closes.
                                    setResult(200, data);
                                    finish();
                                } else {
                                    showToast("您扫描的收款码信息有误");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 不是收款码的JSON：网址用浏览器打开，其他内容交给网页显示
                        if (result.startsWith("http://") || result.startsWith("https://")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(result);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            // Any other text goes to a bundled HTML page, which gets the raw text
                            // in "ermaText".
                            Intent intent = new Intent(this, WebPageActivity.class);
                            intent.putExtra("startUrl", "file:///android_asset/widget/html/qrResult_win.html");
                            intent.putExtra("ermaText", result);
                            startActivity(intent);
                        }

                        e.printStackTrace();
                    }
                } else {
                    // A 200 result with no "result" extra only shows a toast.
                    Toast.makeText(PaymentDetail.this, "二维码信息为空", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    @Override
    public void onNetworkRequest() {

    }

    @Override
    public void onResultSuccess(JavaCommonResponse response) {
        dismissDialog();
        if (this == null) {
            Log.i("tiger", "onResultSuccess=null");
            return;
        } else if (response != null) {
            // A result of 1 means the request succeeded; any other value goes to the error branch.
            if (response.result == 1) {
                if (response.RequestSequenceId == GET_ZXING_CODE) {
                    if (response instanceof GetZxingCodeInfoResponse) {
                        GetZxingCodeInfoResponse olr = (GetZxingCodeInfoResponse) response;
                        // If a successful reply has no zxingCode, the image, mTid and timers stay
                        // as they were.
                        if (olr .zxingCode != null) {
                            mTid = olr .zxingCode.billsId;
                            imageLoader.displayImage(olr .zxingCode.url, imgAct, options);
                            // Timers are started on the first successful code response and after a
                            // refresh tap. Timed refreshes just replace the image and bill id.
                            if (timer == null) {
                                // Reached on the first code and after a manual refresh; timed
                                // refreshes only replace the image and mTid.
                                doTimertask();
                            }

                        }
                    }
                } else if (response.RequestSequenceId == GET_PAYMENT_STATUS) {
                    // A successful status reply means the bill is paid, so polling stops before
                    // the confirmation opens.
                    if (timerPayment != null) {
                        timerPayment.cancel();
                    }
                    if (response instanceof GetBillsInfoResponse) {
                        Intent it = new Intent(PaymentDetail.this, PaymentConfirm.class);
                        // The response object itself is the "data" extra, and the bill id is sent
                        // along as "tid".
                        it.putExtra("data", response);
                        it.putExtra("tid", mTid);
                        startActivityForResult(it, 10);
                    }
                }
            } else {
                if (response.RequestSequenceId == GOTO_PAYMENT) {
                    // The error code is looked up in the StartApp.exceptionCode map to get the
                    // toast text.
                    showToast(StartApp.exceptionCode
                            .get(response.ErrCode));
                } else if (response.RequestSequenceId == GET_PAYMENT_STATUS) {
                    if (TextUtils.isEmpty(response.ErrMsg)) {
                        // 尚未支付，开始轮询支付状态
                        if (timerPayment == null) {
                            // Polling starts only once; later replies of the same kind find
                            // timerPayment set and do nothing.
                            doTimerPaymenttask();
                        }
                    } else {

                        // A non-empty message ends the flow: it is shown, and both the refresh
                        // timer and the polling timer are cancelled.
                        showToast(response.ErrMsg);
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (timerPayment != null) {
                            timerPayment.cancel();
                        }
                    }
                } else {
                    // Failures of any other request, code fetches included, show the mapped error
                    // text.
                    Toast.makeText(PaymentDetail.this,
                            StartApp.exceptionCode.get(response.ErrCode),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A daemon Timer (true) runs its task on a background thread, so the task only posts MORE; the
     * first post comes after 1 second and then every 2 seconds, at 1 s, 3 s, 5 s and so on.
     */
    private void doTimerPaymenttask() {
        timerPayment = new Timer(true);
        TimerTask task1 = new TimerTask() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = MORE;
                mHandler.sendMessage(msg);
            }
        };
        timerPayment.schedule(task1, 1000, 2000);

    }

    private void doTimertask() {
        // Sends one status check after 2 seconds to start the poll cycle, since the repeating
        // payment timer only starts after a status reply.
        Message msg1 = mHandler.obtainMessage();
        msg1.what = MORE;
        mHandler.sendMessageDelayed(msg1, 2000);
        timer = new Timer(true);
        mTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = REFRESH;
                mHandler.sendMessage(msg);
            }
        };
        // First REFRESH at 60 seconds, then every 60 seconds; each one replaces mTid with the new
        // bill id.
        timer.schedule(mTask, 60000, 60000);
    }

}
