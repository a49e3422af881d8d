/*
 * Binds info menu entries to cells showing a rounded category image and a category name, reusing
 * views through a Holder kept in the view tag. Each image is backed by one of nine colours chosen
 * by position. The thumbnail-sized variant of each entry's image URL is loaded.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.customview.RoundAngleImageView;
import com.callano.newhuishangbao.model.InfoMenuListModel;

import java.util.List;

public class InfoFirstCateMenuAdapter extends BaseAdapter {
	private Context context;// 上下文
	private List<InfoMenuListModel.ItemEntity> datalist;

	public InfoFirstCateMenuAdapter(Context c, List<InfoMenuListModel.ItemEntity> data) {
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

	/**
	 * Nine entries, matching the modulo 9 in getView; changing the count without changing the
	 * modulo would skip colours or index past the end.
	 */
	private int[] colors = { R.color.red,
			R.color.oranges, R.color.yellow,
			R.color.green, R.color.blue,
			R.color.cyan,
			R.color.purple,R.color.deepblue,R.color.deepred };
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.main_info_firs_cate_menu_item, null);
			holder.cateImage = (RoundAngleImageView) view
					.findViewById(R.id.info_menu_webImage);
			holder.cateName = (TextView) view.findViewById(R.id.info_menu_catname);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		
		// Position 10 gives index 1, the oranges entry, and position 9 wraps back to red.
		final int index = pos % 9;
		holder.cateImage.setBackgroundResource(colors[index]);
		// Rewrites a middle-size URL to the thumb variant, the reverse of the substitution in
		// FisrtCateGroyAdapter; URLs without ".middle." load unchanged.
		holder.cateImage.setImageWithURL(context, datalist.get(pos)
				.getThumb().replace(".middle.", ".thumb."),
				R.drawable.default_100);
		holder.cateName.setText(datalist.get(pos).getCatname());

		return view;
	}

	private class Holder {
		private RoundAngleImageView cateImage;
		private TextView cateName;
	}
}
