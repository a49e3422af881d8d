/*
 * Holds six text fields of one product, each with a plain getter and setter and no checks; every
 * field is null until set.
 */
package com.callano.newhuishangbao.model;

/**
 * A product of a shop's product list.
 */
public class AllProductModel {

	private String itemid;
	private String elite;
	private String hits;
	/**
	 * Price and hits are kept as text, so nothing here parses or validates them.
	 */
	private String price;
	private String thumb;
	private String title;

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getElite() {
		return elite;
	}

	public void setElite(String elite) {
		this.elite = elite;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
