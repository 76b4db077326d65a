package net.lorvorix.app.mainPage.bean;

import java.io.Serializable;

/**
 * A goods' detail reply: the result flag ("success" / "error") and the goods.
 */
public class GoodInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private GoodBean data;

	public String getResult() {
		return result;
	}

	public GoodBean getData() {
		return data;
	}
}
