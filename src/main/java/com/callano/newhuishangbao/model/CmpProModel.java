/*
 * Serializable holder for one product entry: its title, link, thumbnail, id and two UI flags, read
 * and written only through getter and setter pairs.
 */
package com.callano.newhuishangbao.model;

import java.io.Serializable;

public class CmpProModel implements Serializable
{
	/**
	 * Fixed at 1L so serialized instances keep matching this class; changing it stops previously
	 * serialized forms from loading.
	 */
	private static final long serialVersionUID = 1L;
	/**产品标题*/
	private String proTitle;
	/**点击进入后产品的连接地址*/
	private String linkurl;
	/**产品的缩略图*/
	private String proThumb;
	/**产品的id*/
	private String proItemid;
	/**产品列表中产品的选中状态*/
	private boolean isCheck = false;
	/**点击二维码分享列表是否展开*/
	private boolean spreadFlag = false;
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public String getProThumb() {
		return proThumb;
	}
	public void setProThumb(String proThumb) {
		this.proThumb = proThumb;
	}
	public boolean isSpreadFlag() {
		return spreadFlag;
	}
	public void setSpreadFlag(boolean spreadFlag) {
		this.spreadFlag = spreadFlag;
	}
	/**
	 * Static accessor for the serialVersionUID constant; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getProTitle() {
		return proTitle;
	}
	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}
	public String getProItemid() {
		return proItemid;
	}
	public void setProItemid(String proItemid) {
		this.proItemid = proItemid;
	}
}
