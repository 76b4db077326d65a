package net.lorvorix.app.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * The app's reversible encoding of the old API's payloads, shared with the server: the text is
 * checked with a digest, masked with a key stream made from the key, and written as URL-safe
 * Base64 without padding, so it can stand as one segment of a URL path.
 */
public class AuthCode {

	private static final int CHECK_LENGTH = 4;

	public static String encodeAgain(String plain, String key) {
		if (plain == null) {
			return "";
		}
		byte[] text = plain.getBytes(StandardCharsets.UTF_8);
		byte[] check = Arrays.copyOf(md5(concat(text, key.getBytes(StandardCharsets.UTF_8))), CHECK_LENGTH);
		byte[] masked = mask(concat(check, text), key);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(masked);
	}

	/**
	 * Returns null when the code is not one made with this key.
	 */
	public static String decodeAgain(String code, String key) {
		if (code == null) {
			return null;
		}
		try {
			byte[] data = mask(Base64.getUrlDecoder().decode(code.trim()), key);
			if (data.length < CHECK_LENGTH) {
				return null;
			}
			byte[] text = Arrays.copyOfRange(data, CHECK_LENGTH, data.length);
			byte[] check = Arrays.copyOf(md5(concat(text, key.getBytes(StandardCharsets.UTF_8))), CHECK_LENGTH);
			if (!Arrays.equals(check, Arrays.copyOf(data, CHECK_LENGTH))) {
				return null;
			}
			return new String(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static byte[] mask(byte[] data, String key) {
		byte[] seed = md5(key.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[data.length];
		byte[] block = null;
		for (int i = 0; i < data.length; i++) {
			if (i % 16 == 0) {
				block = md5(concat(seed, Integer.toString(i / 16).getBytes(StandardCharsets.UTF_8)));
			}
			out[i] = (byte) (data[i] ^ block[i % 16]);
		}
		return out;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
