package com.callano.newhuishangbao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.NewSearchActivity;

import org.json.JSONArray;

/**
 * Suggestions for the words typed so far, one word of the array a row. A tap hands the word to
 * NewSearchActivity.arriveShop, which opens the shop it leads to.
 */
public class SearchConnectAdapter extends BaseAdapter {
	private NewSearchActivity context;
	private JSONArray ja;

	public SearchConnectAdapter(NewSearchActivity context, JSONArray ja) {
		this.context = context;
		this.ja = ja;
	}

	@Override
	public int getCount() {
		return ja.length();
	}

	@Override
	public Object getItem(int position) {
		return ja.optString(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_connect_item, null);
			viewHolder = new ViewHolder();
			viewHolder.connectTextView = (TextView) convertView.findViewById(R.id.connectTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Bound on every call, so a recycled row hands on the word it now shows.
		convertView.setOnClickListener(new MyOnClickListioner(position));
		viewHolder.connectTextView.setText(ja.optString(position));
		return convertView;
	}

	class MyOnClickListioner implements View.OnClickListener {
		private int position;

		public MyOnClickListioner(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			context.arriveShop(ja.optString(position));
		}
	}

	class ViewHolder {
		private TextView connectTextView;
	}
}
