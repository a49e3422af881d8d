/*
 * Binds product items into collection_adapter rows, showing each item's title, price, company,
 * group and thumbnail, and recycles rows through a ViewHolder kept in the view's tag. setList
 * swaps the backing list, and getCount and getView read it on every call, so a null list gives no
 * rows.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.model.VolleyProductListModel.ItemEntity;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.HashMap;
import java.util.List;

public class ProductCollectionAdapter extends BaseAdapter {

	private Context 		context;

	private List<ItemEntity> 	list;

	private SlideAdapter.OnDeleteListener onDeleteListen;

	private LayoutInflater 	 mInflater;

	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private boolean isLongState;

	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();

	private Drawable longStateItemCheckedBg;

	private Drawable longStateItemNormalBg;
	public ProductCollectionAdapter(Context context, List<ItemEntity> list) {
		super();
		this.list      = list;
		this.context   = context;
	}

	/**
	 * Only the reference is stored. The list view sees the new items the next time it asks for the
	 * count and the rows.
	 */
	public void setList(List<ItemEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// With a null list, getCount returns zero, so getView is never asked for a row.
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
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.collection_adapter, null);
				holder.iv=(WebImageView) convertView.findViewById(R.id.iv_collectionPic);
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				holder.t1=(TextView) convertView.findViewById(R.id.tv_t1);
				holder.t2=(TextView) convertView.findViewById(R.id.tv_t2);
				// This adapter uses the same collection_adapter layout but binds tv_t3, and it
				// leaves coll_fuhao as the layout defines it.
				holder.t3=(TextView) convertView.findViewById(R.id.tv_t3);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(list.get(position).getTitle());
			// "0" and "0.00", like a missing or non-numeric price, show 面议. Otherwise the raw
			// string is shown, e.g. "12.50" becomes "￥12.50".
			if (0.0!=CommonUtil.priceOf(list.get(position).getPrice())) {
				holder.t1.setText("￥"+list.get(position).getPrice());
			}else {
				holder.t1.setText("面议");
			}
			holder.t2.setText(list.get(position).getCompany());
			holder.t3.setText(list.get(position).getGroup());
			holder.iv.setImageWithURL(context,list.get(position).getThumb(), R.drawable.default_100);
			view = convertView;
		}
		return view;
	}

	class ViewHolder{
		WebImageView iv;
		TextView	tv_name;
		TextView	t1;
		TextView	t2;
		TextView	t3;
	}
}
