package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.CmpProModel;

import java.util.List;

/**
 * Products posted to Weibo so far, newest first: a product whose spreadFlag is set is posted,
 * the others are being posted. The flag is read when a row is drawn.
 */
public class ManagerWeiBoWebSiteAdapter extends BaseAdapter {
	private Context context;
	private List<CmpProModel> proList;

	public ManagerWeiBoWebSiteAdapter(Context context, List<CmpProModel> proList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.manager_spread_site_item, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.spread_site_name);
			holder.stateTextView = (TextView) convertView.findViewById(R.id.spread_site_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTextView.setText(proList.get(position).getProTitle());
		holder.stateTextView.setText(proList.get(position).isSpreadFlag() ? "推广完成" : "正在推广...");
		return convertView;
	}

	class ViewHolder {
		private TextView nameTextView;
		private TextView stateTextView;
	}
}
