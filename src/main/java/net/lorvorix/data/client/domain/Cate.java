/*
 * Serializable category with id, name and image; the two-argument constructor leaves cateImg null.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

public class Cate implements Serializable {

	public String cateId;
	public String cateName;
	public String cateImg;
	
	public Cate() {
		super();
	}
	
	public Cate(String id,String name) {
		super();
		this.cateId = id;
		this.cateName = name;
	}
}
