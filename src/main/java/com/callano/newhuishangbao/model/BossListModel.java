/*
 * Plain holder of nine text fields for one report, set and read through accessors with no checks;
 * each is null until set.
 */
package com.callano.newhuishangbao.model;

/**
 * One report of a day's group in the boss list.
 */
public class BossListModel {

	/**
	 * Held as given; nothing here builds or checks the link.
	 */
	private String applinkurl;
	/**
	 * bigthumb and thumb are two independent image fields; neither is filled from the other.
	 */
	private String bigthumb;
	private String introduce;
	private String itemid;
	private String read_stutas;
	private String thumb;
	private String title;
	/**
	 * addtime and orderdate are separate strings; setting one does not fill the other.
	 */
	private String addtime;
	private String orderdate;

	public String getApplinkurl() {
		return applinkurl;
	}

	public void setApplinkurl(String applinkurl) {
		this.applinkurl = applinkurl;
	}

	public String getBigthumb() {
		return bigthumb;
	}

	public void setBigthumb(String bigthumb) {
		this.bigthumb = bigthumb;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setRead_stutas(String read_stutas) {
		this.read_stutas = read_stutas;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
}
