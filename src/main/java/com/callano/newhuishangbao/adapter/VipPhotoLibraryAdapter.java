package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VipMyPhotoModel;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

/**
 * Grid of the member's galleries: cover thumbnail and title. The list is held by reference, so
 * pages the screen appends show after notifyDataSetChanged.
 */
public class VipPhotoLibraryAdapter extends BaseAdapter {
	private Context context;
	private List<VipMyPhotoModel> photoData;

	public VipPhotoLibraryAdapter(Context context, List<VipMyPhotoModel> photoData) {
		this.context = context;
		this.photoData = photoData;
	}

	@Override
	public int getCount() {
		return photoData.size();
	}

	@Override
	public Object getItem(int position) {
		return photoData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vip_photo_library_item, null);
			holder = new Holder();
			holder.image = (WebImageView) convertView.findViewById(R.id.photo_library_image);
			holder.title = (TextView) convertView.findViewById(R.id.photo_library_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.image.setImageWithURL(context, photoData.get(position).getThumb(), R.drawable.newdefault_100);
		holder.title.setText(photoData.get(position).getTitle());
		return convertView;
	}

	private class Holder {
		private WebImageView image;
		private TextView title;
	}
}
