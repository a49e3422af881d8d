package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.BossListModel;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

/**
 * The further entries of one day in BossAdapter: title and thumbnail. getItem returns the
 * BossListModel, whose link BossAdapter opens on a tap.
 */
public class BossAdapterList extends BaseAdapter {
	private List<BossListModel> list;
	private Context context;

	public BossAdapterList(List<BossListModel> list, Context context) {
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
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.boss_list_item, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.boss_list_title);
			holder.thumb = (WebImageView) convertView.findViewById(R.id.boss_list_thumb);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText("" + list.get(position).getTitle());
		holder.thumb.setImageWithURL(context, list.get(position).getThumb(), R.drawable.default_100);
		return convertView;
	}

	private class Holder {
		private TextView title;
		private WebImageView thumb;
	}
}
