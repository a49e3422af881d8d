/*
 * Holds a single product detail record. item is one ItemEntity, not a list, and pages is a plain
 * String rather than the PagesEntity used by the list models. ItemEntity carries the product's
 * text fields, several image strings, company and user details and contact numbers, all as strings
 * with paired getters and setters.
 */
package com.callano.newhuishangbao.model;

public class VolleyProductInfoModel {

	private ItemEntity item;
	/**
	 * pages is a bare String, so any paging value arrives unparsed, and it is null until set.
	 */
	private String pages;
	public void setItem(ItemEntity item) {
		this.item = item;
	}
	public void setPages(String pages) {
		this.pages = pages;
	}
	public ItemEntity getItem() {
		return item;
	}
	public String getPages() {
		return pages;
	}

	/**
	 * Static nested, so a record can exist without an enclosing VolleyProductInfoModel.
	 */
	public static class ItemEntity {

		private String standard;
		private String applinkurl;
		private String address;
		/**
		 * thumb, thumb1, thumb2 and cthumb are four separate image strings; nothing here links or
		 * orders them.
		 */
		private String thumb;
		private String qq;
		private String groupid;
		private String telephone;
		private String title;
		private String cthumb;
		private String areaid;
		/**
		 * price is kept as a String, so a numeric value has to be parsed before any arithmetic,
		 * and text that is not a number stays exactly as given.
		 */
		private String price;
		private String thumb1;
		private String company;
		private String model;
		private String linkurl;
		private String thumb2;
		private String username;
		private String group;
		/**
		 * The qq accessors come before the others but behave like every other pair: a straight
		 * read and write of one field.
		 */
		public String getQq() {
			return qq;
		}
		public void setQq(String qq) {
			this.qq = qq;
		}
		public void setStandard(String standard) {
			this.standard = standard;
		}
		public void setApplinkurl(String applinkurl) {
			this.applinkurl = applinkurl;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public void setGroupid(String groupid) {
			this.groupid = groupid;
		}
		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setCthumb(String cthumb) {
			this.cthumb = cthumb;
		}
		public void setAreaid(String areaid) {
			this.areaid = areaid;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setThumb1(String thumb1) {
			this.thumb1 = thumb1;
		}
		public void setCompany(String company) {
			this.company = company;
		}
		public void setModel(String model) {
			this.model = model;
		}
		public void setLinkurl(String linkurl) {
			this.linkurl = linkurl;
		}
		public void setThumb2(String thumb2) {
			this.thumb2 = thumb2;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public void setGroup(String group) {
			this.group = group;
		}
		public String getStandard() {
			return standard;
		}
		public String getApplinkurl() {
			return applinkurl;
		}
		public String getAddress() {
			return address;
		}
		public String getThumb() {
			return thumb;
		}
		public String getGroupid() {
			return groupid;
		}
		public String getTelephone() {
			return telephone;
		}
		public String getTitle() {
			return title;
		}
		public String getCthumb() {
			return cthumb;
		}
		public String getAreaid() {
			return areaid;
		}
		public String getPrice() {
			return price;
		}
		public String getThumb1() {
			return thumb1;
		}
		public String getCompany() {
			return company;
		}
		public String getModel() {
			return model;
		}
		public String getLinkurl() {
			return linkurl;
		}
		public String getThumb2() {
			return thumb2;
		}
		public String getUsername() {
			return username;
		}
		public String getGroup() {
			return group;
		}

	}

}
