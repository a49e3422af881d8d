/*
 * Feeds banner models to a gallery-style view, each item a web image loaded from the banner's
 * picture URL. Tapping an image opens HomeBannerAty with the banner's link and title, but only
 * when isEmpty finds a usable link. Positions are reduced modulo the list size before the banner
 * is looked up.
 */
package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.activity.HomeBannerAty;
import com.callano.newhuishangbao.model.BannerModel;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class HomeBannerAdapter extends BaseAdapter {

	private List<BannerModel> list;
	private Context context;

	public HomeBannerAdapter(List<BannerModel> list, Context context) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_gallery_item, null);
			holder.galleryImage = (WebImageView) convertView
					.findViewById(R.id.home_gallery_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The modulo maps a position onto the list, so position 5 with 3 banners gives index 2.
		// Because getCount is the list size, positions arriving here are already in range. A null
		// picture URL leaves whatever image the recycled view last showed.
		if (list.get(position % list.size()).getPic_url() != null) {
			holder.galleryImage.setImageWithURL(context, list.get(position % list.size()).getPic_url(),
					R.drawable.default_480);
		}
		// A new listener is set on every bind and captures this call's final position, so a
		// recycled view opens its current banner's link.
		holder.galleryImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isEmpty(list.get(position % list.size()).getLink_url())) {
					Intent intent = new Intent(context, HomeBannerAty.class);
					// FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("linkurl", list
							.get(position % list.size()).getLink_url());
					intent.putExtra("title", list.get(position).getTitle());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		WebImageView galleryImage;
	}

	// 非空字符串的判断
	public boolean isEmpty(String content) {
		// Returns true for null, "" and the literal text "null". && binds tighter than ||, so null
		// fails the first test and is caught by the final return.
		if (content != null && "".equals(content) || "null".equals(content)) {
			return true;
		}
		return (content == null);
	}

}
