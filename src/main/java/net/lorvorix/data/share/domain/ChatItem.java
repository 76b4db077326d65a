/*
 * A mutable bean that carries a one-to-one message together with its sender fields (from*) and
 * receiver fields (to*), plus an unread count kept as text. fromAvatar and fromloginname can only
 * be written here, and position can only be read, having no setter in this class.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * One message of a one-to-one chat; the chat store keeps it serialized.
 */
public class ChatItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, null until setId is called.
	 */
	private Long id;
	/**
	 * Primitive, so a new item holds 0, which is none of the listed types, until
	 * setMessageContentType runs.
	 */
	private short messageContentType;// 1 文本 2 图片
	/**
	 * Stored as a String although its setter takes a short.
	 */
	private String userType;
	private String fromUserId;
	private String fromUserName;
	private String fromAvatar;
	private String fromloginname;
	/**
	 * Only a getter exists, so through the accessors it stays null.
	 */
	private String position;
	private String message;
	private String thumb;
	private String sentTime;
	private String touserId;
	private String touserName;
	private String tologinname;
	private String toUserphoto;
	private String toTag;
	/**
	 * Kept as text, so a count such as "3" needs parsing before any arithmetic.
	 */
	private String unreadNum;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public short getMessageContentType() {
		return messageContentType;
	}

	public void setMessageContentType(short messageContentType) {
		this.messageContentType = messageContentType;
	}

	public String getUserType() {
		return userType;
	}

	/**
	 * Converts the short to its decimal text: setUserType((short) 2) makes getUserType return "2",
	 * and a negative value keeps its minus sign.
	 */
	public void setUserType(short userType) {
		this.userType = String.valueOf(userType);
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setFromAvatar(String fromAvatar) {
		this.fromAvatar = fromAvatar;
	}

	public void setFromloginname(String fromloginname) {
		this.fromloginname = fromloginname;
	}

	public String getPosition() {
		return position;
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

	public String getSentTime() {
		return sentTime;
	}

	public void setSentTime(String sentTime) {
		this.sentTime = sentTime;
	}

	public String getTouserId() {
		return touserId;
	}

	public void setTouserId(String touserId) {
		this.touserId = touserId;
	}

	public String getTouserName() {
		return touserName;
	}

	public void setTouserName(String touserName) {
		this.touserName = touserName;
	}

	public String getTologinname() {
		return tologinname;
	}

	public void setTologinname(String tologinname) {
		this.tologinname = tologinname;
	}

	public String getToUserphoto() {
		return toUserphoto;
	}

	public void setToUserphoto(String toUserphoto) {
		this.toUserphoto = toUserphoto;
	}

	public String getToTag() {
		return toTag;
	}

	public void setToTag(String toTag) {
		this.toTag = toTag;
	}

	public String getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(String unreadNum) {
		this.unreadNum = unreadNum;
	}
}
