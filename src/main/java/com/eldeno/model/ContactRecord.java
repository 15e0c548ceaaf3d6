/*
 * Holds one message's fields as plain strings, filled through setters. All values stay strings,
 * including isRead and addTime, so any flag or date check has to parse them.
 */
package com.eldeno.model;

/** One message of the message list. */
public class ContactRecord {
	private String msgId;
	private String title;
	private String type;
	private String addTime;
	private String content;
	private String jumpUrl;
	/**
	 * Kept as a string, not a boolean; this class puts no limit on which values it may hold.
	 */
	private String isRead;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
