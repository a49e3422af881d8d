/*
 * Holds an addtime string together with a list of BossListModel children.
 */
package com.callano.newhuishangbao.model;

import java.util.ArrayList;

public class BossModel 
{
	private String addtime;
	/**
	 * Starts as an empty list, so getChildList returns a non-null list until setChildList stores
	 * another reference.
	 */
	private ArrayList<BossListModel> childList = new ArrayList<BossListModel>();
	public ArrayList<BossListModel> getChildList() {
		return childList;
	}
	public void setChildList(ArrayList<BossListModel> childList) {
		this.childList = childList;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	

}
