package com.callano.newhuishangbao.model;

import java.io.Serializable;

/**
 * A business-chance keyword; addtime is its age in days. Serializable, as the list travels in a Bundle.
 */
public class KeyWordsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String keyword;
	private String addtime;
	private boolean check;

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

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
