/*
 * Holds one push message as four text fields with plain getters and setters; nothing is checked or
 * converted, so any field stays null until its setter runs.
 */
package com.callano.newhuishangbao.model;

/**
 * A push message.
 */
public class PushModel {

	private String itemid;
	private String title;
	/**
	 * Kept as text exactly as set; no parsing to a date happens here.
	 */
	private String time;
	private String content;

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
