/*
 * Binds a list of information items into rows of the collection_adapter layout, showing each
 * item's title, introduction, add time and thumbnail, and hiding the coll_fuhao view. Rows are
 * recycled through a ViewHolder kept in the view's tag, so the findViewById lookups run only when
 * a row is first inflated. setList swaps the backing list, and getCount and getView read it on
 * every call.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VolleyInfoModel.ItemEntity;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class InfomationCollectionAdapter extends BaseAdapter {

	private Context 		context;

	/**
	 * May be null, through the constructor or setList; getCount then reports zero rows.
	 */
	private List<ItemEntity> 	list;

	public InfomationCollectionAdapter(Context context, List<ItemEntity> list) {
		super();
		this.list      = list;
		this.context   = context;
	}

	public void setList(List<ItemEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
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
				// Inflating with a null parent ignores the layout_ attributes on the layout's root
				// view.
				convertView=LayoutInflater.from(context).inflate(R.layout.collection_adapter, null);
				holder.iv=(WebImageView) convertView.findViewById(R.id.iv_collectionPic);
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				holder.t1=(TextView) convertView.findViewById(R.id.tv_t1);
				holder.t2=(TextView) convertView.findViewById(R.id.tv_t2);
				holder.t3=(TextView) convertView.findViewById(R.id.coll_fuhao);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
				holder.tv_name.setText(list.get(position).getTitle());
				holder.t1.setText(list.get(position).getIntroduce()+"");
				holder.t1.setTextColor(Color.rgb(196, 196, 196));
				holder.t2.setText(list.get(position).getAddtime());
				// The cast requires tv_t2's parent in collection_adapter to be a LinearLayout. The
				// params are changed in place and then set back, so the right gravity is applied
				// to the view.
				LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.t2.getLayoutParams();
				lp.gravity = Gravity.RIGHT;
				holder.t2.setLayoutParams(lp);
				holder.t3.setVisibility(View.GONE);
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
