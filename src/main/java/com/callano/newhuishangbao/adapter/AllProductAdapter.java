/*
 * Fills a grid of product cells, each with a thumbnail, a title and a price line. getView inflates
 * a cell only when none is recycled, and at that point it sizes the cell and the image from the
 * screen width and stores a ViewHolder as the tag. updateView then fills the holder from the
 * product at the given position. The price shows as negotiable whenever it does not parse to at
 * least 0.01.
 */
package com.callano.newhuishangbao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.BaseActivity;
import com.callano.newhuishangbao.model.AllProductModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DensityUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class AllProductAdapter extends BaseAdapter {

	private List<AllProductModel> allProductList;

	private BaseActivity context;

	public AllProductAdapter(BaseActivity context, List<AllProductModel> spProductList) {
		this.allProductList = spProductList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return allProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return allProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_allproduct, null);
			viewHolder = new ViewHolder();
			viewHolder.info_webimage = (WebImageView) convertView.findViewById(R.id.info_webimage);
			viewHolder.productNameTextView = (TextView) convertView.findViewById(R.id.productNameTextView);
			viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);

			viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.imageLayout);

			// Sizes are set only when a cell is inflated. Recycled cells keep them, so each cell
			// is measured once.
			dealNetWorkLayout(convertView);
			dealNetWorkImage(viewHolder.info_webimage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.updateView(convertView, position);
		return convertView;
	}

	public class ViewHolder {

		private WebImageView info_webimage;
		private TextView productNameTextView;
		private TextView priceTextView;
		private LinearLayout imageLayout;

		public void updateView(View view, final int position) {
			info_webimage.setImageWithURL(context,
					dealStrNull(allProductList.get(position).getThumb()), R.drawable.newdefault_100);
			productNameTextView
					.setText(dealStrNull(allProductList.get(position).getTitle()));
			// strToDouble turns a missing or non-numeric price into 0. For example, "0.00" or
			// "abc" shows "价格 面议", while "12.5" shows "价格 ￥12.5".
			if (strToDouble(allProductList.get(position).getPrice()) < 0.01) {
				priceTextView.setText("价格 面议");
			} else {
				priceTextView.setText("价格 ￥" + dealStrNull(allProductList.get(position).getPrice()));
			}
		}
	}

	public String dealStrNull(String str) {
		return CommonUtil.isEmpty(str) ? "" : str;
	}

	/**
	 * Double.valueOf throws on null or on a badly formed string. The catch turns either case into
	 * 0.
	 */
	public double strToDouble(String num) {
		double strNum = 0;
		try {
			strNum = Double.valueOf(num);
		} catch (Exception e) {
			/* ignore it */
		}
		return strNum;
	}

	@SuppressWarnings("deprecation")
	public void dealNetWorkLayout(View itemView) {
		try {
			// Half of the screen width less 50 dp gives the cell width, and the height adds a
			// fifth of that width plus 10 px. For example, with a 720 px screen and 50 dp = 100
			// px, the space is 620, so the cell is 310 wide and 310+124+10 = 444 tall.
			float screenWidth = context.getWindowManager().getDefaultDisplay().getWidth()
					- DensityUtil.dip2px(context, 50);

			AbsListView.LayoutParams linearParams = new AbsListView.LayoutParams((int) (screenWidth / 2),
					(int) (screenWidth / 2) + (int) (screenWidth / 5) + 10);
			itemView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

		} catch (Exception e) {
		}
	}

	/**
	 * The image is a square whose side matches the cell width from dealNetWorkLayout. If the
	 * sizing throws, the layout's own sizes stay.
	 */
	public void dealNetWorkImage(View info_webimage) {
		try {
			float screenWidth = context.getWindowManager().getDefaultDisplay().getWidth()
					- DensityUtil.dip2px(context, 50);

			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int) (screenWidth / 2),
					(int) (screenWidth / 2));
			info_webimage.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

		} catch (Exception e) {
		}
	}
}
