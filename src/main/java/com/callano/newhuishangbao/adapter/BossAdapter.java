/*
 * Lists boss entries, each a BossModel whose child list drives its row. The first child supplies
 * the image, the text and the detail link, and any further children go into a nested list. getView
 * builds a Holder once per inflated row, sizing the image to the screen width and the margins
 * given to the constructor, and Holder.upView fills it for each position. Taps on the title,
 * image, summary or link text, and on a nested item, open BossDetail with that item's link passed
 * as detailUrl.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.BossDetail;
import com.callano.newhuishangbao.customview.MyListView;
import com.callano.newhuishangbao.model.BossListModel;
import com.callano.newhuishangbao.model.BossModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

/**
 *自定义classbossAdapter
 *
 */
public class BossAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Used as given. A null list makes getCount throw, so callers must pass a list.
	 */
	private List<BossModel> list;
	/**
	 * Margins put around the image in each newly inflated row, in pixels as LayoutParams takes
	 * them.
	 */
	private int marginLeft;
	private int marginRight;
	private int marginTop;
	private int marginBottom;

	public BossAdapter(List<BossModel> list, Context context, int marginLeft, int marginRight,
			int marginTop, int marginBottom) {
		this.list = list;
		this.context = context;
		this.marginBottom = marginBottom;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
		this.marginTop = marginTop;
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
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_boss_item, null);
			holder = new Holder();
			holder.date = (TextView) convertView.findViewById(R.id.boss_date);
			holder.title = (TextView) convertView
					.findViewById(R.id.boss_content_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.boss_content_jianjie);
			holder.infoImage = (WebImageView) convertView
					.findViewById(R.id.boss_content_ima);
			
			// Keeps a 480 to 180 aspect ratio across the screen width. For example, a
			// 1080-pixel-wide screen gives 1080 / 480.0 * 180 = 405 pixels.
			int realShowimgHeight = (int) (getWindowWidth() / 480.0 * 180);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					realShowimgHeight);
			// Size and margins are set only when a row is inflated, so recycled rows keep the
			// layout they were built with.
			lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			holder.infoImage.setLayoutParams(lp);
			
			holder.number = (TextView) convertView
					.findViewById(R.id.boss_content_number);
			holder.contentUrl = (TextView) convertView
					.findViewById(R.id.boss_content_url);
			holder.list_list=(MyListView) convertView.findViewById(R.id.list_list);
			holder.subTimeTextView = (TextView) convertView.findViewById(R.id.subTimeTextView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.upView(position);

		return convertView;
	}

	private class Holder {
		private TextView title;
		private TextView content;
		private WebImageView infoImage;
		private TextView number;
		private TextView contentUrl;
		private TextView date;
		private MyListView list_list;
		private TextView subTimeTextView;

		public void upView(int position) {

			// Rows whose model has a null or empty child list are not updated, so their views keep
			// whatever they last showed.
			if (list.get(position).getChildList() != null
					&& list.get(position).getChildList().size() > 0) {

				// With exactly one child, the title, link text and formatted time are shown and
				// the nested list is hidden.
				if (list.get(position).getChildList().size() == 1) {
					title.setVisibility(View.VISIBLE);
					contentUrl.setVisibility(View.VISIBLE);
					title.setText("" + list.get(position).getChildList().get(0).getTitle());
					content.setText("" + list.get(position).getChildList().get(0).getIntroduce());
					list_list.setVisibility(View.GONE);
					subTimeTextView.setVisibility(View.VISIBLE);
					String dateString = CommonUtil.getMineTime(list.get(position).getChildList().get(0).getAddtime());
					subTimeTextView.setText("" + dateString);
					content.setOnClickListener(new MyOnClickListener(position));
					
				} else {
					// With several children, the first one's title moves into the summary line and
					// the rest fill the nested list. For example, four children give a nested list
					// of three.
					subTimeTextView.setVisibility(View.GONE);
					list_list.setVisibility(View.VISIBLE);
					title.setVisibility(View.GONE);
					contentUrl.setVisibility(View.GONE);
					content.setText(""+list.get(position).getChildList().get(0).getTitle());
					
					// subList(1, size) skips the first child, which is already shown above. The
					// result is a view backed by the model's child list, not a copy.
					BossAdapterList adapterList=new BossAdapterList(list.get(position).getChildList().subList(1, list.get(position).getChildList().size()), context);
					list_list.setAdapter(adapterList);
					// This listener needs no position because it reads the clicked item from the
					// nested list itself.
					list_list.setOnItemClickListener(new MyOnItemClickListioner());
					content.setOnClickListener(new MyOnClickListener(position));
				}
				// The parent's addtime is shown as it comes, unlike the child's time, which goes
				// through CommonUtil.getMineTime.
				date.setText("" + list.get(position).getAddtime());
				title.setOnClickListener(new MyOnClickListener(position));
                infoImage.setImageWithURL(context, list.get(position).getChildList().get(0).getBigthumb(),R.drawable.default_480);
				infoImage.setOnClickListener(new MyOnClickListener(position));
				contentUrl.setOnClickListener(new MyOnClickListener(position));
			}
			
		}
	}
	
	class MyOnItemClickListioner implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cast requires the nested adapter to hand out BossListModel objects as its items.
			BossListModel bossListModel=(BossListModel) parent.getItemAtPosition(position);
			Intent intent = new Intent(context, BossDetail.class);
			intent.putExtra("detailUrl", "" + bossListModel.getApplinkurl());
			context.startActivity(intent);
		}
		
	}

	class MyOnClickListener implements View.OnClickListener {

		int myPosition;

		public MyOnClickListener(int position) {
			myPosition = position;
		}

		public void onClick(View v) {
			Intent intent = new Intent(context, BossDetail.class);
			// Every click in a row opens the first child's link, whichever of the four views was
			// tapped. Taps on any other view id start nothing.
			intent.putExtra("detailUrl",list.get(myPosition).getChildList().get(0).getApplinkurl());
			switch (v.getId()) {
			case R.id.boss_content_title:
				context.startActivity(intent);
				break;
			case R.id.boss_content_ima:
				context.startActivity(intent);
				break;
			case R.id.boss_content_jianjie:
				context.startActivity(intent);
				break;
			case R.id.boss_content_url:
				context.startActivity(intent);
				break;
			default:
				break;
			}

		}
	}

	// 获得手机分辨率的宽。
	private int getWindowWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
}
