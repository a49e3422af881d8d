/*
 * Shows shops as rows with company, business mode, goods sold, address and a membership badge
 * picked by the shop's vip number. A tap opens ShopInfoActivity with that shop's details as intent
 * extras. getView recycles rows through a HolderView stored as the view's tag and attaches a fresh
 * position-bound click listener on every bind. The list may be null, which gives zero rows, and
 * setList only replaces the list reference.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.ShopInfoActivity;
import com.callano.newhuishangbao.model.VolleyShopListModel;

import java.util.List;

public class ShopsListAdapter extends BaseAdapter {
	private List<VolleyShopListModel.ItemEntity> list;
	/**
	 * The ten badges are ordered so that index vip−1 gives the badge for vip values 1 to 10.
	 */
	private int[] serviceYear = new int[] { R.drawable.vip_1, R.drawable.vip_2, R.drawable.vip_3, R.drawable.vip_4, R.drawable.vip_5, R.drawable.vip_6, R.drawable.vip_7, 
			R.drawable.vip_8, R.drawable.vip_9, R.drawable.vip_10 };
	private Context context;
	
	
	public ShopsListAdapter(Context context, List<VolleyShopListModel.ItemEntity> list) {
		this.list=list;
		this.context=context;
	}
	public void setList(List<VolleyShopListModel.ItemEntity> list){
		this.list=list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(list==null){
			return null;
		}
		HolderView holderView;
		if(convertView==null){
			holderView=new HolderView();
			convertView=LayoutInflater.from(context).inflate(R.layout.shops_list_adapter, null);
			holderView.userNametextView=(TextView)convertView.findViewById(R.id.userNametextView);
			holderView.jyModelTextView=(TextView)convertView.findViewById(R.id.jyModelTextView);
			holderView.sailGoodsTextView=(TextView)convertView.findViewById(R.id.sailGoodsTextView);
			// vipaImageView is looked up but nothing in getView sets it.
			holderView.vipaImageView=(ImageView)convertView.findViewById(R.id.vipaImageView);
			holderView.serviceImageView=(ImageView)convertView.findViewById(R.id.serviceImageView);
			holderView.addressTextView=(TextView)convertView.findViewById(R.id.addressTextView);
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView)convertView.getTag();
		}
		// Appending "" turns null fields into the text "null" instead of throwing in setText.
		holderView.userNametextView.setText(list.get(position).getCompany()+"");
		holderView.jyModelTextView.setText(list.get(position).getMode()+"");
		holderView.sailGoodsTextView.setText(list.get(position).getBusiness()+"");
		try {
			// The index is vip minus 1, so vip "3" shows vip_3. A null, non-numeric, 0 or over-10
			// vip throws, and the catch clears the badge.
			holderView.serviceImageView.setImageDrawable(context.getResources().getDrawable(serviceYear[Integer.valueOf(list.get(position).getVip())-1]));
		} catch (Exception e) {
			holderView.serviceImageView.setImageDrawable(null);
		}
		holderView.addressTextView.setText(list.get(position).getAddress()+"");
		// The listener is replaced on every bind so a recycled row opens the shop it currently
		// shows.
		convertView.setOnClickListener(new OnViewClick(position));
		return convertView;
	}
	
	class HolderView {
		TextView userNametextView, jyModelTextView, sailGoodsTextView, addressTextView;
		ImageView vipaImageView, serviceImageView;
	}
	public class OnViewClick implements View.OnClickListener {

		private int position;

		public OnViewClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			VolleyShopListModel.ItemEntity itemEntity = list.get(position);
			Intent intent = new Intent(context, ShopInfoActivity.class);
			intent.putExtra("username", itemEntity.getUsername());
			intent.putExtra("company", itemEntity.getCompany());
			intent.putExtra("group", itemEntity.getGroup());
			intent.putExtra("pic_url", itemEntity.getThumb());
			intent.putExtra("address", itemEntity.getAddress());
			intent.putExtra("groupid", itemEntity.getGroupid());
			context.startActivity(intent);
		}
	}
}
