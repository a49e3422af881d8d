/*
 * Holds nine text fields of one search record plus a selection flag, all through plain accessors
 * with no checks.
 */
package com.callano.newhuishangbao.model;

/**
 * A search that matched a business-chance keyword: telephone is the JSON "link"; check is the local selection.
 */
public class BussnessSearchRecordModel {

	/**
	 * addtime is text; no date parsing happens here.
	 */
	private String addtime;
	private String id;
	private String keyword;
	/**
	 * keyword_id is its own string, not derived from keyword or id.
	 */
	private String keyword_id;
	private String username;
	private String thumb;
	private String company;
	private String telephone;
	private String fromdev;
	/**
	 * Defaults to false, so each new record starts unselected until setCheck(true).
	 */
	private boolean check;

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setKeyword_id(String keyword_id) {
		this.keyword_id = keyword_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFromdev() {
		return fromdev;
	}

	public void setFromdev(String fromdev) {
		this.fromdev = fromdev;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
