/*
 * Binds keyword models to rows showing the keyword text and a check image, delcheck_bg or
 * delnocheck_bg, chosen from each model's isCheck state. Row views are reused through a ViewHolder
 * kept in the view tag. The adapter reads the caller's list directly, so toggling isCheck on a
 * model takes effect the next time that row is bound.
 */
package com.callano.newhuishangbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.KeyWordsModel;

import java.util.List;

public class DelKeyWordsAdapter extends BaseAdapter {
	private Activity context;
	private List<KeyWordsModel> keyWordsList;

	public DelKeyWordsAdapter(Activity context, List<KeyWordsModel> keyWordsList) {
		super();
		this.context = context;
		this.keyWordsList = keyWordsList;
	}

	@Override
	public int getCount() {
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
		// Lookups happen only for a newly inflated row; recycled rows take their holder back from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_delkeyword_item, null);
			viewHolder = new ViewHolder();
			viewHolder.keyWordsTextView = (TextView) convertView
					.findViewById(R.id.keyWordsTextView);
			viewHolder.modifyImageView = (ImageView) convertView
					.findViewById(R.id.modifyImageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.keyWordsTextView.setText(keyWordsList.get(position)
				.getKeyword());
		// Both branches set a drawable, so a recycled row never keeps the previous keyword's
		// checked image.
		if (keyWordsList.get(position).isCheck()) {
			viewHolder.modifyImageView.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.delcheck_bg));
		} else {
			viewHolder.modifyImageView.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.delnocheck_bg));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView keyWordsTextView;
		private ImageView modifyImageView;
	}
}
