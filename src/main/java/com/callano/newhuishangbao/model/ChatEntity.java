/*
 * Plain holder for one chat line: three strings and a direction flag, with accessors and no
 * checks.
 */
package com.callano.newhuishangbao.model;

/**
 * One line of a chat; comeMsg is true for a line received.
 */
public class ChatEntity {

	private String chatTime;
	private String userImage;
	private String content;
	/**
	 * Defaults to false, so a new entity counts as not received until setComeMsg(true).
	 */
	private boolean comeMsg;

	public String getChatTime() {
		return chatTime;
	}

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isComeMsg() {
		return comeMsg;
	}

	public void setComeMsg(boolean comeMsg) {
		this.comeMsg = comeMsg;
	}
}
