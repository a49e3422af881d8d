/*
 * Shows product groups in an expandable list where each group has exactly one child, a grid of
 * that group's products. Group titles come from the "txt" entry of each map in list, and grid
 * items come from the matching inner list of allProduct, wrapped in an AllProductAdapter. The
 * adapter is the click listener of every grid it builds, so tapping a product opens
 * ProductInfoActivity with that product's itemid. The context must be a BaseActivity, because
 * getChildView casts it to one.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.BaseActivity;
import com.callano.newhuishangbao.activity.ProductInfoActivity;
import com.callano.newhuishangbao.customview.MyGridView;
import com.callano.newhuishangbao.model.AllProductModel;
import com.callano.newhuishangbao.model.VolleyShopInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableGridAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener{

	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Overwritten by each getChildView call, so it refers only to the most recently built grid.
	 */
	private MyGridView gridview;
	private VolleyShopInfoModel shopInfoModel;
	List<AllProductModel> child_array;
	List<List<AllProductModel>> allProduct;
	
	public ExpandableGridAdapter(Context context, List<Map<String, Object>> list, List<List<AllProductModel>> allProduct) {
		super();
		this.context = context;
		this.list = list;
		this.allProduct = allProduct;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The single child is the whole product grid, not one product, so the list only asks for
		// child position 0 and getChild returns just the group's first product.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition).get("txt");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return allProduct.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, so they identify the same entry only while the group
		// lists keep their order.
		return true;
	}
	
	
	/**布局中的父布局
	 * 
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new group view is inflated on every call; convertView is not reused.
		LinearLayout groupView = (LinearLayout) LinearLayout.inflate(context, R.layout.shop_info_gridview_group_layout,null);
		TextView group_title = (TextView) groupView.findViewById(R.id.group_title);
		group_title.setText(list.get(groupPosition).get("txt").toString());
		return groupView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		RelativeLayout childView = (RelativeLayout) RelativeLayout.inflate(context,R.layout.item_grid_child_layout, null);
		gridview = (MyGridView) childView.findViewById(R.id.gridview);
		
		//判断groupPosition中的数字，然后从groupPosition中拿出相对应的数据
		child_array = new ArrayList<AllProductModel>();
			// Only groups 0 and 1 receive product lists. Any later group keeps the empty list
			// created just above and shows an empty grid.
			if(groupPosition == 0){
			child_array =  allProduct.get(groupPosition);
			}else if(groupPosition == 1){
				child_array = allProduct.get(groupPosition);
		}
		
		gridview.setAdapter(new AllProductAdapter((BaseActivity)context, child_array));
		
		//设置grideview每一个item的点击事件
		gridview.setOnItemClickListener(this);
		return childView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Relies on the grid's adapter returning an AllProductModel from getItemAtPosition. One
		// handler serves every group's grid, since parent identifies which grid was tapped.
		AllProductModel model = (AllProductModel) parent.getItemAtPosition(position);
		context.startActivity(new Intent(context,ProductInfoActivity.class)
		.putExtra("itemid", model.getItemid()));
	}

}
