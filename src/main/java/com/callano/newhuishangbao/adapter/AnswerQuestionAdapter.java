/*
 * Shows messages in a list where each row is wrapped in a SlidingDeleteSlideView, so the row can
 * slide to reveal a delete area. getView reuses the slide view and its ViewHolder tag, then binds
 * the thumbnail, the product fields, the company title and the time. Row backgrounds come from the
 * long-press flag and a map of checked positions, and the caller supplies both. A click on the
 * delete area passes the row view and its position to the caller's OnDeleteListener.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.HashMap;
import java.util.List;

public class AnswerQuestionAdapter extends BaseAdapter {

	private List<MessageItem> mMessageItems;
	private Context context;
	private LayoutInflater mInflater;
	private OnDeleteListener onDeleteListen;

	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	/**
	 * Keyed by list position, so it has to be rebuilt by the caller if items are removed or
	 * reordered.
	 */
	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();
	private Drawable longStateItemCheckedBg;
	private Drawable longStateItemNormalBg;

	private boolean isLongState;

	public AnswerQuestionAdapter(Context context, List<MessageItem> list, LayoutInflater inflater,
									SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen) {
		this.context = context;
		this.mInflater = inflater;
		this.mMessageItems = list;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeleteListen;
		longStateItemCheckedBg = context.getResources().getDrawable(R.drawable.xlistview_check_bg);
		longStateItemNormalBg = context.getResources().getDrawable(R.drawable.xlistview_bg);

	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		public RelativeLayout xlist_item_relayout;
		public WebImageView icon;
		public TextView title;
		public TextView price;
		public TextView cmp;
		public TextView addtime;
		public TextView funText;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			xlist_item_relayout = (RelativeLayout) view.findViewById(R.id.message_layout_item);
			icon = (WebImageView) view.findViewById(R.id.del_pro_image);
			title = (TextView) view.findViewById(R.id.fun_product_name);
			price = (TextView) view.findViewById(R.id.fun_product_price);
			cmp = (TextView) view.findViewById(R.id.message_cmp_title);
			addtime = (TextView) view.findViewById(R.id.chat_time);
			funText = (TextView) view.findViewById(R.id.fun_product_text);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 往条目中添加布局
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			// A new row is built only when no slide view is recycled. The message layout becomes
			// the slide view's content, and the holder looks up its views through the slide view.
			View itemView = mInflater.inflate(R.layout.message_to_me_list_item, null);
			slideView = new SlidingDeleteSlideView(context);
			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		final MessageItem item = mMessageItems.get(position);
		// The item keeps a reference to the row currently showing it. Because rows are recycled,
		// this reference moves as the list scrolls.
		item.slideView = slideView;
		item.slideView.shrinkByFast();

		// In long-press mode the checked map, keyed by list position, marks the checked rows.
		// Outside it every row is white.
		if (isLongState) {
			// Only the presence of a key counts, so an entry mapped to false still marks the row
			// as checked.
			if (checkedItemMap.containsKey(position)) {
				holder.xlist_item_relayout.setBackgroundDrawable(longStateItemCheckedBg);
			} else {
				holder.xlist_item_relayout.setBackgroundColor(Color.WHITE);
			}
		} else {
			holder.xlist_item_relayout.setBackgroundColor(Color.WHITE);
		}

		// Swaps the middle-size image name for the thumbnail one. For example, "a.middle.jpg"
		// loads "a.thumb.jpg".
		holder.icon.setImageWithURL(context, mMessageItems.get(position).getMessageThumb().replace(".middle.", ".thumb."), R.drawable.default_100);
		// Module "4" hides the product fields, and "5" shows them with name and price. Any other
		// value leaves visibility as the recycled row last had it.
		if (mMessageItems.get(position).getMessageModuledid().equals("4")) {
			holder.funText.setVisibility(View.INVISIBLE);
			holder.price.setVisibility(View.INVISIBLE);
			holder.title.setVisibility(View.INVISIBLE);
		} else if (mMessageItems.get(position).getMessageModuledid().equals("5")) {
			holder.funText.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(mMessageItems.get(position).getMessageName());
			String strPrice = mMessageItems.get(position).getMessagePrice();
			// An empty or non-numeric price counts as 0 and shows as negotiable.
			if(CommonUtil.isEmpty(strPrice)){
				strPrice = "0.0";
			}
			// The text shows the original price string, not strPrice. For example, "25" shows
			// "￥25", while "" becomes "0.0" and shows "面议".
			if (CommonUtil.priceOf(strPrice) != 0.0) {
				holder.price.setText("￥" + mMessageItems.get(position).getMessagePrice());
			} else {
				holder.price.setText("面议");
			}
		}
		holder.cmp.setText(mMessageItems.get(position).getMessageTitle());
		holder.addtime.setText(mMessageItems.get(position).getMessageTime());
		// The listener is replaced on every bind, so a recycled row reports the position it is
		// showing now, not the position it was built for.
		final View row = slideView;
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(row, position);

			}
		});

		return slideView;
	}

	/**
	 * Read only in getView, so rows already on screen keep their background until they are bound
	 * again.
	 */
	public void setIsLongState(boolean b) {
		this.isLongState = b;
	}

	/**
	 * The reference is stored without copying, so later changes the caller makes to the same map
	 * show on the next bind.
	 */
	public void setCheckItemMap(HashMap<Integer, Boolean> checkedItemMap) {
		this.checkedItemMap = checkedItemMap;
	}

	/** 删除按钮的监听接口 */
	public interface OnDeleteListener {
		void onDelete(View v, int index);
	}
}
