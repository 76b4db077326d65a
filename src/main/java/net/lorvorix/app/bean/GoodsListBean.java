package net.lorvorix.app.bean;

/**
 * One goods entry of an order or cart list.
 */
public class GoodsListBean extends GoodsBean {
	private static final long serialVersionUID = 1L;
}
