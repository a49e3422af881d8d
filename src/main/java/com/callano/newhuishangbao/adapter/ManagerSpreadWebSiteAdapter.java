package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.SpreadModel;

import java.util.List;

/**
 * Partner sites of a promotion: a site whose spreadFlag is set is done, the others are still
 * being promoted. The flag is read when a row is drawn.
 */
public class ManagerSpreadWebSiteAdapter extends BaseAdapter {
	private Context context;
	private List<SpreadModel> siteList;

	public ManagerSpreadWebSiteAdapter(Context context, List<SpreadModel> siteList) {
		this.context = context;
		this.siteList = siteList;
	}

	@Override
	public int getCount() {
		return siteList.size();
	}

	@Override
	public Object getItem(int position) {
		return siteList.get(position);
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
		holder.nameTextView.setText(siteList.get(position).getName());
		holder.stateTextView.setText(siteList.get(position).isSpreadFlag() ? "推广完成" : "正在推广...");
		return convertView;
	}

	class ViewHolder {
		private TextView nameTextView;
		private TextView stateTextView;
	}
}
