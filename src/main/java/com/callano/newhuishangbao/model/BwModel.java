/*
 * Holds eighteen text fields of one product with plain accessors and no checks. Values such as
 * price, minamount, servingyears and vip stay strings, so nothing here parses them, and each field
 * is null until set.
 */
package com.callano.newhuishangbao.model;

/**
 * A top-ranked product of a search.
 */
public class BwModel {

	private String title;
	/**
	 * price and unit are separate strings; nothing joins them.
	 */
	private String price;
	private String thumb;
	private String introduce;
	private String company;
	/**
	 * mobile and qq are kept as given, with no format checks.
	 */
	private String mobile;
	private String qq;
	/**
	 * areaid and address are stored separately; no lookup links them.
	 */
	private String areaid;
	private String username;
	private String servingyears;
	private String vip;
	private String address;
	private String itemid;
	/**
	 * group and groupid are independent; setting one leaves the other as it was.
	 */
	private String group;
	private String minamount;
	private String unit;
	private String groupid;
	/**
	 * A second image field apart from thumb; neither is filled from the other.
	 */
	private String comthumb;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getServingyears() {
		return servingyears;
	}

	public void setServingyears(String servingyears) {
		this.servingyears = servingyears;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getMinamount() {
		return minamount;
	}

	public void setMinamount(String minamount) {
		this.minamount = minamount;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getComthumb() {
		return comthumb;
	}

	public void setComthumb(String comthumb) {
		this.comthumb = comthumb;
	}
}
