/*
 * A lucky-draw wheel. It loads the prize list, fills the wheel labels and winner ticker, and then
 * immediately requests a draw result. Each result's prize id is mapped to a wheel slot, and
 * initAnim prepares a pointer rotation to that slot; the rotation plays only when the pointer is
 * tapped. When the spin ends, a winning result opens a popup whose button claims the prize. If the
 * server allows another draw, the next result is prefetched at once. The flags bRunNext,
 * bRunAnimOver and isGo gate taps so that each prepared result plays once and never during a spin.
 */
package net.lorvorix.app.mainPage.act;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvorix.distrib.ui.views.CircleImageView;
import com.lorvorix.distrib.ui.views.RoundMenuView;
import com.lorvorix.distrib.ui.views.VerticalScrollTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.PriceBean;
import net.lorvorix.app.bean.WinUserBean;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.GetRedBugRequest;
import net.lorvorix.app.data.json.GetWheelListDataRequest;
import net.lorvorix.app.data.json.GetWheelListResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.data.json.RedLotteryResponse;
import net.lorvorix.app.data.json.StartlotteryRequest;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.DecimalFormatUtil;
import net.lorvorix.app.utils.Options;

/************************************
 * 
 * 试试手气转盘
 * 
 * ********************************** */
public class LuckWheelActivity extends BaseActivity implements JsonNetwork.IJsonResultListener, View.OnClickListener {
    /**
     * Milliseconds per full lap. A spin lasts laps × 500, e.g. 7 laps take 3500 ms.
     */
    private static final long ONE_WHEEL_TIME = 500;
    public static final int GET_LIST_DATA = 1;
    public static final int START_lOTTERY = 2;
    public static final int GET_RED_BAG = 3;
    private List<String> data = new ArrayList<String>();
    /**
     * Each spin picks one of these whole-lap counts at random.
     */
    private int[] laps = {
        5, 7, 6, 10
    };
    private int[] angles = {
        0, 60, 120, 180, 240, 300
    };

    /**
     * Accumulated start angle of the pointer. Each spin begins where the previous one ended,
     * modulo whole turns.
     */
    private int startDegree = 0;

    private int stopDegree = 0;
    private RotateAnimation rotateAnimation;
    private RoundMenuView wheel;
    private ImageView point;
    private VerticalScrollTextView tvUsers;
    private String code;
    private DisplayImageOptions option;
    private SoundPool sndPool;
    /**
     * Maps keys 0 and 1 to SoundPool sample ids once the background load finishes. The prize popup
     * plays key 1.
     */
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
    private List<PriceBean> list;
    private Activity context;
    private ImageLoader imageLoader;

    /**
     * Whether another draw is allowed. It is set from each result's isContinue and checked on tap
     * and at the end of each spin.
     */
    private boolean isGo = true;
    // 当前轮盘位置
    private int LotteryIndex = 4;
    private RedLotteryResponse lottery;
    private PopupWindow popWindow;
    // 动画运行完了没
    private boolean bRunAnimOver = true;
    private RelativeLayout rlWheel;

    // 是否请求过了，第一次startlottery 为false
    private boolean bRunNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_wheel);
        context = this;
        imageLoader = ImageLoader.getInstance();
        option = Options.getListOptions();
        initView();
        getData();
        loadSound();
    }

    private void loadSound() {
        // Up to two simultaneous streams on the system audio stream. The samples are loaded from
        // assets on a separate thread, and an IOException there is only printed.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {
            @Override
            public void run() {
                try {
                    soundPoolMap.put(0, sndPool.load(getAssets().openFd("sound/shake_sound_male.mp3"), 1));
                    soundPoolMap.put(1, sndPool.load(getAssets().openFd("sound/shake_match.mp3"), 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initView() {
        LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_title_back);
        ivBack.setOnClickListener(this);
        TextView text = (TextView) findViewById(R.id.tv_title_text);
        text.setText("试试手气");

        ImageView ivSetting = (ImageView) rlTitle.findViewById(R.id.iv_title_setting);
        ivSetting.setVisibility(View.GONE);

        rlWheel = (RelativeLayout) findViewById(R.id.rl_wheel);
        tvUsers = (VerticalScrollTextView) findViewById(R.id.win_users);
        wheel = (RoundMenuView) findViewById(R.id.wheel);
        point = (ImageView) findViewById(R.id.point);
        point.setOnClickListener(this);
    }

    private void getData() {
        showDialog();
        GetWheelListDataRequest gld = new GetWheelListDataRequest();
        gld.sub_uid = StartApp.getUser_2().userId;
        gld.RequestSequenceId = GET_LIST_DATA;
        DataProvider.getInstance(context).getCommonRequest(context, gld, LuckWheelActivity.this);

    }

    @Override
    public void onNetworkRequest() {

    }

    private void startLottery() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (null != list) {
            params.put("price", list);
            Gson gson = new Gson();
        }
        StartlotteryRequest slr = new StartlotteryRequest();
        slr.sub_uid = StartApp.getUser_2().userId;
        slr.setCode(code);
        slr.RequestSequenceId = START_lOTTERY;
        DataProvider.getInstance(context).getCommonRequest(context, slr, LuckWheelActivity.this);
        // Cleared here so that taps made before the new result arrives cannot replay the previous
        // rotation.
        bRunNext = false;
    }

    @Override
    public void onResultSuccess(CommonResponse response) {
        // Draw results are handled before the generic result == 1 check, so every draw animates.
        // Its outcome is shown only when the animation ends.
        if (response != null && response.RequestSequenceId == START_lOTTERY && response instanceof RedLotteryResponse) {

            RedLotteryResponse rlr = (RedLotteryResponse)response;
            lottery = rlr;
            int position = 0;

            // The last entry whose id matches the result's id wins. If none match, position stays
            // 0.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == lottery.id) {
                    position = i;
                }
            }
            if (LotteryIndex > position) {// 目标在当前位置之前，绕过一圈到达，需转
                                          // 6 -(LotteryIndex - position) 格
                if (ConstUtil.DEBUGMODE) {
                    showToast("LotteryIndex=" + LotteryIndex + ",position=" + position + ",to=" + (6 - (LotteryIndex - position)));
                }
                // For example, going from slot 4 to slot 1 takes 6 - (4 - 1) = 3 steps, passing
                // slots 5 and 0.
                initAnim(6 - (LotteryIndex - position));
            } else {// 目标在当前位置之后，直接转过去
                if (ConstUtil.DEBUGMODE) {
                    showToast("LotteryIndex=" + LotteryIndex + ",position=" + position + ",to=" + (position - LotteryIndex));
                }
                // For example, going from slot 1 to slot 4 takes 3 steps. The same slot gives 0
                // steps, so the spin is only whole laps.
                initAnim(position - LotteryIndex);
            }
            // Saved right after the rotation is built, so the next result is measured from this
            // slot.
            LotteryIndex = position;

            if (rlr.isContinue) {
                isGo = true;
            } else {
                isGo = false;
            }
            bRunNext = true;

        } else if (null != response && response.result == 1) {
            switch (response.RequestSequenceId) {
                case GET_LIST_DATA:
                    updateUI((GetWheelListResponse)response);
                    startLottery();
                    break;
                case GET_RED_BAG:
                    showToast(response.ErrMsg);
                    dissPopWindow();
                    break;
            }
            dismissDialog();
        } else {
            if (null != response && !TextUtils.isEmpty(response.ErrMsg)) {
                showToast(response.ErrMsg);
            } else {
                showToast("数据加载失败");
            }
            dismissDialog();
        }
    }

    private void initAnim(int position) {
        // 圈数
        int lap = laps[(int)(Math.random() * laps.length)];
        // 扇形角度偏移
        int i = (int)(Math.random() * 60) + 1;
        // With no wheel labels it returns before building, so rotateAnimation stays whatever it
        // was before.
        if (data == null || data.size() == 0) {
            return;
        }

        // 获取转动角度总和
        int angle = lap * 360 + position * 60;
        // 起始时轮盘旋转角度
        int s = startDegree;
        // 结束时轮盘旋转角度
        int e = startDegree + angle;

        // Rotates around the centre of the view, at half its width and height.
        rotateAnimation = new RotateAnimation(s, e, Animation.RELATIVE_TO_SELF, 1f / 2, Animation.RELATIVE_TO_SELF, 1f / 2);

        if (ConstUtil.DEBUGMODE) {
            showToast("s=" + s + ",e=" + e + ",position=" + position);
        }

        // 去掉整圈数，得到本次多转的角度
        int currentAngel = (e - s) % 360;

        // 将本次多转的角度加到startDegree上，为下次做准备
        startDegree += currentAngel;

        // 求出要转动的整圈数，根据圈数算出计算转动的时间
        long time = ((e - startDegree) / 360) * ONE_WHEEL_TIME;
        if (ConstUtil.DEBUGMODE) {
            showToast("time=" + time + ",lap=" + lap);
        }

        rotateAnimation.setDuration(time);
        // Keeps the pointer at its final angle. The next spin starts from startDegree, which is
        // the same angle modulo 360.
        rotateAnimation.setFillAfter(true);

        // 动画先加速后减速
        rotateAnimation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
        rotateAnimation.setAnimationListener(animationListener);
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Result 1 opens the prize popup, and result 2 shows the server's message.
            if (null != lottery) {
                if (lottery.result == 1) {
                    showPopWindow(lottery);
                } else if (lottery.result == 2) {
                    showToast(lottery.ErrMsg);
                }

            }
            bRunAnimOver = true;
            // If more draws are allowed, the next result is requested straight away so that the
            // next tap has a spin ready.
            if (isGo) {
                startLottery();
            }
        }
    };

    private void updateUI(GetWheelListResponse response) {
        // Reveals the wheel container if the layout left it invisible.
        if (rlWheel != null && rlWheel.getVisibility() == View.INVISIBLE) {
            rlWheel.setVisibility(View.VISIBLE);
        }
        list = response.price;
        List<String> wins = new ArrayList<String>();
        // 获奖用户滚动条
        if (response.data.size() != 0) {
            // Each winner's toString becomes one line of the scrolling ticker.
            for (WinUserBean u : response.data) {
                wins.add(u.toString());
            }
        }

        tvUsers.setList(wins);

        // 列表
        initDataList();
    }

    /** 转盘列表 */
    private void initDataList() {
        if (list != null) {
            // Appends one label per prize: id 0 shows the price text as it is, and every other id
            // gets the "易币" suffix.
            for (PriceBean bean : list) {
                if (bean.id == 0) {
                    data.add(bean.price);
                } else {
                    data.add(bean.price + "易币");
                }

            }
            wheel.updateList(data);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.point:
                // The draw already taken and won plays even when it was the day's last one.
                if (!isGo && !(bRunNext && lottery.result == 1)) {
                    showToast("今日抽奖次数已用完，请明天再来!");
                    return;
                }
                // A spin already in progress blocks new taps.
                if (!bRunAnimOver) {
                    showToast("正在抽奖中,请稍等...");
                    return;
                }
                // Plays only when a prepared result exists. Clearing both flags prevents another
                // tap from replaying it until a new result arrives and this spin ends.
                if (point != null && rotateAnimation != null && bRunAnimOver && bRunNext) {
                    bRunAnimOver = false;
                    bRunNext = false;
                    point.startAnimation(rotateAnimation);
                }
                break;
        }
    }

    private void showPopWindow(RedLotteryResponse response) {
        // Plays the sample loaded under key 1 at full volume, once, at 1.2× playback rate.
        sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, (float)1.2);
        View view = context.getLayoutInflater().inflate(R.layout.get_redbug_detail, null, false);
        LinearLayout rlContent = (LinearLayout)view.findViewById(R.id.rl_content);
        ViewGroup.LayoutParams contentParams = rlContent.getLayoutParams();
        // Makes the content square by copying its layout width into its height.
        contentParams.height = contentParams.width;
        rlContent.setLayoutParams(contentParams);

        CircleImageView ivLogo = (CircleImageView)view.findViewById(R.id.iv_logo);
        TextView tvName = (TextView)view.findViewById(R.id.tv_name);
        TextView tvMoney = (TextView)view.findViewById(R.id.tv_money);
        tvName.setText(response.shopName);
        tvMoney.setText(DecimalFormatUtil.convertValidStr("" + response.total));
        imageLoader.displayImage(response.shopImg, ivLogo, option);

        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(R.style.AnimationFade);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(restoreAlpha);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 30% alpha while the popup is shown. dissPopWindow sets it
        // back to full.
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popWindow.setOutsideTouchable(true);
        // Any touch on the popup's root view closes it. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dissPopWindow();
                return false;
            }
        });

        // The claim request carries this result's tid, captured when the popup is built.
        final String tid = response.tid;
        View btnGet = view.findViewById(R.id.btn_get);
        btnGet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDialog();
                // 将红包收入帐户
                GetRedBugRequest grr = new GetRedBugRequest();
                grr.sub_uid = StartApp.getUser_2().userId;
                grr.setTid(tid);
                grr.RequestSequenceId = GET_RED_BAG;
                DataProvider.getInstance(context).getCommonRequest(context, grr, LuckWheelActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataProvider.getInstance(context).cancelListener(this);
        // Frees the loaded sound samples along with the activity.
        sndPool.release();
    }

    private void dissPopWindow() {
        // Acts only while the popup is showing. It dismisses the popup, drops the reference and
        // restores the window alpha to 1.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            WindowManager.LayoutParams params = context.getWindow().getAttributes();
            params.alpha = 1f;
            context.getWindow().setAttributes(params);
        }
    }

}
