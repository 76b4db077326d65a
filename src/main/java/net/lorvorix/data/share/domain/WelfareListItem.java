/*
 * Mutable bean for one gift: every field has a setter, but only name, imgSrc, nums, endTime and
 * isGet can be read back through getters here. nums is a boxed Integer that may be null, while
 * lessNums and isGet are ints that start at 0.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 福利: one free gift a shop gives away. isGet is 1 once the user has got it.
 */
public class WelfareListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String freeId;
	private String name;
	private String imgSrc;
	/**
	 * Boxed, so getNums can return null, and unboxing that to an int throws NullPointerException.
	 */
	private Integer nums;// 每次送出的数量
	private int lessNums;
	private String type;
	private String info;
	private String startTime;
	private String endTime;
	private String status;
	/**
	 * 0 until setIsGet runs, so a new item reads as not yet got.
	 */
	private int isGet;

	public void setFreeId(String freeId) {
		this.freeId = freeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public Integer getNums() {
		return nums;
	}

	public void setNums(Integer nums) {
		this.nums = nums;
	}

	public void setLessNums(int lessNums) {
		this.lessNums = lessNums;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIsGet() {
		return isGet;
	}

	public void setIsGet(int isGet) {
		this.isGet = isGet;
	}
}
