package net.lorvorix.app.data;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.JsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * Runs the old API's CommonRequests through JsonNetwork. Its settings and single data are those
 * of DataJavaProvider: the app keeps one local store.
 */
public class DataProvider {

	/**
	 * The old API's base (setting lorvorix_base_url); a request goes to
	 * base + method name + "/action/android/code/" + its encoded input.
	 */
	public static String LORVORIX_BASE_URL;
	/**
	 * The place search of the map web API (setting lbs_search_url).
	 */
	public static String LBS_SEARCH_URL;
	/**
	 * The AuthCode key the old API and its server share.
	 */
	public static final String KEY = "lorvorix-app";
	public static String IMEI;

	private static DataProvider instance;

	private final Set<JsonNetwork.IJsonResultListener> mListeners = Collections
			.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<JsonNetwork.IJsonResultListener, Boolean>()));

	public interface ClearCacheCompletedListener {
		public void onClearCompleted(int percent);
	}

	public static synchronized DataProvider getInstance() {
		if (instance == null) {
			instance = new DataProvider();
		}
		return instance;
	}

	public static DataProvider getInstance(Context context) {
		return getInstance();
	}

	/**
	 * The reply reaches the listener unless cancelListener came first.
	 */
	public void getCommonRequest(Context context, CommonRequest request, final JsonNetwork.IJsonResultListener listener) {
		mListeners.add(listener);
		JsonNetwork task = new JsonNetwork(context, listener);
		task.addDoworkCompletedNotify(new JsonNetwork.IAsyworkCompleted() {
			@Override
			public boolean hasCancel(CommonResponse response) {
				return !mListeners.contains(listener);
			}
		});
		task.execute(request);
	}

	public void cancelListener(JsonNetwork.IJsonResultListener listener) {
		mListeners.remove(listener);
	}

	public String getSettingsValue(String key) {
		return DataJavaProvider.getInstance().getSettingsValue(key);
	}

	public Object getSingalData(String key, long now) {
		return DataJavaProvider.getInstance().getSingalData(key, now);
	}

	public void setSingalData(String key, Object value) {
		DataJavaProvider.getInstance().setSingalData(key, value);
	}

	/**
	 * Empties the image cache, the folder the "mine" page measures.
	 */
	public void ClearCacheData(Context context) {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		delete(getCacheDirectory(context));
	}

	public static File getCacheDirectory(Context context) {
		return StorageUtils.getOwnCacheDirectory(context,
				Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/cache/");
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
				child.delete();
			}
		}
	}
}
