/*
 * Binds a list of search-record models to rows showing a thumbnail, a title and the formatted
 * search time, and reuses row views through a ViewHolder kept in each view's tag. The public flag
 * switches every row into a selection mode, where a check image shows each record's isCheck state.
 * The adapter reads the list it was given directly, so the owner changes records or the flag and
 * then has the list rebind its rows.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.BussnessSearchRecordModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.ArrayList;

public class BusinessCatchSearcherListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BussnessSearchRecordModel> datalist;
	/**
	 * When true, rows show the selection image. getView reads this on each bind, so a change
	 * appears only once rows are rebound.
	 */
	public boolean flag = false;

	public BusinessCatchSearcherListAdapter(Context c,
			ArrayList<BussnessSearchRecordModel> data) {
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
		ViewHolder holder = null;
		// Only a fresh inflate does the findViewById lookups; a recycled view already carries its
		// filled holder in its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.business_searcher_list_item, null);
			holder = new ViewHolder();
			holder.img_bussiness_chat_item_select = (ImageView) view
					.findViewById(R.id.img_bussiness_chat_item_select);
			holder.bussiness_chat_item_icon = (WebImageView) view
					.findViewById(R.id.bussiness_chat_item_icon);
			holder.img_bussiness_chat = (ImageView) view
					.findViewById(R.id.img_bussiness_chat);

			holder.bussiness_chat_item_title = (TextView) view
					.findViewById(R.id.bussiness_chat_item_title);
			holder.bussiness_chat_item_msg = (TextView) view
					.findViewById(R.id.bussiness_chat_item_msg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.bussiness_chat_item_icon.setImageWithURL(context, datalist
				.get(pos).getThumb(), R.drawable.default_100);

		// A record with an empty company name gets a visitor label built from the literal prefix,
		// then zeros padding the id to six characters, then the id. For id "42" the loop adds 4
		// zeros, giving "游客：6222000042"; an id of six or more characters gets no padding.
		if (datalist.get(pos).getCompany().length() == 0) {
			String temp = "游客：6222";
			for (int i = 0; i < 6 - datalist.get(pos).getId().length(); i++) {
				temp = temp + "0";
			}
			temp = temp + datalist.get(pos).getId();
			holder.bussiness_chat_item_title.setText(temp);
		} else {
			holder.bussiness_chat_item_title.setText(datalist.get(pos)
					.getCompany());
		}

		// The literal "搜索时间：" prefix is followed by the record's addtime as formatted by
		// CommonUtil.getTime.
		holder.bussiness_chat_item_msg.setText("搜索时间："
				+ CommonUtil.getTime(datalist.get(pos).getAddtime()));

		// Visibility and drawable are set on every bind, because a recycled row may still show the
		// previous record's check state.
		if (flag) {
			holder.img_bussiness_chat_item_select.setVisibility(View.VISIBLE);
			if (datalist.get(pos).isCheck()) {
				holder.img_bussiness_chat_item_select.setImageDrawable(context
						.getResources().getDrawable(R.drawable.delcheck_bg));

			} else {
				holder.img_bussiness_chat_item_select.setImageDrawable(context
						.getResources().getDrawable(R.drawable.delnocheck_bg));
			}
		} else {
			holder.img_bussiness_chat_item_select.setVisibility(View.GONE);
		}
		return view;
	}

	private static class ViewHolder {
		private WebImageView bussiness_chat_item_icon;
		private ImageView img_bussiness_chat;
		private ImageView img_bussiness_chat_item_select;

		private TextView bussiness_chat_item_title, bussiness_chat_item_msg;
	}
}
