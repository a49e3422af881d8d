/*
 * Shows a shop's recommended products as items with a square thumbnail, a title and a price line.
 * getView recycles views through a ViewHolder whose updateView resizes the image, loads the thumb
 * and fills the text on every bind. A price that is missing, unparsable or below 0.01 shows the
 * negotiable-price text instead of an amount. The helper methods turn null or empty strings into
 * "" and bad numbers into 0.0.
 */
package com.callano.newhuishangbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VolleyShopInfoModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DensityUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class ShopInfoProductAdapter extends BaseAdapter {

	private List<VolleyShopInfoModel.ItemEntity.TuijiansEntity> allProductList;
	private Context context;
	
	public ShopInfoProductAdapter(Context context,List<VolleyShopInfoModel.ItemEntity.TuijiansEntity> allProductList){
		this.allProductList=allProductList;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return allProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return allProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The list is not null-checked, so a null list fails in getCount before any row is built.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_allproduct, null);
			viewHolder.info_webimage = (WebImageView)convertView.findViewById(R.id.info_webimage);
			viewHolder.productNameTextView = (TextView)convertView.findViewById(R.id.productNameTextView);
			viewHolder.priceTextView = (TextView)convertView.findViewById(R.id.priceTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.updateView(position);
		
		return convertView;
	}
	
	public class ViewHolder{
		
		private WebImageView info_webimage;
		private TextView productNameTextView;
		private TextView priceTextView;
		
		public void updateView(int position){
			
			// The square size is recomputed and applied on every bind, not only when the view is
			// first inflated.
			dealNetWorkImage(info_webimage);
			info_webimage.setImageWithURL(context, dealStrNull(allProductList
					.get(position).getThumb()),R.drawable.newdefault_100);
			productNameTextView.setText(dealStrNull(allProductList.get(position).getTitle()));
			// For example, "12.5" parses to 12.5 and shows the yuan amount. "0", "abc" and null
			// all become 0.0 and show the negotiable text.
			if(strToDouble(allProductList.get(position).getPrice())<0.01){
				priceTextView.setText("价格 面议");
			}else{
				priceTextView.setText("价格 ￥"+dealStrNull(allProductList.get(position).getPrice()));
			}
		}
	}
	
	/**
	 * CommonUtil.isEmpty decides what counts as empty. Anything it accepts is returned unchanged.
	 */
	public String dealStrNull(String str) {
		if (CommonUtil.isEmpty(str)) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * Double.valueOf throws NumberFormatException for bad text and NullPointerException for null,
	 * and both are caught so the result falls back to 0.0.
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
	 * The width is the screen width minus 26 dp, halved and used for both sides. If the screen is
	 * 1080 px and dip2px gives 78, the result is 1002, so the image is 501×501. If context is not
	 * an Activity, the cast throws, the catch returns, and the view keeps its existing layout
	 * params.
	 */
	public void dealNetWorkImage(View info_webimage) {
		float screenWidth;
		try {
			screenWidth = ((Activity) context).getWindowManager()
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
