package net.lorvorix.app.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.provider.Settings;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorvorix.distribution.third.openfire.ImService4Android;

import net.lorvorix.app.R;
import net.lorvorix.app.bean.Emoji;
import net.lorvorix.app.bean.User;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.app.push.AutoRunCheck;
import net.lorvorix.app.util.ConstUtil;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * The application: the app's shared state, and what starts with it (the local store, the
 * server settings, the image loader, the location client).
 */
public class StartApp extends Application {

	public static User user;
	public static boolean isLogin;
	/**
	 * The text shown for each ErrCode the servers answer (assets/exception_code.json).
	 */
	public static Map<String, String> exceptionCode = new HashMap<String, String>();
	/**
	 * The Java service's base (setting java_base_url); pages get it as "serviceUrl".
	 */
	public static String JAVA_BASE_TO_SERVICE;
	public static Point screenResolution = new Point();
	public static String city;
	public static String province;
	public static String county;
	public static List<Emoji> emojis = new ArrayList<Emoji>();
	public static LocationClient mLocationClient;
	public static String IMEI;
	public static int verionCode;
	public static String verionName;

	/**
	 * The logged-in user, else the one stored at the last login, else an empty one.
	 */
	public static User getUser_2() {
		if (user != null) {
			return user;
		}
		Object stored = DataJavaProvider.getInstance().getSingalConfigData("user");
		return stored instanceof User ? (User) stored : new User();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DataJavaProvider.init(this);
		DataProvider.LORVORIX_BASE_URL = getString(R.string.lorvorix_base_url);
		DataProvider.LBS_SEARCH_URL = getString(R.string.lbs_search_url);
		JAVA_BASE_TO_SERVICE = getString(R.string.java_base_url);
		ConstUtil.OPEN_FIRE_SERVICE_NAME = getString(R.string.openfire_service_name);
		ImService4Android.HOST = getString(R.string.openfire_host);
		ImService4Android.PORT = Integer.parseInt(getString(R.string.openfire_port));
		try (InputStream in = getAssets().open("exception_code.json")) {
			exceptionCode = JSON.parseObject(in, StandardCharsets.UTF_8, new TypeReference<HashMap<String, String>>() {
			}.getType());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}

		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getSize(screenResolution);
		IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			verionCode = info.versionCode;
			verionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		for (int code = 0x1F600; code < 0x1F650; code++) {
			emojis.add(new Emoji(new String(Character.toChars(code))));
		}

		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(DataProvider.getCacheDirectory(this))).build());
		mLocationClient = new LocationClient(this);
	}

	/**
	 * Starts the location client if needed; each fix goes to every registered listener until it
	 * is cancelled.
	 */
	public void doLocationService(BDLocationListener listener) {
		mLocationClient.registerLocationListener(listener);
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		mLocationClient.requestLocation();
	}

	public void cancelLocationService(BDLocationListener listener) {
		mLocationClient.unRegisterLocationListener(listener);
	}

	/**
	 * Stops what runs beside the screens before the process ends.
	 */
	public void exit() {
		mLocationClient.stop();
		AutoRunCheck.StopPushService(this);
	}
}
