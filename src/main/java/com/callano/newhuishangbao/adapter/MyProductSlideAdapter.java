/*
 * Binds product items into swipe-to-delete rows, each one an inflated vip_product_list_item
 * wrapped in a SlidingDeleteSlideView. getView stores that row on the item and calls shrinkByFast
 * on it before filling in the content. The holding screen drives the row backgrounds through
 * setIsLongState and setCheckItemMap, while each item's own visible and checked flags drive its
 * selection icon. Badge icons come from the item's vip, isleader and isking strings. Taps on a
 * row's delete holder go to the OnDeleteListener1 given to the constructor, together with the row
 * view and its position.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.customview.SlidingDeleteSlideView;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.HashMap;
import java.util.List;

public class MyProductSlideAdapter extends BaseAdapter {
	private Context 		context;
	private List<MessageItem> mMessageItems;

	private LayoutInflater 	 mInflater;
	/**
	 * Must be non-null by the time any delete holder is tapped, because the click handler calls it
	 * directly.
	 */
	private OnDeleteListener1 onDeleteListen;
	/**
	 * Attached only when a slide row is first created; recycled rows keep the listener they were
	 * given then.
	 */
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private boolean isLongState;
	/**
	 * Keys are list positions. The whole map is replaced by setCheckItemMap.
	 */
	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();
	private Drawable longStateItemCheckedBg;
	private Drawable longStateItemNormalBg;

	public MyProductSlideAdapter(Context context, List<MessageItem> messageItems,
			LayoutInflater mInflater, SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener1 onDeletelistener) {
		this.context = context;
		this.mInflater = mInflater;
		this.mMessageItems = messageItems;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeletelistener;
		longStateItemCheckedBg = context.getResources().getDrawable(R.drawable.xlistview_check_bg);
		longStateItemNormalBg = context.getResources().getDrawable(R.drawable.xlistview_bg);
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are removed.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		// The cast relies on convertView being a row that this method returned earlier, and this
		// method always returns a SlidingDeleteSlideView.
		SlidingDeleteSlideView sliding = (SlidingDeleteSlideView) convertView;
		ViewHolder holder;
		if (sliding == null) {
			View itemView = mInflater.inflate(R.layout.vip_product_list_item,null);
			sliding = new SlidingDeleteSlideView(context);
			sliding.setContentView(itemView);
			// The holder looks up its ids on the slide row, not on itemView, after the content
			// view has been set.
			holder = new ViewHolder(sliding);
			sliding.setOnSlideListener(onSlideListener);
			sliding.setTag(holder);
		}else{
			holder=(ViewHolder) sliding.getTag();
		}
		MessageItem item = mMessageItems.get(position);
		// Each bind points the item at the row now showing it. When that row is reused for another
		// position, the new item points at the same row as well.
		item.slideView = sliding;
		item.slideView.shrinkByFast();
		// In long state a key in checkedItemMap marks the row as checked by position. Only the
		// key's presence counts; its Boolean value is ignored. Outside long state every row is white.
		if (isLongState) {
			if (checkedItemMap.containsKey(position)) {
				holder.xlist_item_relayout.setBackgroundDrawable(longStateItemCheckedBg);
			}else {
				holder.xlist_item_relayout.setBackgroundColor(Color.WHITE);
			}
		} else {
			holder.xlist_item_relayout.setBackgroundColor(Color.WHITE);
		}
		// isVisiable shows or hides the selection area. Within it, isCheck picks minec for a
		// checked item and minec1 for an unchecked one.
		if (mMessageItems.get(position).isVisiable()) {
			holder.imgSelectBtn.setVisibility(View.VISIBLE);
			if (mMessageItems.get(position).isCheck()) {
				holder.selectImg.setImageResource(R.drawable.minec);
			}else {
				holder.selectImg.setImageResource(R.drawable.minec1);
			}
		}else {
			holder.imgSelectBtn.setVisibility(View.GONE);
		}
		// Requests the thumbnail variant: "x.middle.jpg" becomes "x.thumb.jpg", and a URL without
		// ".middle." is used unchanged.
		holder.icon.setImageWithURL(context, mMessageItems.get(position).getPro_pri_url().replace(".middle.", ".thumb."),R.drawable.default_100);
		holder.tv_name.setText(mMessageItems.get(position).getPro_name());
		// Only a price of exactly 0.0 shows 面议. Any other price is appended as Java prints a
		// double, so 12.5 gives "￥12.5".
		if (mMessageItems.get(position).getPro_price()!=0.0) {
			holder.t1.setText("￥"+mMessageItems.get(position).getPro_price());
		}else {
			holder.t1.setText("面议");
		}
		holder.t2.setText(mMessageItems.get(position).getArea());
		holder.t3.setText(mMessageItems.get(position).getPro_text2());

		// vip must be an integer string, or Integer.valueOf throws. isleader and isking below fall
		// back to 0 when CommonUtil.isEmpty reports them empty.
		int vip = Integer.valueOf(mMessageItems.get(position).getVip());
		int isleader = 0;
		if (CommonUtil.isEmpty(mMessageItems.get(position).getIsleader())) {
			isleader = 0;
		}else {
			isleader = Integer.valueOf(mMessageItems.get(position).getIsleader());
		}
		int isking = 0;
		if (CommonUtil.isEmpty(mMessageItems.get(position).getIsking())) {
			isking = 0;
		}else {
			isking = Integer.valueOf(mMessageItems.get(position).getIsking());
		}
		// With no badge at all, the whole icon row is hidden. Otherwise each badge is decided on
		// its own: vip "3", isleader "" and isking "1" show the VIP icon with vip_3, hide the
		// leader icon and show the bw icon.
		if (vip<1&&isleader<1&&isking<1) {
			holder.iconLayout.setVisibility(View.GONE);
		}else {
			holder.iconLayout.setVisibility(View.VISIBLE);
			// Made visible first so that cases 1 to 10 only have to change its image. Case 0 and
			// any other value hide it again along with vipImageView.
			holder.vipStepImageView.setVisibility(View.VISIBLE);
			switch (vip) {
			case 0:
				holder.vipImageView.setVisibility(View.GONE);
				holder.vipStepImageView.setVisibility(View.GONE);
				break;
			case 1:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_1));
				break;
			case 2:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_2));
				break;
			case 3:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_3));
				break;
			case 4:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_4));
				break;
			case 5:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_5));
				break;
			case 6:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_6));
				break;
			case 7:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_7));
				break;
			case 8:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_8));
				break;
			case 9:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_9));
				break;
			case 10:
				holder.vipImageView.setVisibility(View.VISIBLE);
				holder.vipStepImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip_10));
				break;

			default:
				holder.vipImageView.setVisibility(View.GONE);
				holder.vipStepImageView.setVisibility(View.GONE);
				break;
			}
			if (isleader>0) {
				holder.fqrImageView.setVisibility(View.VISIBLE);
			}else {
				holder.fqrImageView.setVisibility(View.GONE);
			}
			// Only isking exactly 1 shows the bw icon, and a value such as 2 hides it. For
			// isleader, by contrast, any positive value counts.
			switch (isking) {
			case 0:
				holder.bwImageView.setVisibility(View.GONE);
				break;
			case 1:
				holder.bwImageView.setVisibility(View.VISIBLE);
				break;

			default:
				holder.bwImageView.setVisibility(View.GONE);
				break;
			}
		}
		// A new listener is set on every bind so it reports this bind's position and the row view
		// returned below.
		final View row = sliding;
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(row,position);
			}
		});
		return sliding;
	}
	/**
	 * Receives the slide row whose delete holder was tapped, and the position that row had at its
	 * most recent bind.
	 */
	public interface OnDeleteListener1 {
		public void onDelete(View convertView,int position);
	}
	/**
	 * Static, so it holds no reference to the adapter. Each holder is built once per slide row and
	 * kept in that row's tag.
	 */
	private static class ViewHolder {
		public WebImageView icon;
		public ViewGroup deleteHolder;
		public ImageView 	 selectImg;
		public LinearLayout  imgSelectBtn;
		public RelativeLayout xlist_item_relayout;
		TextView	tv_name;
		TextView	t1;
		TextView	t2;
		TextView	t3;
		ImageView vipImageView,vipStepImageView,bwImageView,fqrImageView;	
		LinearLayout iconLayout;
		ViewHolder(View view) {
			xlist_item_relayout = (RelativeLayout) view.findViewById(R.id.vip_supply_list_item);
			icon = (WebImageView)view.findViewById(R.id.vip_supply_webimage);
			tv_name = (TextView)view.findViewById(R.id.tv_name);
			t1 = (TextView)view.findViewById(R.id.tv_t1);
			t2 = (TextView)view.findViewById(R.id.tv_t2);
			t3 = (TextView)view.findViewById(R.id.tv_t3);
			
			vipImageView = (ImageView)view.findViewById(R.id.vipImageView);
			vipStepImageView = (ImageView)view.findViewById(R.id.vipStepImageView);
			bwImageView = (ImageView)view.findViewById(R.id.bwImageView);
			fqrImageView = (ImageView)view.findViewById(R.id.fqrImageView);
			iconLayout = (LinearLayout)view.findViewById(R.id.iconLayout);
			
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
			selectImg = (ImageView)view.findViewById(R.id.img_selected_btn);
			imgSelectBtn = (LinearLayout) view.findViewById(R.id.img_select_bnt_layout);
		}
	}

	/**
	 * Read on every getView, so the new state shows as rows are bound again.
	 */
	public void setIsLongState(boolean isLongState) {
		this.isLongState = isLongState;
	}

	/**
	 * The caller's map itself is kept, so the caller's later changes to it show on the next bind.
	 */
	public void setCheckItemMap(HashMap<Integer, Boolean> checkedItemMap) {
		this.checkedItemMap = checkedItemMap;
	}
}
