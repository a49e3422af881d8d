package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.SecondCateModel;

import java.util.List;

/**
 * Grid of second-level categories by name; the screen handles the taps.
 */
public class SecondCateGroyAdapter extends BaseAdapter {
	private Context context;
	private List<SecondCateModel> datalist;

	public SecondCateGroyAdapter(Context c, List<SecondCateModel> data) {
		context = c;
		datalist = data;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.second_category_grid_item, null);
			holder.title = (TextView) view.findViewById(R.id.sec_cate_title);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.title.setText(datalist.get(pos).getSecSupplyCatname());
		return view;
	}

	private class Holder {
		private TextView title;
	}
}
