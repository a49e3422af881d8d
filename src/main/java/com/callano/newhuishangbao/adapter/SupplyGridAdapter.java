/*
 * Fills SupplyActivity's grid of supply products, where each cell is half of the usable screen
 * width wide and holds a square image above a title and price line. getView sizes a cell and its
 * image once when it inflates the cell, caches the views in a ViewHolder, and then rebinds the
 * image URL and text on every call. A price that is missing, unparsable or below 0.01 shows the
 * negotiable-price text. The sizing helpers swallow any exception, which leaves the layout's own
 * sizes in place.
 */
package com.callano.newhuishangbao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.SupplyActivity;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DensityUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class SupplyGridAdapter extends BaseAdapter {

	private List<VolleyProductListModel.ItemEntity> supplyProductList;
	private SupplyActivity context;
	
	public SupplyGridAdapter(SupplyActivity context, List<VolleyProductListModel.ItemEntity> itemList){
		this.supplyProductList = itemList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list is not null-checked, so a null list throws here.
		return supplyProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return supplyProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_allproduct, null);
			viewHolder = new ViewHolder();
			viewHolder.info_webimage = (WebImageView)convertView.findViewById(R.id.info_webimage);
			viewHolder.productNameTextView = (TextView)convertView.findViewById(R.id.productNameTextView);
			viewHolder.priceTextView = (TextView)convertView.findViewById(R.id.priceTextView);
			// Sizing runs only for freshly inflated cells. Recycled cells keep the size they were
			// given then, which stays right because it depends only on the screen.
			dealNetWorkLayout(convertView);
			dealNetWorkImage(viewHolder.info_webimage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.updateView(convertView,position);
		
		return convertView;
	}
	
	public class ViewHolder{
		
		private WebImageView info_webimage;
		private TextView productNameTextView;
		private TextView priceTextView;
		
		public void updateView(View view, int position){
			info_webimage.setImageWithURL(context, dealStrNull(supplyProductList
					.get(position).getThumb()),R.drawable.newdefault_100);
			productNameTextView.setText(dealStrNull(supplyProductList.get(position).getTitle()));
			// "8" shows the yuan amount, while "", "0.001" or text that is not a number shows the
			// negotiable text.
			if(strToDouble(supplyProductList.get(position).getPrice())<0.01){
				priceTextView.setText("价格 面议");
			}else{
				priceTextView.setText("价格 ￥"+dealStrNull(supplyProductList.get(position).getPrice()));
			}
		}
	}
	
	/**
	 * Whatever CommonUtil.isEmpty reports as empty becomes "", so setText and the image loader
	 * never get null from here.
	 */
	public String dealStrNull(String str) {
		if (CommonUtil.isEmpty(str)) {
			return "";
		}
		return str;
	}

	/**
	 * Null and badly formatted prices both end in the catch and yield 0.0.
	 */
	public double strToDouble(String num){
		double strNum=0.00;
		try {
			strNum=Double.valueOf(num);
		} catch (Exception e) {
			return strNum;
		}
		return strNum;
	}
	
	/**
	 * AbsListView.LayoutParams is used because the cell is an item view of the adapter view. With
	 * a usable width of 1002 px the cell is 501 wide and 501 + 200 = 701 tall, leaving 200 px
	 * below the square image for the text.
	 */
	public void dealNetWorkLayout(View itemView) {
		float screenWidth;
		try {
			screenWidth = context.getWindowManager()
					.getDefaultDisplay().getWidth()
					- DensityUtil.dip2px(context, 26);
			AbsListView.LayoutParams linearParams = new AbsListView.LayoutParams(
					(int) (screenWidth / 2), (int) (screenWidth / 2) + (int)(screenWidth/5));
			itemView.setLayoutParams(linearParams);
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * This uses the same width as dealNetWorkLayout, so the image fills the cell's width as a
	 * square. With a usable width of 1002 px it is 501×501.
	 */
	public void dealNetWorkImage(View info_webimage) {
		float screenWidth;
		try {
			screenWidth = context.getWindowManager()
					.getDefaultDisplay().getWidth()
					- DensityUtil.dip2px(context, 26);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					(int) (screenWidth / 2), (int) (screenWidth / 2));
			info_webimage.setLayoutParams(linearParams);
		} catch (Exception e) {
			return;
		}
	}
}
