/*
 * Holds one first-level category: its id, name, image name, a joined child-name string and a list
 * of ChildCate entries, each with a child id and name.
 */
package com.callano.newhuishangbao.model;

import java.util.ArrayList;

public class FisrtCateModel 
{
	/**采购分类一级分类拼接的名列表*/
	private String supplyChildCate;
	/**采购分类一级分类id*/
	private String supplyCatid;
	/**采购分类一级分类名*/
	private String supplyCatname;
	/**采购分类一级分类中文图名*/
	private String supplyThume;
	/**采购分类一级分类中二级分类id和分类名拼起来的id列表*/
	private ArrayList<ChildCate> childCateArray = new ArrayList<ChildCate>();
	
	
	/**
	 * 定义一级分类中二级分类的类，内部包含二级分类的id和名字
	 *
	 */
	public class ChildCate
	{
		/**采购分类二级分类id*/
		private String supplyChildCatid;
		/**采购分类二级分类名称*/
		private String supplyChildCatname;
		public String getSupplyChildCatid() {
			return supplyChildCatid;
		}
		public void setSupplyChildCatid(String supplyChildCatid) {
			this.supplyChildCatid = supplyChildCatid;
		}
		public String getSupplyChildCatname() {
			return supplyChildCatname;
		}
		public void setSupplyChildCatname(String supplyChildCatname) {
			this.supplyChildCatname = supplyChildCatname;
		}
	}
	/**
	 * The list starts empty, so this getter returns a usable list until the setter replaces it.
	 * ChildCate is an inner, non-static class, so each element must be built from an enclosing
	 * FisrtCateModel, for example model.new ChildCate().
	 */
	public ArrayList<ChildCate> getChildCateArray() {
		return childCateArray;
	}
	public void setChildCateArray(ArrayList<ChildCate> childCateArray) {
		this.childCateArray = childCateArray;
	}
	
	/**
	 * supplyChildCate is a single string kept alongside childCateArray; nothing here keeps the two
	 * in step.
	 */
	public String getSupplyChildCate() {
		return supplyChildCate;
	}
	public void setSupplyChildCate(String supplyChildCate) {
		this.supplyChildCate = supplyChildCate;
	}
	
	public String getSupplyCatid() {
		return supplyCatid;
	}
	public void setSupplyCatid(String supplyCatid) {
		this.supplyCatid = supplyCatid;
	}
	public String getSupplyCatname() {
		return supplyCatname;
	}
	public void setSupplyCatname(String supplyCatname) {
		this.supplyCatname = supplyCatname;
	}
	public String getSupplyThume() {
		return supplyThume;
	}
	public void setSupplyThume(String supplyThume) {
		this.supplyThume = supplyThume;
	}

}
