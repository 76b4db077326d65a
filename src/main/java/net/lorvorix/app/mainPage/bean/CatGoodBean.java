package net.lorvorix.app.mainPage.bean;

import java.io.Serializable;

/**
 * The goods of one category of a shop.
 */
public class CatGoodBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
