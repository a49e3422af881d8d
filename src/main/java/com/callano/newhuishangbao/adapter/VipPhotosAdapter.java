package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VipMyPhotoModel;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

/**
 * Grid of the photos of one gallery, by thumbnail. The list is held by reference, so pages the
 * screen appends show after notifyDataSetChanged.
 */
public class VipPhotosAdapter extends BaseAdapter {
	private Context context;
	private List<VipMyPhotoModel> photoData;

	public VipPhotosAdapter(Context context, List<VipMyPhotoModel> photoData) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vip_photos_item, null);
		}
		WebImageView image = (WebImageView) convertView.findViewById(R.id.photos_image);
		image.setImageWithURL(context, photoData.get(position).getThumb(), R.drawable.newdefault_100);
		return convertView;
	}
}
