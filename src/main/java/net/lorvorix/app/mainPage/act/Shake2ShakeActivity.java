/*
 * Runs a shake-to-win screen. On create it loads two sounds on a background thread and requests
 * the winners list with the remaining count, and a positive count is what enables shaking.
 * Accelerometer samples reach onSensorChanged between onResume and onPause or onStop. A fast
 * enough change sends a shake request tagged BOUND_INFO, but only when no popup is open and at
 * least 2 seconds have passed since the last timed shake. Every response comes back through
 * onResultSuccess, which dispatches on RequestSequenceId, and a shake result opens a win or fail
 * popup that dims the window until it closes. The sensor callback and the result callback share
 * isGo and isCancel to decide when a new request may go out.
 */
package net.lorvorix.app.mainPage.act;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.VerticalScrollTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.GetWinUserListItem;
import net.lorvorix.app.data.json.GetWinUserListRequest;
import net.lorvorix.app.data.json.GetWinUserListResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.app.data.json.ShakePlayRequeset;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.app.utils.Log;
import net.lorvorix.app.utils.Options;

public class Shake2ShakeActivity extends BaseActivity implements
		JsonNetwork.IJsonResultListener, View.OnClickListener, SensorEventListener {

	/**
	 * Scrolling list of winners; it is only set and made visible when the list response has at
	 * least one item.
	 */
	private VerticalScrollTextView textView;
	private TextView tvCounts;
	/**
	 * Assigned to this in initView, before getData passes it to the data provider.
	 */
	private Activity context;
	private View mPopView;
	/**
	 * Non-null while a popup exists; onSensorChanged checks it so a shake is ignored while a popup
	 * is showing.
	 */
	private PopupWindow popWindow;
	private ImageLoader imageLoader;
	private DisplayImageOptions option;

	/**
	 * Wall-clock time of the last processed sample; starting at 0 makes the first sample always
	 * pass the interval check.
	 */
	private long lastUpdateTime;
	private float x, y, z;
	private float last_x;
	private float last_y;
	private float last_z;
	/**
	 * Samples closer than this are dropped before the last_x/last_y/last_z values are updated, so
	 * speed is always measured over at least 100 ms.
	 */
	private static final int UPTATE_INTERVAL_TIME = 100;// 传感器数据处理的最小间隔

	/**
	 * These ids travel in each request and come back in response.RequestSequenceId, which
	 * onResultSuccess switches on.
	 */
	public static final int GET_USER_LIST = 1;// 获取中奖人名单列表

	public static final int BOUND_INFO = 2;// 摇一摇请求

	public static final int GET_BOUND = 3;// 领取红包

	private SensorManager mSensorManager = null; // 获取传感器管理类
	private Vibrator mVibrator = null;// 获取振动示例
	private SoundPool sndPool;// 声音池
	/**
	 * Key 0 holds the shake sound and key 1 the match sound; values are SoundPool sample ids
	 * filled in by the loader thread.
	 */
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();// 声音池map集合

	/**
	 * A shake can send a request when the state is 1 and isGo is set; state 3 also lets the shake
	 * through, and isGo then decides between a request and the out-of-tries toast; state 2 blocks
	 * all shakes.
	 */
	private int isCancel = 1;// 请求状态：1 初始，2 请求中，3 已返回

	/**
	 * Set only from the nums field of the winners-list response.
	 */
	private boolean isGo = false;// 用于判断次数是否用完；

	private ShakeListener mShakeListener = null; // 摇晃传感器
	/**
	 * Holds the previous and current uptime of timed shakes; see getPerodTime.
	 */
	long[] mHints = new long[2];// 记录最近两次摇动的时间

	/**
	 * Compared with the scaled speed: an axis-sum change of 25 over 100 ms gives 25 / 100 * 10000
	 * = 2500, which is just not enough.
	 */
	private static final int SHAKE_THRESHOLD = 2500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		// The sound pool must exist before any shake can play a sound.
		loadSound();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		imageLoader = ImageLoader.getInstance();
		option = Options.getListOptions();
		initView();
	}

	/**
	 * Pattern values alternate off and on durations (wait 500, buzz 200, wait 500, buzz 200), and
	 * -1 plays it once without repeating.
	 */
	public void startVibrato() {
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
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

	private void initView() {
		context = this;
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		TextView tvTitle = (TextView) rlTitle
				.findViewById(R.id.tv_title_text);
		tvTitle.setText("摇一摇");
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		textView = (VerticalScrollTextView) this.findViewById(R.id.win_users);
		tvCounts = (TextView) findViewById(R.id.tv_nums);
		// Sends the winners-list request, which sets isGo and the count shown in tvCounts.
		getData();
	}

	private void loadSound() {
		// At most 2 streams play at once, on the system audio stream.
		sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);

		// Asset loading runs off the UI thread; if opening the first file throws, the second is
		// never loaded either.
		new Thread() {
			@Override
			public void run() {

				try {
					soundPoolMap.put(
							0,
							sndPool.load(
									Shake2ShakeActivity.this.getAssets()
											.openFd("sound/shake_sound_male.mp3"),
									1));
					soundPoolMap.put(
							1,
							sndPool.load(
									Shake2ShakeActivity.this.getAssets()
											.openFd("sound/shake_match.mp3"),
									1));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 记录本次摇动时间，判断距上上次摇动是否已超过2秒
	 * 
	 * @return 超过2秒返回true
	 */
	private boolean getPerodTime() {
		// 复制数组
		System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
		// 获取当前时间
		mHints[mHints.length - 1] = SystemClock.uptimeMillis();
		// Example: a previous shake at 10000 and the current one at 11500 gives 1500, so the
		// result is false. The new time is still recorded, and a shake at 12000 is then measured
		// from 11500.
		if (SystemClock.uptimeMillis() - mHints[0] >= 2000) {
			return true;
		}
		return false;

	}

	private void getData() {
		// The progress dialog is dismissed in onResultSuccess whatever the result.
		showDialog();
		GetWinUserListRequest gwr = new GetWinUserListRequest();
		gwr.sub_uid = StartApp.getUser_2().userId;
		gwr.setRequestSequenceId(GET_USER_LIST);
		DataProvider.getInstance(context).getCommonRequest(context, gwr, this);
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		sndPool.release();
		// Removes this activity as a result listener from the shared provider.
		DataProvider.getInstance(context).cancelListener(this);
	}

	@Override
	public void onResultSuccess(CommonResponse response) {
		// Any response, success or failure, sets state 3, which allows the next shake.
		isCancel = 3;
		if (mVibrator != null) {
			mVibrator.cancel();
		}
		if (mShakeListener != null) {
			mShakeListener.start();
		}
		if (mVibrator != null) {
			mVibrator.cancel();
		}
		if (mShakeListener != null) {
			mShakeListener.start();
		}

		dismissDialog();
		// Only result 1 is treated as success; everything else falls to the error branch.
		if (response != null && response.result == 1) {
			switch (response.RequestSequenceId) {
			case GET_USER_LIST:
				if (response instanceof GetWinUserListResponse) {
					GetWinUserListResponse gur = (GetWinUserListResponse) response;
					List<String> data = new ArrayList<String>();
					for (GetWinUserListItem item : gur.list) {
						// Each winner item's toString becomes one line of the scrolling text.
						data.add(item.toString());
					}
					if (data.size() != 0) {
						textView.setList(data);
						textView.setVisibility(View.VISIBLE);
					}
					if (gur.nums > 0) {
						isGo = true;
					} else {
						isGo = false;
					}
					tvCounts.setText("" + gur.nums);
					if (ConstUtil.DEBUGMODE) {
						Toast.makeText(this, "获取中奖人名单列表=" + gur.nums, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Log.d("lorvorix", "暂时没有中奖人数据");
				}
				break;
			case BOUND_INFO:
				GetWinUserListResponse bound = (GetWinUserListResponse) response;
				tvCounts.setText("" + bound.nums);
				// An empty prize list means the shake won nothing; otherwise the first item is
				// shown as the prize.
				if (bound.list.isEmpty()) {
					showPopFailWindow(bound);
				} else {
					showPopWindow(bound);
				}
				break;
			case GET_BOUND:
				showToast("领取成功");
				dissPopWindow();
				break;
			default:
				break;
			}

		} else {
			// Failed shake requests stay silent, a failed claim shows the server message or a
			// default, and any other failure shows the out-of-tries message.
			if (response == null || response.RequestSequenceId == BOUND_INFO) {
				// 摇一摇请求失败时不提示
			} else if (response.RequestSequenceId == GET_BOUND) {
				if (!TextUtils.isEmpty(response.ErrMsg)) {
					showToast(response.ErrMsg);
				} else {
					showToast("领取失败");
				}
			} else {
				showToast("今日次数已用完，明天再来试试吧！");
			}
		}
	}

	private void showPopFailWindow(GetWinUserListResponse response) {
		showPop(R.layout.get_bound_fail);
	}

	private void showPopWindow(GetWinUserListResponse response) {
		// Plays the match sound, then builds the popup; mPopView is only assigned inside showPop,
		// so the text lookups have to come after it.
		sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
		showPop(R.layout.get_bound_detail);
		GetWinUserListItem prize = response.list.get(0);
		((TextView) mPopView.findViewById(R.id.tv_name)).setText(prize.name);
		((TextView) mPopView.findViewById(R.id.tv_money)).setText(prize.money);
	}

	/**
	 * Shows the popup of the layout over the dimmed screen; its btn_get and iv_close close it.
	 */
	private void showPop(int layout) {
		mPopView = context.getLayoutInflater().inflate(
				layout, null, false);
		// Full-screen and focusable, so the popup takes touches and key presses while it is shown.
		popWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popWindow.setAnimationStyle(R.style.AnimationFade);
		popWindow.setOutsideTouchable(true);
		// Restores full window opacity however the popup closes, including outside touches.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popWindow = null;
				WindowManager.LayoutParams lp = context.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity window behind the popup; both the dismiss listener and dissPopWindow
		// set it back to 1.
		params.alpha = 0.3f;
		getWindow().setAttributes(params);
		popWindow.showAtLocation(mPopView, Gravity.CENTER, 0, 0);
		mPopView.findViewById(R.id.btn_get).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dissPopWindow();
					}
				});
		mPopView.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dissPopWindow();
					}
				});
		return;
	}

	private void dissPopWindow() {
		// Does nothing unless a popup is currently showing, so repeated calls are harmless.
		if (popWindow != null) {
			if (popWindow.isShowing()) {
				popWindow.dismiss();
				popWindow = null;
				WindowManager.LayoutParams params = context.getWindow()
						.getAttributes();
				params.alpha = 1f;
				context.getWindow().setAttributes(params);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 加速度传感器
		mSensorManager.registerListener(this, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onStop() {
		mSensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	/**
	 * 根据加速度变化计算摇动速度，超过阈值时发起摇一摇请求
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			long currentUpdateTime = System.currentTimeMillis();
			long timeInterval = currentUpdateTime - lastUpdateTime;
			if (timeInterval < UPTATE_INTERVAL_TIME)
				return;
			x = values[0];
			y = values[1];
			z = values[2];

			// Compares the sum of the three axes, not the vector length, so equal and opposite
			// changes on two axes cancel out.
			float deltaX = x + y + z - last_x - last_y - last_z;
			float speed = Math.abs(deltaX) / timeInterval * 10000;

			lastUpdateTime = currentUpdateTime;
			Log.i("tiger", "speed=" + speed);

			// The speed gate comes first; the popup check, the 2-second timer and isGo are then
			// tried in that order.
			if (speed > SHAKE_THRESHOLD
					&& ((isGo && isCancel == 1) || isCancel == 3)) {
				if (popWindow != null && popWindow.isShowing()) {
					if (ConstUtil.DEBUGMODE) {
						Toast.makeText(this, "正在优惠券领取pop中", Toast.LENGTH_SHORT).show();
					}
				} else if (!getPerodTime()) {
					if (ConstUtil.DEBUGMODE) {
						Toast.makeText(this, "间隔时间少于2秒", Toast.LENGTH_SHORT).show();
					}
				} else if (isGo) {
					mVibrator.vibrate(100);
					sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1);
					ShakePlayRequeset bdr = new ShakePlayRequeset();
					bdr.sub_uid = StartApp.getUser_2().userId;
					bdr.RequestSequenceId = BOUND_INFO;
					// State 2 blocks further shake requests until onResultSuccess sets state 3.
					isCancel = 2;
					DataProvider.getInstance(context).getCommonRequest(context,
							bdr, this);
				} else {
					showToast("今日次数已用完，明天再来试试吧！");
				}

			}

			// Stored for every processed sample, whether or not a shake fired.
			last_x = x;
			last_y = y;
			last_z = z;
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
