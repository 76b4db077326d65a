package net.lorvorix.app.utils;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package.
 */
public class DownLoadManager {

	/**
	 * Downloads url into update.apk on the external storage, showing the progress on pd. Returns
	 * null when no external storage is mounted.
	 */
	public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		pd.setMax(conn.getContentLength());
		File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
		try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		} finally {
			conn.disconnect();
		}
		return file;
	}
}
