/*
 * Holds seventeen text fields of one message record, each set and read through plain accessors.
 * Nothing is validated, parsed or derived, so every field is null until its setter runs.
 */
package com.callano.newhuishangbao.model;

/**
 * A message left on a business chance.
 */
public class BussinessChanceCatchHandModel {

	private String id;
	/**
	 * id and itemid are separate strings; itemid is not derived from id.
	 */
	private String itemid;
	private String moduleid;
	private String fromuser;
	private String touser;
	private String readstatus;
	/**
	 * status is independent of readstatus; setting either leaves the other unchanged.
	 */
	private String status;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String replytime;
	private String content;
	private String fromdev;
	private String todev;
	/**
	 * Stored as given; no number format is checked.
	 */
	private String tousertelephone;
	private String title;
	/**
	 * price is text like the rest, with no numeric checks.
	 */
	private String price;
	private String company;
	private String thumb;
	private String keyword;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public void setReadstatus(String readstatus) {
		this.readstatus = readstatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReplytime() {
		return replytime;
	}

	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFromdev() {
		return fromdev;
	}

	public void setFromdev(String fromdev) {
		this.fromdev = fromdev;
	}

	public void setTodev(String todev) {
		this.todev = todev;
	}

	public String getTousertelephone() {
		return tousertelephone;
	}

	public void setTousertelephone(String tousertelephone) {
		this.tousertelephone = tousertelephone;
	}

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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
