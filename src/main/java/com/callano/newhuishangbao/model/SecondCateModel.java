package com.callano.newhuishangbao.model;

/**
 * A second-level category id and name. Both stay null until they are set.
 */
public class SecondCateModel {
	
	private String secSupplyCatid;
	
	private String secSupplyCatname;

	public String getSecSupplyCatid() {
		return secSupplyCatid;
	}

	public void setSecSupplyCatid(String secSupplyCatid) {
		this.secSupplyCatid = secSupplyCatid;
	}

	public String getSecSupplyCatname() {
		return secSupplyCatname;
	}

	public void setSecSupplyCatname(String secSupplyCatname) {
		this.secSupplyCatname = secSupplyCatname;
	}

}
