/*
 * Three strings with plain accessors; the count sum is text, so any arithmetic on it needs parsing
 * first.
 */
package com.callano.newhuishangbao.model;

/**
 * A business-chance keyword with the number of its matches.
 */
public class BesinessChanceCatchModel {

	private String id;
	private String keyword;
	private String sum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
}
