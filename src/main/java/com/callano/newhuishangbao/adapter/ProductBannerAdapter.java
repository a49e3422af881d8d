/*
 * Feeds a banner gallery with one image per BannerModel and makes each image clickable. On a
 * click, a banner with a link opens HomeBannerAty with that link. Otherwise, a banner with a
 * picture opens PhotosBrowseActivity with every banner's picture URL and the clicked position.
 * isEmpty makes both of these checks.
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
import com.callano.newhuishangbao.activity.PhotosBrowseActivity;
import com.callano.newhuishangbao.model.BannerModel;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.List;

public class ProductBannerAdapter extends BaseAdapter{

	private List<BannerModel> list;
	private Context context;

	public ProductBannerAdapter(List<BannerModel> list,Context context) {
		super();
		this.context = context;
		this.list 	 = list;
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
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.product_gallery_item, null);
			holder.galleryImage = (WebImageView) convertView
					.findViewById(R.id.home_gallery_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position % list.size() keeps the index inside the list. While position is below getCount
		// it is the position itself, so position 2 of 5 gives 2.
		if(list.get(position % list.size()).getPic_url()!=null)
		{
			holder.galleryImage.setImageWithURL(context, list.get(position % list.size()).getPic_url(), R.drawable.default_480);
		}

		// A new listener is set on every bind so that it captures this row's position, replacing
		// the one set for the view's earlier position.
		holder.galleryImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if(!isEmpty(list.get(position%list.size()).getLink_url())){
					Intent intent = new Intent(context,HomeBannerAty.class);
					// The flag lets startActivity run when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("linkurl",list.get(position%list.size()).getLink_url());
					context.startActivity(intent);
				}else{
					if(!isEmpty(list.get(position%list.size()).getPic_url())){
						// Holds one entry per banner in list order, so the position passed along
						// indexes the clicked banner's picture.
						String[] data =new String[list.size()];
						for(int i=0;i<list.size();i++)
						{
							data[i]=list.get(i).getPic_url();
						}
						Intent picIntent = new Intent(context,PhotosBrowseActivity.class);
						picIntent.putExtra("picList", data);
						picIntent.putExtra("title", "图片浏览");
						picIntent.putExtra("position", position);
						context.startActivity(picIntent);
					}
				}
			}
		});
		return convertView;
	}
	/**
	 * Treats null, "" and the literal text "null" as empty. Any other string, even whitespace,
	 * counts as non-empty.
	 */
	public boolean isEmpty(String content)
	{
		if (content != null && !"".equals(content) && !"null".equals(content))
			return false;
		else
			return true;
	}
	public class ViewHolder
	{
		WebImageView galleryImage;
	}

}
