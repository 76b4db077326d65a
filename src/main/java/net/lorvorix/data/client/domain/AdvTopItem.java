package net.lorvorix.data.client.domain;

import java.io.Serializable;

/**
 * One ad of the home page's top banner. imgType tells what a tap opens: 1 proxy, 2/3/5 goods,
 * 4 shop, 7 the web page url; mainId is the id of what it opens.
 */
public class AdvTopItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String img;
	public String imgType;
	public String mainId;
	public String name;
	public String url;

	public String getImg() {
		return img;
	}

	public String getImgType() {
		return imgType;
	}

	public String getName() {
		return name;
	}
}
