/*
 * Shows a list of saved search records as rows, each with a bracketed category label and a name,
 * and hands a tapped record back to the owning NewSearchActivity through searchRecord. getView
 * inflates a row only when no recycled view is supplied, caches the two TextViews in a ViewHolder
 * stored as the view's tag, and then rebinds them for each position. The constructor keeps the
 * caller's list reference, so the click listener and ViewHolder read whatever that list holds at
 * the moment they run.
 */
package com.callano.newhuishangbao.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.NewSearchActivity;
import com.callano.newhuishangbao.model.SearchRecordModel;

import java.util.List;

public class SearchRecordAdapter extends BaseAdapter {

	private List<SearchRecordModel> list;
	private NewSearchActivity context;
	public SearchRecordAdapter(NewSearchActivity context,List<SearchRecordModel> list){
		this.context=context;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_searchrecord, null);
			viewHolder = new ViewHolder();
			viewHolder.tagTtextView = (TextView) convertView.findViewById(R.id.tagTtextView);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// A fresh listener is attached on every bind, replacing the one a recycled row carried, so
		// a tap reports the position the row shows now.
		convertView.setOnClickListener(new MyOnClickListioner(position));
		viewHolder.updateView(position);
		return convertView;
	}
	
	
	class MyOnClickListioner implements View.OnClickListener{

		private int position;
		public MyOnClickListioner(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The record is looked up again at click time rather than captured at bind time.
			Log.i("Application", "position:" + position + "\n" + list.get(position).getName());
			context.searchRecord(list.get(position));
		}
		
	}
	
	class ViewHolder{

		private TextView tagTtextView;
		private TextView nameTextView;
		
		
		public void updateView(int position) {
			// A null tag makes equals throw here. A tag other than sell, shop or news leaves the
			// label's text untouched.
			String tag=list.get(position).getTag();
			if(tag.equals("sell")){
				tagTtextView.setText("[产品]");
			}else if(tag.equals("shop")){
				tagTtextView.setText("[公司]");
			}else if(tag.equals("news")){
				tagTtextView.setText("[新闻]");
			}
			nameTextView.setText(list.get(position).getName());
		}
	}
}
