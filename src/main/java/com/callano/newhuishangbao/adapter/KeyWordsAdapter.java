/*
 * Shows saved keywords in adapter_editlist_bg rows, each with a creation label built from its add
 * time, and recycles rows through a ViewHolder kept in the view's tag.
 */
package com.callano.newhuishangbao.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.KeyWordsModel;

import java.util.List;

public class KeyWordsAdapter extends BaseAdapter{
	private Activity context;
	private List<KeyWordsModel>keyWordsList;

	public KeyWordsAdapter(Activity context, List<KeyWordsModel>keyWordsList)
	{
		this.context=context;
		this.keyWordsList = keyWordsList;
	}

	@Override
	public int getCount() {
		// The list must not be null; there is no null check here.
		return keyWordsList.size();
	}

	@Override
	public Object getItem(int position) {
		return keyWordsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_editlist_bg, null);
			viewHolder = new ViewHolder();
			viewHolder.keyWordsTextView = (TextView) convertView.findViewById(R.id.keyWordsTextView);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.keyWordsTextView.setText(keyWordsList.get(position).getKeyword());
		// The add time is read as a whole number of days, so it must be an integer string or
		// Integer.valueOf throws NumberFormatException.
		int time = Integer.valueOf(keyWordsList.get(position).getAddtime());
		// Zero days gives the "today" label. Any other value N gives "N days ago": "3" renders as
		// 创建于3天前, with the number in #313131.
		if (time == 0) {
			viewHolder.timeTextView.setText(Html.fromHtml("创建于<font color='#313131'>今<font/>天"));
		}else {
			viewHolder.timeTextView.setText(Html.fromHtml("创建于<font color='#313131'>"+keyWordsList.get(position).getAddtime()+"<font/>天前"));
		}

		return convertView;
	}
	class ViewHolder {
		private TextView keyWordsTextView;
		private TextView timeTextView;
	}

}
