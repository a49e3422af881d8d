/*
 * Shows saved shops as rows with a thumbnail, company name, grey address and group name, where the
 * group text's grey shade depends on the numeric groupid. getView reuses recycled rows through a
 * ViewHolder kept as the view's tag and rebinds every field on each call. A null list is treated
 * as empty, and setList swaps in a new list reference without refreshing anything itself.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VolleyShopListModel;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class ShopCollectionAdapter extends BaseAdapter {
	private Context context;
	private List<VolleyShopListModel.ItemEntity> list;

	public ShopCollectionAdapter(Context context, List<VolleyShopListModel.ItemEntity> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Only replaces the reference. Rows already on screen keep their old data until the adapter
	 * view asks for them again.
	 */
	public void setList(List<VolleyShopListModel.ItemEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView's own null check is reached only if getView
		// is called directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (list == null) {
			return null;
		}
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.collection_adapter, null);
			viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.iv_collectionPic);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.addressTextView = (TextView) convertView.findViewById(R.id.tv_t1);
			viewHolder.groupTextView = (TextView) convertView.findViewById(R.id.tv_t2);
			viewHolder.symbolTextView = (TextView) convertView.findViewById(R.id.coll_fuhao);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameTextView.setText(list.get(position).getCompany());
		// The colour is set on every bind, so a recycled row never keeps a colour from another
		// shop.
		viewHolder.addressTextView.setTextColor(Color.rgb(196, 196, 196));
		viewHolder.addressTextView.setText(list.get(position).getAddress());
		viewHolder.groupTextView.setText(list.get(position).getGroup());
		// Groupid must be an integer string, or parseInt throws and the row fails. Groups below 6
		// show in a lighter grey, the others in the layout's #999999.
		if (Integer.parseInt(list.get(position).getGroupid()) < 6) {
			viewHolder.groupTextView.setTextColor(Color.rgb(196, 196, 196));
		} else {
			viewHolder.groupTextView.setTextColor(Color.rgb(153, 153, 153));
		}
		// The symbol view exists in the shared layout but is hidden on every row.
		viewHolder.symbolTextView.setVisibility(View.GONE);
		// The thumb URL is passed as it is, with default_100 as the resource argument.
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
