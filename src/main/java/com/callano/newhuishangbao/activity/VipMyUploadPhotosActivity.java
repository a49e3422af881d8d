/*
 * Lets a member pick local images, shrinks them and uploads them one at a time with a shared
 * description, then closes once every image has had its last reply. Tapping any row of the
 * horizontal list opens LocalImageUploadActivity. Its result list replaces the adapter data, and
 * dealImagesType builds the parallel type and bitmap lists that the upload loop reads by index.
 * The upload click starts a worker thread that posts one 1001 message per image to handler. Each
 * accepted image then starts a second call, whose reply reaches handler2 as 1002, and both
 * handlers count into doneNum.
 */
package com.callano.newhuishangbao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.customview.HorizontalListView;
import com.callano.newhuishangbao.customview.ProgressWheel;
import com.callano.newhuishangbao.model.VipModel;
import com.callano.newhuishangbao.network.VipNetwork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.ImageToBinaryUtil;
import com.callano.newhuishangbao.util.MD5;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VipMyUploadPhotosActivity extends BaseActivity
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener {

	private LinearLayout backBtn;
	private EditText editImgContent;
	private HorizontalListView horizontalList;
	private TextView uploadImgBtn;
	private List<Integer> failImgPos;

	private int dataSize = 0;

	private UploadPhotosForHListViewAdapter adapter;
	/**
	 * Only its toString() is used, as the list entry of the trailing add-picture row, and that
	 * string names no file.
	 */
	Bitmap defaultImg;
	String uploadImage = null;
	/**
	 * Parallel to bitmapArray: entry i of each list belongs to the same accepted image, and the
	 * upload loop reads both by one index.
	 */
	private List<String> imagesTypeArray = null;
	private List<Bitmap> bitmapArray = null;
	/**
	 * Written by the upload worker for each image; handler reads the reply from the message
	 * instead, because the loop may already have overwritten this field.
	 */
	private VipModel imagePaths;

	/**
	 * The upload worker's loop counter is kept as a field, so other threads see wherever the loop
	 * stands when they read it.
	 */
	private int uploadIndex = 0;
	/** Images of the batch that got their last reply. */
	private int doneNum = 0;
	private ArrayList<String> data = null;
	/**
	 * Trimmed description text, taken when upload is clicked and sent with every accepted image.
	 */
	private String ImagesIntroduce = null;
	private String itemid;
	/**
	 * Shared by every introduce thread, and each thread overwrites it with its own reply.
	 */
	private String uploadResult = null;
	private int failNum;

	/**
	 * getView reads both flags for every row: uploadingFlag shows the progress overlay, and
	 * uploadDefaultFlag says the last row is the add-picture placeholder rather than an image.
	 */
	private boolean uploadingFlag = false;
	private boolean uploadDefaultFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_upload_photos_view);
		findByID();
		setListener();

		itemid = getIntent().getStringExtra("itemid");

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		defaultImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.picupload, opts);
		ArrayList<String> tempData = new ArrayList<String>();
		// The first list holds just this one entry, so the screen opens with only the add-picture
		// row.
		tempData.add(defaultImg.toString());
		dataSize = tempData.size();
		initView(tempData);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with createDialog in onClick, so the progress dialog doesn't outlive the screen.
		DialogUtil.getInstance().cancle();
	}

	/**
	 * Builds a new adapter over the given list each time, so a new pick replaces the rows instead
	 * of adding to them.
	 */
	private void initView(ArrayList<String> datalist) {
		adapter = new UploadPhotosForHListViewAdapter(this, datalist);
		horizontalList.setAdapter(adapter);
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		uploadImgBtn.setOnClickListener(this);
		horizontalList.setOnItemClickListener(this);
	}

	private void findByID() {
		backBtn = (LinearLayout) findViewById(R.id.btn_img_back);
		uploadImgBtn = (TextView) findViewById(R.id.btn_upload_imgs);
		editImgContent = (EditText) findViewById(R.id.edit_imgs_content);
		horizontalList = (HorizontalListView) findViewById(R.id.list_horizontail);
	}

	public class UploadPhotosForHListViewAdapter extends BaseAdapter {

		private List<String> data;
		private Context context;
		private DisplayImageOptions options;
		private ProgressWheel progressCircle;

		public UploadPhotosForHListViewAdapter(Context c,
				List<String> imgData) {
			this.context = c;
			this.data = imgData;
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.picupload)
					.showImageForEmptyUri(R.drawable.default_100)
					.cacheInMemory().cacheOnDisc().build();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class Holder {
			public ProgressBar progressCircle;
			public ImageView image;
			public RelativeLayout imgClearBg;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			Holder holder = null;
			// A row is inflated only when no recycled view is offered, and recycled rows keep
			// their Holder in the tag.
			if (view == null) {
				view = LayoutInflater.from(this.context).inflate(
						R.layout.upload_photos_hlistview_item, null);
				holder = new Holder();
				holder.image = (ImageView) view.findViewById(R.id.upload_image);
				holder.progressCircle = (ProgressBar) view
						.findViewById(R.id.progress_bar_three);
				holder.imgClearBg = (RelativeLayout) view
						.findViewById(R.id.clearColorBg);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}

			// the trailing placeholder item never shows upload progress
			if (uploadDefaultFlag && (pos == (data.size() - 1))) {
				// This clears the activity-wide flag, not a per-row value, so rows drawn after the
				// placeholder also hide the overlay until an upload click sets the flag again.
				uploadingFlag = false;
			}

			if (uploadingFlag) {
				holder.progressCircle.setVisibility(View.VISIBLE);
				holder.imgClearBg.setVisibility(View.VISIBLE);
				// Alpha 60 of 255 keeps the dimming layer mostly see-through over the thumbnail.
				holder.imgClearBg.getBackground().setAlpha(60);
			} else {
				holder.progressCircle.setVisibility(View.GONE);
				holder.imgClearBg.setVisibility(View.GONE);
			}

			// Every entry is loaded as a local file URI, but the placeholder entry is a Bitmap
			// description, so no file is found for that row.
			imageLoader.displayImage("file://" + data.get(pos), holder.image,
					options, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						}
					});

			return view;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 100 is the request code onItemClick uses, and 200 is the result code checked for the
		// picker's path list.
		if (requestCode == 100 && resultCode == 200) {
			// Replaces any earlier pick; dealImagesType then filters this same list object in
			// place before it is shown.
			data = intent.getStringArrayListExtra("ImgPathData");
			Log.i("Application", "I am onresult imgPathData==>" + data);

			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			opts1.inSampleSize = 1;
			Bitmap defaultImg = BitmapFactory.decodeResource(getResources(),
					R.drawable.picupload, opts1);
			// Runs before the placeholder is appended, so the placeholder is never decoded or
			// uploaded and imagesTypeArray counts only accepted images.
			imagesTypeArray = dealImagesType(data);

			// append the "add picture" placeholder while fewer than four images are chosen
			if (data.size() < 4) {
				// For example, three accepted paths become four rows with the placeholder last,
				// while four accepted paths get no placeholder.
				data.add(defaultImg.toString());
				uploadDefaultFlag = true;
			} else {
				uploadDefaultFlag = false;
			}

			dataSize = dataSize + data.size();
			initView(data);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Decodes each existing path into a reduced bitmap and records its type from outMimeType. A
	 * path with no MIME type is removed from data, which is the same list as datalist here, and
	 * i-- makes the loop recheck the slot the next path moved into. For example, with five paths
	 * and the third unreadable, index 2 is removed, the old fourth path is checked at index 2
	 * next, and four types come back.
	 */
	private List<String> dealImagesType(List<String> datalist) {
		List<String> dealedData = new ArrayList<String>();
		// Reset on every call, so the bitmaps always match the types this call returns.
		bitmapArray = new ArrayList<Bitmap>();
		for (int i = 0; i < datalist.size(); i++) {
			String pathString = datalist.get(i);
			File file = new File(pathString);
			if (file.exists()) {
				BitmapFactory.Options opts2 = new BitmapFactory.Options();
				// The decoder rounds 12 down to 8, so a 4000x3000 photo decodes to 500x375 before
				// it is encoded for upload.
				opts2.inSampleSize = 12;
				opts2.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory
						.decodeFile(pathString, opts2);

				// An empty MIME type means the decoder didn't recognise the file as an image.
				if (false == CommonUtil.isEmpty(opts2.outMimeType)) {
					String type = opts2.outMimeType.replace("image/", "");
					if (type.equals("jpeg"))
						type = "jpg";
					dealedData.add(type);
					bitmapArray.add(bitmap);
				} else {
					Log.i("Application", "outMimeType----------->"
							+ opts2.outMimeType);
					data.remove(i);
					i--;
					RemoveDupToastUtil.getInstance().showToast("以为您过滤了无效图片",
							VipMyUploadPhotosActivity.this);
				}
			}
		}
		return dealedData;
	}

	/**
	 * Joins the three strings with no separator before hashing, so "k", "t" and "d" are hashed as
	 * "ktd"; the server must join the same values in the same order.
	 */
	private String getTransKey(String secretKey, String transTime,
			String dataFlow) {
		return MD5.getMD5(secretKey + transTime + dataFlow);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1002 :
					if (uploadResult == null || false == "1".equals(uploadResult)) {
						Log.i("Application", "uploadResult->" + uploadResult);
					}
					// The second call's result is only logged when it isn't "1". The activity
					// closes once every image got its last reply, whether or not that call
					// succeeded.
					if (++doneNum == imagesTypeArray.size()) {
						RemoveDupToastUtil.getInstance().showToast("图片上传完毕~",
								VipMyUploadPhotosActivity.this);
						uploadingFlag = false;
						adapter.notifyDataSetChanged();
						finish();
					}
					break;
				default :
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001 :
					// the reply of the image this message was sent for
					final VipModel imagePaths = (VipModel) msg.obj;
					if (imagePaths == null) {
						RemoveDupToastUtil.getInstance().showToast(
								"验证失败，请检查网络~",
								VipMyUploadPhotosActivity.this);
						// No reply is the image's last one too: after the batch's last reply the
						// activity closes, as it does after a rejected image.
						if (++doneNum == imagesTypeArray.size()) {
							uploadingFlag = false;
							adapter.notifyDataSetChanged();
							finish();
						}
						break;
					}
					// An image counts as stored only with status "1" and a non-null image path;
					// anything else takes the rejected path.
					if (imagePaths.getStatus() == null
							|| imagePaths.getImgPath() == null
							|| (!imagePaths.getStatus().equals("1"))) {
						if (imagePaths.getErrorMsg() != null) {
							RemoveDupToastUtil.getInstance()
									.showToast(imagePaths.getErrorMsg(),
											VipMyUploadPhotosActivity.this);
						}
						// uploadIndex is the worker's loop field, so this logs where the loop
						// stands now, which may not be this image's position.
						Log.i("Application", "pos---->" + uploadIndex);

						// A rejected image gets no introduce call. If it was the last reply, the
						// activity closes here, because handler2 will never receive a 1002 message
						// for it.
						if (++doneNum == imagesTypeArray.size()) {
							uploadingFlag = false;
							adapter.notifyDataSetChanged();
							finish();
						}
						break;
					}

					// image stored on the server; now attach it with the introduce text
					new Thread(new Runnable() {

						@Override
						public void run() {
							// This network call runs off the main thread and uses the path from
							// this message's reply.
							uploadResult = VipNetwork
									.uploadImagesAndIntroduceOneByOne(itemid,
											imagePaths.getImgPath(),
											ImagesIntroduce);
							Message reMessage = Message.obtain();
							reMessage.what = 1002;
							// Only the code is sent: handler2 gets an empty message whose what is
							// 1002, and reMessage itself is not queued.
							handler2.sendEmptyMessage(reMessage.what);
						}
					}).start();
					break;
				default :
					break;
			}
		}
	};

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_img_back :
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			case R.id.btn_upload_imgs :
				// Null before any pick, and empty when every picked file was filtered out.
				if (imagesTypeArray == null || (imagesTypeArray.size() <= 0)) {
					RemoveDupToastUtil.getInstance().showToast(
							"亲，您还未选择有效的上传图片哦~",
							VipMyUploadPhotosActivity.this);
					break;
				}
				ImagesIntroduce = editImgContent.getText().toString().trim();
				uploadingFlag = true;
				failImgPos = new ArrayList<Integer>();
				// Both handlers close the activity when this count equals the image count, so it
				// must start at zero for each batch.
				doneNum = 0;
				if (adapter != null) {
					// Redraws the rows so every image row shows the overlay now that uploadingFlag
					// is true.
					adapter.notifyDataSetChanged();
				}

				DialogUtil.getInstance().createDialog(
						VipMyUploadPhotosActivity.this);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Runs on a worker thread. Each reply goes to the handler in its own
						// message, and the handlers count the replies to tell when the batch is done.
						for (uploadIndex = 0; uploadIndex < imagesTypeArray
								.size(); uploadIndex++) {
							// Encodes the reduced bitmap at quality 100 in the format recorded for
							// this image, at the same index as imagesTypeArray.
							String binaryImgData = ImageToBinaryUtil.bitmaptoString(
									bitmapArray.get(uploadIndex), 100,
									imagesTypeArray.get(uploadIndex));
							binaryImgData = binaryImgData.trim();
							Log.i("Application", "binaryImageData-->"
									+ binaryImgData + "end");

							try {
								// The key below is computed over this encoded form, not over
								// binaryImgData.
								uploadImage = URLEncoder.encode(binaryImgData,
										"utf-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							Log.i("Application", "uploadImage-->" + uploadImage
									+ "end");
							Log.i("Application", "imagesType--------->"
									+ imagesTypeArray.get(uploadIndex));

							String currentTime = CommonUtil.getCurTime();
							// The key is the MD5 of TransKey + time + URL-encoded image, joined in
							// that order. The same currentTime is sent along with it, so the two
							// must come from one getCurTime() call.
							String transKey = getTransKey(CommonUtil.TransKey,
									currentTime, uploadImage);

							Log.i("Application", "currentTime====>"
									+ currentTime);
							Log.i("Application", "transKey====>" + transKey);
							// Blocks this worker until the server replies, so images go up
							// strictly one after another. A null reply reaches handler, which
							// treats it as a network failure.
							imagePaths = VipNetwork.uploadImagesOneByOne(
									imagesTypeArray.get(uploadIndex),
									uploadImage, transKey, currentTime,
									getVipUserName());

							// One message is sent per image, so handler sees each reply on its
							// own.
							Message message = Message.obtain();
							message.what = 1001;
							message.obj = imagePaths;
							failNum = uploadIndex;
							handler.sendMessage(message);
						}
					}
				}).start();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
			case R.id.list_horizontail :
				// Any row opens the picker, not only the placeholder, and the result returns to
				// onActivityResult under request code 100.
				startActivityForResult(new Intent(VipMyUploadPhotosActivity.this,
						LocalImageUploadActivity.class), 100);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				break;
		}
	}
}
