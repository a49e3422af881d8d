package com.callano.newhuishangbao.model;

/**
 * A row of the search history: time in milliseconds, tag the search type, name the word.
 */
public class SearchRecordModel {

	private String time;
	private String tag;
	private String name;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
