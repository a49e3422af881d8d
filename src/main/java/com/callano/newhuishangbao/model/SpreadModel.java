package com.callano.newhuishangbao.model;

import java.io.Serializable;

/**
 * A partner site: name is the JSON "sitename", linkurl "sitelink". Serializable, as the list travels in an Intent.
 */
public class SpreadModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String linkurl;
	private boolean spreadFlag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public boolean isSpreadFlag() {
		return spreadFlag;
	}

	public void setSpreadFlag(boolean spreadFlag) {
		this.spreadFlag = spreadFlag;
	}
}
