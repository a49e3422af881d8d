package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.BesinessChanceCatchModel;

import java.util.List;

/**
 * Business-chance keywords, each with the number of searches it caught. getItem returns the
 * model, which the screen reads on a tap.
 */
public class BesinessChanceCatchAdapter extends BaseAdapter {
	private Context context;
	private List<BesinessChanceCatchModel> list;

	public BesinessChanceCatchAdapter(Context context, List<BesinessChanceCatchModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.besiness_chance_catch_item, null);
			holder = new ViewHolder();
			holder.keywordTextView = (TextView) convertView.findViewById(R.id.keywordTextView);
			holder.sumTextView = (TextView) convertView.findViewById(R.id.sumTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.keywordTextView.setText(list.get(position).getKeyword());
		holder.sumTextView.setText(list.get(position).getSum());
		return convertView;
	}

	class ViewHolder {
		private TextView keywordTextView;
		private TextView sumTextView;
	}
}
