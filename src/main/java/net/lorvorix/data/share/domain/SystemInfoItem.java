/*
 * A mutable bean for one system message: sender identity (userId, nickName, avator), text (title,
 * message), tag, remarks, a numeric time and an int state. title, message and time can be set but
 * have no getter here.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * One system message (e.g. a friend request); the chat store keeps it serialized.
 */
public class SystemInfoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so null until setId is called.
	 */
	private Long id;
	private String userId;
	private String nickName;
	private String avator;
	private String title;
	private String message;
	private String tag;
	private String remarks;
	/**
	 * Primitive long, so 0 until setTime runs; there is no getter for it in this class.
	 */
	private long time;
	/**
	 * 0 on a new item until setState is called.
	 */
	private int state;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
