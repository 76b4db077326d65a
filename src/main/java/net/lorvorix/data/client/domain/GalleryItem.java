package net.lorvorix.data.client.domain;

/**
 * One picture of a goods' gallery.
 */
public class GalleryItem {

	public String goodsImg;

	public String getGoodsImg() {
		return goodsImg;
	}
}
