package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.callano.newhuishangbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地图片，勾选后以结果码200和"ImgPathData"（文件路径列表）返回
 */
public class LocalImageUploadActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView gridView;
	private List<String> imagePaths = new ArrayList<String>();
	private ArrayList<String> checkedPaths = new ArrayList<String>();
	private ImagesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_image);
		findViewById(R.id.btn_vip_info_btn).setOnClickListener(this);
		findViewById(R.id.btn_local_img_ok).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.local_img_grid);
		loadImages();
		adapter = new ImagesAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/** 读取手机中的图片，最新的在前 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			imagePaths.add(cursor.getString(0));
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_local_img_ok:
			Intent intent = new Intent();
			intent.putStringArrayListExtra("ImgPathData", checkedPaths);
			setResult(200, intent);
			finish();
			break;
		default:
			finish();
			break;
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = imagePaths.get(position);
		if (!checkedPaths.remove(path)) {
			checkedPaths.add(path);
		}
		adapter.notifyDataSetChanged();
	}

	class ImagesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.local_image_item, parent, false);
			}
			String path = imagePaths.get(position);
			imageLoader.displayImage("file://" + path,
					(ImageView) convertView.findViewById(R.id.local_img_item_image));
			((CheckBox) convertView.findViewById(R.id.local_img_item_check))
					.setChecked(checkedPaths.contains(path));
			return convertView;
		}
	}
}
