/*
 * Holds one page of product list entries. item is a list of ItemEntity summaries with area, id,
 * thumb, price, company, title, username and group fields plus several flag strings, and pages
 * holds the paging figures. Both top-level fields stay null until set.
 */
package com.callano.newhuishangbao.model;

import java.util.List;

public class VolleyProductListModel {

	private List<ItemEntity> item;
	private PagesEntity pages;
	public void setItem(List<ItemEntity> item) {
		this.item = item;
	}
	public void setPages(PagesEntity pages) {
		this.pages = pages;
	}
	public List<ItemEntity> getItem() {
		return item;
	}
	public PagesEntity getPages() {
		return pages;
	}

	/**
	 * Static nested, so entries can be created without a VolleyProductListModel instance.
	 */
	public static class ItemEntity {

		private String area;
		private String itemid;
		/**
		 * isking and isleader are Strings, not booleans, so callers must compare their text to
		 * decide a state; nothing here converts them.
		 */
		private String isking;
		private String isleader;
		private String thumb;
		private String price;
		private String groupid;
		private String company;
		/**
		 * Unlike the other fields, servingyears has its accessors placed right after its
		 * declaration; Java allows members in any order, so the pair is a plain read and write
		 * like the rest.
		 */
		private String servingyears;
		public String getServingyears() {
			return servingyears;
		}
		public void setServingyears(String servingyears) {
			this.servingyears = servingyears;
		}
		/**
		 * title, vip, username and group are declared after the servingyears accessors and are
		 * plain strings, read and written unchanged.
		 */
		private String title;
		private String vip;
		private String username;
		private String group;
		public void setArea(String area) {
			this.area = area;
		}
		public void setItemid(String itemid) {
			this.itemid = itemid;
		}
		public void setIsking(String isking) {
			this.isking = isking;
		}
		public void setIsleader(String isleader) {
			this.isleader = isleader;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setGroupid(String groupid) {
			this.groupid = groupid;
		}
		public void setCompany(String company) {
			this.company = company;
		}
		public void setTitle(String title) {
			this.title = title;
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
		public String getArea() {
			return area;
		}
		public String getItemid() {
			return itemid;
		}
		public String getIsking() {
			return isking;
		}
		public String getIsleader() {
			return isleader;
		}
		public String getThumb() {
			return thumb;
		}
		public String getPrice() {
			return price;
		}
		public String getGroupid() {
			return groupid;
		}
		public String getCompany() {
			return company;
		}
		public String getTitle() {
			return title;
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

		private int pageCount;
		/**
		 * totalnum is a String while page and pageCount are ints that read 0 until set, so the
		 * caller has to parse a total count before using it as a number.
		 */
		private String totalnum;
		private int page;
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
