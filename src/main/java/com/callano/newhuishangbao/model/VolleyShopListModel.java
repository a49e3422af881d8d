/*
 * Holds a list of entries, each a flat set of String fields such as company, address and
 * telephone, together with a PagesEntity of paging counters. The classes only store what a caller
 * sets and return it unchanged, so the list and the pages object stay null until they are set.
 */
package com.callano.newhuishangbao.model;

import java.util.List;

/***
 * 查询店铺列表
 *
 */
public class VolleyShopListModel {
	private List<ItemEntity> item;
	private PagesEntity pages;

	/**
	 * Keeps the caller's list by reference, so later changes to that list show through getItem().
	 */
	public void setItem(List<ItemEntity> item) {
		this.item = item;
	}

	/**
	 * The parameter is named page but fills the pages field.
	 */
	public void setPages(PagesEntity page) {
		this.pages = page;
	}

	public List<ItemEntity> getItem() {
		return item;
	}

	public PagesEntity getPages() {
		return pages;
	}

	/**
	 * Shares its simple name with VolleyShopInfoModel.ItemEntity but is a separate, smaller type
	 * with no link to it.
	 */
	public static class ItemEntity {
		private String username;
		private String group;
		private String mode;
		private String areaid;
		private String address;
		private String business;
		private String dcompany;
		private String thumb;
		private String groupid;
		private String company;
		private String vip;

		/**
		 * 电话
		 */
		private String telephone;
		public void setMode(String mode) {
			this.mode = mode;
		}

		public void setAreaid(String areaid) {
			this.areaid = areaid;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setBusiness(String business) {
			this.business = business;
		}

		public void setDcompany(String dcompany) {
			this.dcompany = dcompany;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public void setGroupid(String groupid) {
			this.groupid = groupid;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public void setVip(String vip) {
			this.vip = vip;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public String getMode() {
			return mode;
		}

		public String getAreaid() {
			return areaid;
		}

		public String getAddress() {
			return address;
		}

		public String getBusiness() {
			return business;
		}

		public String getDcompany() {
			return dcompany;
		}

		public String getThumb() {
			return thumb;
		}

		public String getGroupid() {
			return groupid;
		}

		public String getCompany() {
			return company;
		}

		public String getVip() {
			return vip;
		}

		public String getUsername() {
			return username;
		}

		public String getGroup() {
			return group;
		}
	}

	public static class PagesEntity {
		/**
		 * page : 1
		 * pageCount : 10
		 * totalnum : 97
		 */
		private int page;
		/**
		 * page and pageCount are ints and read 0 when never set, while totalnum is a String and
		 * reads null. Comparing totalnum with the counts needs Integer.parseInt first, which turns
		 * "97" into 97 and throws on null or non-numeric text.
		 */
		private int pageCount;
		private String totalnum;

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		public void setTotalnum(String totalnum) {
			this.totalnum = totalnum;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public int getPageCount() {
			return pageCount;
		}

		public String getTotalnum() {
			return totalnum;
		}

		public int getPage() {
			return page;
		}
	}
}
