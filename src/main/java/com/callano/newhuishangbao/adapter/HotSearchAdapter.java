/*
 * Lists hot search terms, treating position 0 as a header row with orange text, a white
 * background, no click handler and no divider. Every other row uses a selector background, grey
 * text and a listener that passes the row's text to the owning NewSearchActivity's searchHot. The
 * divider is also hidden at position 5. Each row gets a fixed height of 40 dp, converted to pixels
 * when the row is first inflated.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.NewSearchActivity;

import java.util.ArrayList;

public class HotSearchAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private NewSearchActivity context;

	public HotSearchAdapter(NewSearchActivity context, ArrayList<String> list) {
		this.list = list;
		this.context = context;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.searchitem_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.hotinfoTextView = (TextView) convertView
					.findViewById(R.id.hotinfoTextView);
			viewHolder.lineTV = (TextView) convertView.findViewById(R.id.lineTV);
			// The height is set only at inflation, because the layout parameters stay with the
			// view when it is recycled.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, dip2px(context, 40));
			convertView.setLayoutParams(param);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Background and click listener are set on every bind, so a recycled row searches its
		// current text and the header row does nothing.
		if (position != 0) {
			convertView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.listview_selector_bg));
			convertView.setOnClickListener(new MyOnClickListioner(position));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			convertView.setOnClickListener(null);
		}
		viewHolder.upView(position);
		return convertView;
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 13 dp gives
		// 19.5 + 0.5 = 20, and 40 dp gives 60.5, which truncates to 60.
		return (int) (dpValue * scale + 0.5f);
	}

	class ViewHolder {
		TextView hotinfoTextView;
		TextView lineTV;

		public void upView(int position) {
			if (position == 0) {
				hotinfoTextView.setTextColor(context.getResources().getColor(
						R.color.orange));
			} else {
				hotinfoTextView.setTextColor(context.getResources().getColor(
						R.color.dimgrey));
			}

			// Positions 0 and 5 hide the divider and every other row shows it. Both states are
			// set, because a recycled row carries its old visibility.
			if (position == 0 || position == 5) {
				lineTV.setVisibility(View.GONE);
			} else {
				lineTV.setVisibility(View.VISIBLE);
			}
			// Concatenating with "" turns a null entry into the text "null" rather than throwing.
			hotinfoTextView.setText("" + list.get(position));
		}

	}

	class MyOnClickListioner implements View.OnClickListener {
		private int position;

		public MyOnClickListioner(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The list is read at click time, so the search uses whatever string sits at the
			// stored position at that moment.
			context.searchHot("" + list.get(position));
		}
	}
}
