/*
 * Shows saved shops as rows with a thumbnail, company name, address and group name, using the same
 * row layout as the other collection adapter but without its grey shading. getView recycles rows
 * through a ViewHolder kept as the view's tag and rebinds every field on each call. A null list
 * yields zero rows, and setList only replaces the list reference.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VolleyShopListModel;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class ShopsCollectionAdapter extends BaseAdapter {
	private Context context;
	private List<VolleyShopListModel.ItemEntity> list;

	public ShopsCollectionAdapter(Context context, List<VolleyShopListModel.ItemEntity> list) {
		this.list = list;
		this.context = context;
	}

	public void setList(List<VolleyShopListModel.ItemEntity> list) {
		this.list = list;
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
		// getCount already returns 0 for a null list, so this check matters only for direct calls.
		if (list == null) {
			return null;
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.collection_adapter, null);
			viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.iv_collectionPic);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.addressTextView = (TextView) convertView.findViewById(R.id.tv_t1);
			viewHolder.groupTextView = (TextView) convertView.findViewById(R.id.tv_t2);
			// symbolTextView is not looked up, so the symbol view keeps whatever state the layout
			// gives it.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameTextView.setText(list.get(position).getCompany());
		// String.valueOf turns a null address into the text "null" rather than throwing.
		viewHolder.addressTextView.setText(String.valueOf(list.get(position).getAddress()));
		viewHolder.groupTextView.setText(list.get(position).getGroup());
		// The thumb URL goes to WebImageView with default_100 as the resource argument.
		viewHolder.imageView.setImageWithURL(context, list.get(position).getThumb(), R.drawable.default_100);

		return convertView;
	}

	class ViewHolder {
		WebImageView imageView;
		TextView nameTextView;
		TextView addressTextView;
		TextView groupTextView;
		TextView symbolTextView;
	}
}
