/*
 * Checks that AuthCode's encoding, made from letters, digits, "_" and "-" only, decodes back with
 * the same key, and gives null for another key or an altered code.
 */
package net.lorvorix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthCodeTest {

	private static final String KEY = "test-key";

	@Test
	public void encodedTextComesBackOnlyWithItsKey() {
		String plain = "{\"userId\":\"7\",\"name\":\"张三 / a?b#c%d\"}";
		String code = AuthCode.encodeAgain(plain, KEY);
		// The plain text holds Chinese, "/", "?", "#" and "%", and none of them may survive into
		// the code.
		assertTrue(code, code.matches("[A-Za-z0-9_-]+"));
		assertEquals(plain, AuthCode.decodeAgain(code, KEY));
		assertNull(AuthCode.decodeAgain(code, "other-key"));
		assertNull(AuthCode.decodeAgain("x" + code, KEY));
	}
}
