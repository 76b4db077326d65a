package net.lorvorix.app.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * The emojis of the chats are Unicode characters, which the text views draw themselves.
 */
public class EmojiUtil {

	/**
	 * The text of a chat message, emojis included, ready to be shown or put in the input.
	 */
	public static SpannableString getEmotionContent(Context context, String text) {
		return new SpannableString(text);
	}
}
