/*
 * Binds news items to rows showing a thumbnail, a title, an HTML-rendered introduction and the add
 * time, with row backgrounds alternating by position parity. Tapping a row opens
 * InfoDetialActivity. The item's link, title, introduction, thumbnail, add time and item id go to
 * it as extras, along with a fixed page title.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.InfoDetialActivity;
import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class InfoListAdapter extends BaseAdapter {
	private List<VolleyInfoModel.ItemEntity> datalist;
	private Context context;

	public InfoListAdapter(Context c, List<VolleyInfoModel.ItemEntity> data) {
		datalist = data;
		context = c;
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
	public View getView(int pos , View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.info_list_item,
					null);
			holder.infoImage = (WebImageView) view.findViewById(R.id.info_webimage);
			holder.title = (TextView) view.findViewById(R.id.info_title);
			holder.content = (TextView) view.findViewById(R.id.info_content);
			holder.addtime = (TextView) view.findViewById(R.id.info_addtime);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Even positions get white and odd positions the alternate colour, so position 3 gives 3 %
		// 2 = 1 and the alternate. This is set on every bind, because a recycled row may change
		// parity.
		if(pos%2!=1){
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.activitty_new_list_item_bg));
		}
		
		holder.infoImage.setImageWithURL(context,datalist.get(pos).getThumb(),R.drawable.default_100);
		holder.title.setText(datalist.get(pos).getTitle());
		// The introduction is parsed as HTML, so its tags become styling instead of showing as
		// literal text.
		holder.content.setText(Html.fromHtml(datalist.get(pos).getIntroduce()));
		holder.addtime.setText(datalist.get(pos).getAddtime());
		// A fresh listener on each bind captures the current position, so a recycled row opens the
		// item it now shows.
		view.setOnClickListener(new OnViewClick(pos));
		return view;
	}

	private class Holder {
		private WebImageView infoImage;
		private TextView title;
		private TextView content;
		private TextView addtime;
	}

	public class OnViewClick implements View.OnClickListener {
		private int position;

		public OnViewClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The item is looked up at click time, so if the list has changed, the click opens
			// whatever item is at that position then.
			VolleyInfoModel.ItemEntity item = datalist.get(position);
			// setFlags replaces any flags with FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity
			// context start the screen. title_text carries a fixed page heading, and share_content
			// carries the item's title.
			context.startActivity(new Intent(context,
					InfoDetialActivity.class)
					.putExtra("applinkurl", item.getApplinkurl())
					.putExtra("title_text", "新闻详情")
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("share_content", item.getTitle())
					.putExtra("introduce", item.getIntroduce())
					.putExtra("thumb", item.getThumb())
					.putExtra("addtime", item.getAddtime())
					.putExtra("itemid", item.getItemid()));
		}

	}
}
