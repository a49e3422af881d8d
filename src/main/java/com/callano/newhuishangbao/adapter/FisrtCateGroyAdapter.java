/*
 * Binds first-level supply categories to rows with a rounded image, the category name and its
 * child-category text, reusing row views through a Holder in the view tag. Each row's image
 * background cycles through six colours by position. The image URL is switched from the thumb size
 * to the middle size before loading.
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
import com.callano.newhuishangbao.model.FisrtCateModel;

import java.util.List;

@SuppressWarnings("deprecation")
public class FisrtCateGroyAdapter extends BaseAdapter {
	private Context context;// 上下文
	private List<FisrtCateModel> datalist;

	public FisrtCateGroyAdapter(Context c, List<FisrtCateModel> data) {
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
	 * Indexed by position modulo 6 in getView, so fewer than six entries would throw
	 * ArrayIndexOutOfBoundsException and any entry beyond the sixth would never be used.
	 */
	private int[] colors = { R.color.supply_first_cate_green,
			R.color.supply_first_cate_blue, R.color.supply_first_cate_yellow,
			R.color.supply_first_cate_pink, R.color.supply_first_cate_organge,
			R.color.supply_first_cate_purple, };

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.first_category_list_item, null);
			holder.webImage = (RoundAngleImageView) view
					.findViewById(R.id.first_cate_webimage);
			holder.title = (TextView) view.findViewById(R.id.first_cate_title);
			holder.content = (TextView) view
					.findViewById(R.id.first_cate_content);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		// Cycles the colours by position: position 7 gives index 1, the blue entry, and position
		// 12 wraps back to index 0, green.
		final int index = pos % 6;
		holder.webImage.setBackgroundResource(colors[index]);
		// Replacing ".thumb." with ".middle." requests the larger image variant; a URL without
		// that segment is loaded unchanged.
		holder.webImage.setImageWithURL(context, datalist.get(pos)
				.getSupplyThume().replace(".thumb.", ".middle."),
				R.drawable.default_71, 300);
		holder.title.setText(datalist.get(pos).getSupplyCatname());
		holder.content.setText(datalist.get(pos).getSupplyChildCate());

		return view;
	}

	private class Holder {
		private RoundAngleImageView webImage;
		private TextView title;
		private TextView content;
	}
}
