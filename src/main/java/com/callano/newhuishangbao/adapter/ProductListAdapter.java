/*
 * Binds product items into product_list_adapter rows, each showing a thumbnail, the title, a price
 * or 面议, and a shop line. The shop line goes through Html.fromHtml so that industry-king sellers
 * get an orange label with their serving years after the company name. Rows are recycled through a
 * ViewHolder kept in the view's tag, and setList swaps the backing list.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VolleyProductListModel.ItemEntity;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private Context 		context;
	private List<ItemEntity> 	list;

	public ProductListAdapter(Context context, List<ItemEntity> list) {
		super();
		this.list      = list;
		this.context   = context;
	}

	/**
	 * Only the reference is stored. getCount and getView read the new list the next time they are
	 * called.
	 */
	public void setList(List<ItemEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked to bind anything.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(list!=null){
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.product_list_adapter, null);
				viewHolder.iv=(WebImageView) convertView
						.findViewById(R.id.iv_collectionPic);
				viewHolder.productNameTextView=(TextView) convertView
						.findViewById(R.id.productNameTextView);
				viewHolder.productPriceTextView=(TextView) convertView
						.findViewById(R.id.productPriceTextView);
				viewHolder.shopInfoTextView=(TextView) convertView
						.findViewById(R.id.shopInfoTextView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.iv.setImageWithURL(context, list.get(position).getThumb(), R.drawable.default_100, 300);
			viewHolder.productNameTextView.setText(list.get(position).getTitle());
			// Same price rule as the collection list: a value parsing to zero, or none that
			// parses, shows 面议.
			if (0.0!=CommonUtil.priceOf(list.get(position).getPrice())) {
				viewHolder.productPriceTextView.setText("￥"+list.get(position).getPrice());
			}else {
				viewHolder.productPriceTextView.setText("面议");
			}
			String str;
			// Only the exact string "1" marks a king seller; null or any other value shows the
			// company alone. For company "X" and servingyears "3", the line is X followed by an
			// orange 行业标王[3年].
			if ("1".equals(list.get(position).getIsking())) {
				str = list.get(position).getCompany()+"" +
						"  <font color='#FF6908'>"+
						"行业标王[" +
						list.get(position).getServingyears()+
						"年]</font>";
			}else {
				str = list.get(position).getCompany();
			}
			// Both branches go through Html.fromHtml, so any markup characters in the company name
			// are parsed as HTML too.
			viewHolder.shopInfoTextView.setText(Html.fromHtml(str));
			view = convertView;
		}
		return view;
	}

	class ViewHolder{
		WebImageView iv;
		TextView	productNameTextView;
		TextView	productPriceTextView;
		TextView	shopInfoTextView;
	}

}
