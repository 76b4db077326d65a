package net.lorvorix.app.mainPage.bean;

import java.io.Serializable;

/**
 * A goods of the shop, as the goods replies carry it under data.goods.
 */
public class Good implements Serializable {
	private static final long serialVersionUID = 1L;
}
