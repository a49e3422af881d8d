/*
 * Carries the reply of a login or an upload as six text fields filled through setters. SaoMaLogin
 * reads tags, then either stores cmpLogo and cmpName or shows errorMsg.
 */
package com.callano.newhuishangbao.model;

/**
 * A login or upload reply: cmpLogo is the JSON "image", cmpName "company", errorMsg "error", imgPath "path".
 */
public class VipModel {

	/**
	 * SaoMaLogin compares this with the literal "1"; any other value, null included, is not a
	 * success.
	 */
	private String tags;
	private String cmpLogo;
	private String cmpName;
	private String errorMsg;
	private String status;
	private String imgPath;

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCmpLogo() {
		return cmpLogo;
	}

	public void setCmpLogo(String cmpLogo) {
		this.cmpLogo = cmpLogo;
	}

	public String getCmpName() {
		return cmpName;
	}

	public void setCmpName(String cmpName) {
		this.cmpName = cmpName;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
