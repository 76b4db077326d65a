/*
 * Shows a failure screen for a payment, or for a collection when the "issucc" extra is true, with
 * the amount from the "paymoney" extra. onCreate reads both extras before initView because
 * initView uses them to choose the text. The back button and the OK button both just close the
 * screen.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.share.domain.WelfareListItem;

/**
 * 支付失败 / 收款失败界面
 */
public class PaymentFaileActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    private Timer timerPayment;
    private TextView tvZero;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private String mInfoId;
    private Timer timer;
    private TimerTask mTask;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageView imgAct;
    private WelfareListItem mData;
    public static final int REFRESH = 1;
    public static final int MORE = 2;
    public static final int NORMAL = 3;
    public static final int CLICK = 4;
    public static final int GET_ZXING_CODE = 300;
    public static final int GOTO_PAYMENT = 301;
    public static final int GET_PAYMENT_STATUS = 302;
    public static final int GET_USER_INFO = 303;
    private String mTid;
    private Intent it;
    private String paymoney;
    private TextView mTvcontent;
    private TextView mTvtitle;
    private boolean issucc;
    private ImageView mPaymentStates;

    private boolean isEnableBtn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result returned to the caller; nothing else here changes it.
        setResult(100);
        imageLoader = ImageLoader.getInstance();
        options = Options.getListOptions();
        setContentView(R.layout.payment_complete);

        paymoney = getIntent().getStringExtra("paymoney");
        // A missing extra defaults to false, which shows the payment-failure wording.
        issucc = getIntent().getBooleanExtra("issucc", false);
        initView();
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

        TextView tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        // Without a "paymoney" extra, the amount view keeps its text from the layout.
        if (paymoney != null) {
            tv_pay_money.setText(paymoney + "易币");
        }

        mPaymentStates = (ImageView) findViewById(R.id.payment_states);
        mTvtitle = (TextView) findViewById(R.id.tv_title);
        mTvcontent = (TextView) findViewById(R.id.tv_content);
        // The warning icon is set in both cases; only the title and reason text depend on issucc.
        mPaymentStates.setImageResource(R.drawable.becareful);
        // True means a collection failed because the other party's balance is too low; false means
        // this user's payment failed for lack of balance.
        if (issucc) {

            mTvtitle.setText("收款失败");
            mTvcontent.setText("对方余额不足");
        } else {
            mTvtitle.setText("支付失败");
            mTvcontent.setText("余额不足");
        }

        // The title is drawn in red in both cases.
        mTvtitle.setTextColor(Color.parseColor("#FF3333"));

        // The reason line is made visible here.
        mTvcontent.setVisibility(View.VISIBLE);

        findViewById(R.id.tv_ok).setOnClickListener(this);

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

            case R.id.tv_ok:
                // OK closes the screen, the same as the back button.
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
    }
}
