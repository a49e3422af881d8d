package com.callano.newhuishangbao.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The same pager as VipPhotoDetailAdapter, over the pages of the photo browser.
 */
public class PhotoBrowseAdapter extends VipPhotoDetailAdapter {

	public PhotoBrowseAdapter(Context context, List<View> views) {
		super(context, views);
	}
}
