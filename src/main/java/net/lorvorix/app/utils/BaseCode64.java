package net.lorvorix.app.utils;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 of the H5 pages' requests.
 */
public class BaseCode64 {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/**
	 * @throws IOException when the text is not Base64
	 */
	public static byte[] decode(String text) throws IOException {
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
