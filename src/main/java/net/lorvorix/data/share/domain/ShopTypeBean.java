/*
 * Serializable shop category with its ID, type name and type image source string.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class ShopTypeBean implements Serializable {

	private static final long serialVersionUID = 5183883346122767740L;
	
	public String shopTypeId;
	public String typeName;
	public String typeSrc;

}
