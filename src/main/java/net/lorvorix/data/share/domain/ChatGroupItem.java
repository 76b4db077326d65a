/*
 * A plain mutable bean: each field is read and written through its own accessor with no checks, so
 * any field keeps its default (null, 0 or false) until its setter runs. redpacketId and
 * redpacketNone belong with the red-packet content types listed beside messageContentType.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * One message of a group chat; the chat store keeps it serialized.
 */
public class ChatGroupItem implements Serializable {
	/**
	 * Kept at 1L; Java serialization refuses to read back stored items whose stream UID differs
	 * from the class's.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * A boxed Short, so it is null until set, and unboxing that null throws NullPointerException;
	 * ChatItem uses a primitive short instead.
	 */
	private Short messageContentType;// 1 文本 2 图片 3 红包 4 红包记录 ...
	/**
	 * Has a setter but no getter in this class.
	 */
	private short userType;
	private String fromUserId;
	private String fromGroupId;
	private String username;
	private String userphoto;
	private String message;
	private String thumb;
	private String url;
	/**
	 * Kept as text, not as a parsed time.
	 */
	private String addtime;
	private String redpacketId;
	/**
	 * false on a new item until setRedpacketNone runs.
	 */
	private boolean redpacketNone;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Short getMessageContentType() {
		return messageContentType;
	}

	public void setMessageContentType(Short messageContentType) {
		this.messageContentType = messageContentType;
	}

	public void setUserType(short userType) {
		this.userType = userType;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromGroupId() {
		return fromGroupId;
	}

	public void setFromGroupId(String fromGroupId) {
		this.fromGroupId = fromGroupId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getRedpacketId() {
		return redpacketId;
	}

	public void setRedpacketId(String redpacketId) {
		this.redpacketId = redpacketId;
	}

	public boolean isRedpacketNone() {
		return redpacketNone;
	}

	public void setRedpacketNone(boolean redpacketNone) {
		this.redpacketNone = redpacketNone;
	}
}
