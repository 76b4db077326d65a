/*
 * Serializable holder for an image and a gallery id; the one-argument constructor sets only the
 * image.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

/**
 * @descirbe : 参加组团时广告bean
 */
public class CountryAdvListItem implements Serializable{
	public String image;
	public String galleryId;

	public CountryAdvListItem() {

	}

	public CountryAdvListItem(String image) {
		this.image = image;
	}
}
