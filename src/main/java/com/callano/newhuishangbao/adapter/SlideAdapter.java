package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

/**
 * News rows, each wrapped in a SlidingDeleteSlideView that slides open onto its delete holder.
 * While an item is visiable its tick shows whether it is checked.
 */
public class SlideAdapter extends BaseAdapter {
	private Context context;
	private List<MessageItem> mMessageItems;
	private LayoutInflater mInflater;
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private OnDeleteListener onDeleteListen;

	public SlideAdapter(Context context, List<MessageItem> messageItems, LayoutInflater mInflater,
			SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen) {
		this.context = context;
		this.mMessageItems = messageItems;
		this.mInflater = mInflater;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeleteListen;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.vip_info_slide_item, null);
			slideView = new SlidingDeleteSlideView(context);
			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		MessageItem item = mMessageItems.get(position);
		// The item keeps the row now showing it; a recycled row is closed at once.
		item.slideView = slideView;
		item.slideView.shrinkByFast();
		if (item.isVisiable()) {
			holder.selectImg.setVisibility(View.VISIBLE);
			holder.selectImg.setImageResource(item.isCheck() ? R.drawable.minec : R.drawable.minec1);
		} else {
			holder.selectImg.setVisibility(View.GONE);
		}
		holder.icon.setImageWithURL(context, item.getThumb(), R.drawable.default_100);
		holder.title.setText(item.getTitle());
		holder.addtime.setText(item.getAddtime());
		final View rowView = slideView;
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(rowView, position);
			}
		});
		return slideView;
	}

	private static class ViewHolder {
		public WebImageView icon;
		public TextView title;
		public TextView addtime;
		public ImageView selectImg;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			icon = (WebImageView) view.findViewById(R.id.info_slide_image);
			title = (TextView) view.findViewById(R.id.info_slide_title);
			addtime = (TextView) view.findViewById(R.id.info_slide_addtime);
			selectImg = (ImageView) view.findViewById(R.id.info_slide_select);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	/** 删除按钮的监听接口 */
	public interface OnDeleteListener {
		void onDelete(View view, int position);
	}
}
