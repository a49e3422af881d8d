/*
 * Holds one page of list entries. item is a list of ItemEntity records, each with an id, link,
 * thumb, introduction, title and two time strings, and pages holds the paging figures. Both
 * top-level fields are null until set.
 */
package com.callano.newhuishangbao.model;

import java.util.List;

public class VolleyInfoModel {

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
	 * Static nested, so records can be built on their own without a VolleyInfoModel instance.
	 */
	public static class ItemEntity {

		private String itemid;
		/**
		 * applinkurl is stored exactly as given; nothing here checks that it is a valid link.
		 */
		private String applinkurl;
		private String thumb;
		private String introduce;
		/**
		 * addtime and edittime are kept as raw strings; no parsing or format check happens here.
		 */
		private String addtime;
		private String title;
		private String edittime;
		public void setItemid(String itemid) {
			this.itemid = itemid;
		}
		public void setApplinkurl(String applinkurl) {
			this.applinkurl = applinkurl;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
		public void setTitle(String title) {
			this.title = title;
	    }    
	    public void setEdittime(String edittime) {
	        this.edittime = edittime;
	    }
		public String getItemid() {
			return itemid;
		}
		public String getApplinkurl() {
			return applinkurl;
		}
		public String getThumb() {
			return thumb;
		}
		public String getIntroduce() {
			return introduce;
		}
		public String getAddtime() {
			return addtime;
		}
		public String getTitle() {
			return title;
		}
	    public String getEdittime() {
	        return edittime;
	    }

	}

	public static class PagesEntity {

		private int pageCount;
		/**
		 * totalnum is text while page and pageCount are ints that read 0 until set, so a total
		 * must be parsed before any arithmetic.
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
