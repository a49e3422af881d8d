/*
 * Carries four strings of one banner through plain getters and setters; nothing is checked or
 * derived, and each is null until set.
 */
package com.callano.newhuishangbao.model;

/**
 * A banner: pic_url is the JSON "image_src", link_url the JSON "url".
 */
public class BannerModel {

	private String pic_url;
	private String title;
	/**
	 * Kept as the given text; no URL parsing happens here.
	 */
	private String link_url;
	private String introduce;

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
