/*
 * Holds one member photo as seven text fields set one by one. Being Serializable lets a whole list
 * of them be put in an Intent extra.
 */
package com.callano.newhuishangbao.model;

import java.io.Serializable;

/**
 * A photo of a member: bigImg is the JSON "big", middleImg "middle". Serializable, as the list travels in an Intent.
 */
public class VipMyPhotoModel implements Serializable {

	/**
	 * Fixed at 1 so that an instance serialized into an Intent and read back within the app
	 * matches this class.
	 */
	private static final long serialVersionUID = 1L;

	private String itemid;
	private String title;
	private String introduce;
	private String addtime;
	private String thumb;
	/**
	 * Both image fields keep the server's text as given; neither is turned into a full address
	 * here.
	 */
	private String bigImg;
	private String middleImg;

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

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public void setMiddleImg(String middleImg) {
		this.middleImg = middleImg;
	}
}
