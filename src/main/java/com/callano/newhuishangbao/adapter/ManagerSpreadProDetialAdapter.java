package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.CmpProModel;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

/**
 * The products of a finished promotion, shown with their thumbnail and title.
 */
public class ManagerSpreadProDetialAdapter extends BaseAdapter {
	private Context context;
	private List<CmpProModel> proList;

	public ManagerSpreadProDetialAdapter(Context context, List<CmpProModel> proList) {
		this.context = context;
		this.proList = proList;
	}

	@Override
	public int getCount() {
		return proList.size();
	}

	@Override
	public Object getItem(int position) {
		return proList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.manager_spread_pro_detial_item, null);
			holder = new ViewHolder();
			holder.proImage = (WebImageView) convertView.findViewById(R.id.spread_pro_image);
			holder.proTitle = (TextView) convertView.findViewById(R.id.spread_pro_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.proImage.setImageWithURL(context, proList.get(position).getProThumb(), R.drawable.default_100);
		holder.proTitle.setText(proList.get(position).getProTitle());
		return convertView;
	}

	class ViewHolder {
		private WebImageView proImage;
		private TextView proTitle;
	}
}
