package net.lorvorix.data.client.domain;

import java.io.Serializable;

/**
 * One ad of a home category tile (element of GetIndexImgResponse.getList()); img is the picture's
 * URL that the tile turns over to.
 */
public class AdvItem implements Serializable {
	public String img;

	public String getImg() {
		return img;
	}
}
