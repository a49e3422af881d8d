/*
 * Holds one page of menu data: a list of ItemEntity entries, each with catid, catname and thumb,
 * plus a PagesEntity with the paging figures.
 */
package com.callano.newhuishangbao.model;

import java.util.List;

public class InfoMenuListModel {

	/**
	 * Both item and pages stay null until their setters run.
	 */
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
	 * Static nested, so entries can be created without an enclosing InfoMenuListModel.
	 */
	public static class ItemEntity {

		private String catid;
		private String catname;
		private String thumb;
		public void setCatid(String catid) {
			this.catid = catid;
		}
		public void setCatname(String catname) {
			this.catname = catname;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public String getCatid() {
			return catid;
		}
		public String getCatname() {
			return catname;
		}
		public String getThumb() {
			return thumb;
		}

	}

	public static class PagesEntity {

		private int pageCount;
		/**
		 * totalnum is a String while page and pageCount are ints, so a numeric total has to be
		 * parsed by the caller; the ints read 0 when never set.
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
