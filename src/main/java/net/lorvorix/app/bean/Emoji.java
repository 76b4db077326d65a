package net.lorvorix.app.bean;

/**
 * One emoji of the chat panels: its text, as it goes into a message.
 */
public class Emoji {
	private String text;

	public Emoji(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
