/*
 * Shows an album's photos one per page in a ViewPager, starting at the photo tapped in the grid,
 * and keeps the caption and share link matched to the visible page. getData reads the serialized
 * list and start position from the intent, builds one WebImageView per photo for
 * VipPhotoDetailAdapter, then selects the start page. Both that first call and onPageSelected go
 * through currentSelectFun, which sets shareUrl and the texts from the photo at that index. The
 * share button uses shareUrl, the bottom banner shows or hides the caption, and the info button
 * closes the screen.
 */
package com.callano.newhuishangbao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.VipPhotoDetailAdapter;
import com.callano.newhuishangbao.model.VipMyPhotoModel;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.webimage.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class VipMyPhotosDetialActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager viewPages;
	private ImageView arrowDown, arrowUp;
	private LinearLayout shareBtn;
	private VipMyPhotosDetialActivity context = this;
	private VipPhotoDetailAdapter vipPhotoDetailAdapter;
	private DisplayMetrics dm;
	private RelativeLayout showImageBtn;
	private TextView img_detial_intorduce, text_images_intro,
			top_images_intro;
	private LinearLayout btn_vip_info_btn;
	private String shareUrl = "", title = "";
	private List<VipMyPhotoModel> photoData;// photo data
	private List<ImageView> imageList;
	private int imgHeight, imgWidth;
	private Bitmap bitmapShow;
	private int screenWidth;
	private String sharetitle;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_photos_detials);
		findByID();
		setListener();
		getData();
	}

	@SuppressWarnings("unchecked")
	private void getData() {
		// Needs a "picList" extra that holds an item at position. position defaults to 0, and
		// currentSelectFun indexes the list with it.
		photoData = (List<VipMyPhotoModel>) getIntent().getSerializableExtra(
				"picList");
		int position = getIntent().getIntExtra("position", 0);
		title = getIntent().getStringExtra("title");
		top_images_intro.setText(title);
		imageList = new ArrayList<ImageView>();
		for (int i = 0; i < photoData.size(); i++) {
			// Each page view gets its photo's big-image URL and newdefault_100 as its fallback
			// drawable. All views are built before the pager's adapter is set.
			WebImageView imageView = new WebImageView(context);
			imageView.setImageWithURL(context, photoData
					.get(i).getBigImg(), R.drawable.newdefault_100);
			imageList.add(imageView);
		}
		vipPhotoDetailAdapter = new VipPhotoDetailAdapter(context, imageList);
		viewPages.setAdapter(vipPhotoDetailAdapter);
		// setCurrentItem calls onPageSelected only when the page changes, so the starting page gets
		// its shareUrl and texts directly.
		viewPages.setCurrentItem(position);
		currentSelectFun(position);
	}

	private void setListener() {
		shareBtn.setOnClickListener(this);
		showImageBtn.setOnClickListener(this);
	}

	private void findByID() {
		top_images_intro = (TextView) findViewById(R.id.top_images_intro);
		shareBtn = (LinearLayout) findViewById(R.id.btn_share);
		viewPages = (ViewPager) findViewById(R.id.viewPages);
		viewPages.setOnPageChangeListener(this);
		shareBtn.setOnClickListener(this);
		shareBtn = (LinearLayout) findViewById(R.id.btn_share);
		showImageBtn = (RelativeLayout) findViewById(R.id.bottom_bannar_for_img);
		img_detial_intorduce = (TextView) findViewById(R.id.img_detial_intorduce);
		text_images_intro = (TextView) findViewById(R.id.text_images_intro);
		arrowDown = (ImageView) findViewById(R.id.btn_arrow_down);
		arrowUp = (ImageView) findViewById(R.id.btn_arrow_up);
		btn_vip_info_btn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
		btn_vip_info_btn.setOnClickListener(this);
	}

	/**
	 * Puts the subject and text into a text/plain ACTION_SEND intent and launches it through a
	 * system chooser titled szChooserTitle, so the user picks the receiving app.
	 */
	public static void StartShareApp(Context context, String szChooserTitle,
			String title, String msg) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		context.startActivity(Intent.createChooser(intent, szChooserTitle));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share: {
			// Sharing needs a URL that is neither empty nor the literal text "null"; otherwise
			// only the no-content toast appears.
			if (shareUrl != null && title != null && !"".equals(shareUrl)
					&& !"null".equals(shareUrl))
				CommonUtil.showShare(this, title, "", shareUrl, shareUrl);
			else
				RemoveDupToastUtil.getInstance().showToast("对不起，未获取到分享内容！",
						VipMyPhotosDetialActivity.this);
			break;
		}
		case R.id.btn_vip_info_btn:
			this.finish();
			break;
		case R.id.bottom_bannar_for_img:
			// The banner toggles the caption: showing it pairs with the down arrow, and hiding it
			// pairs with the up arrow.
			if (text_images_intro.getVisibility() == View.GONE) {
				text_images_intro.setVisibility(View.VISIBLE);
				arrowDown.setVisibility(View.VISIBLE);
				arrowUp.setVisibility(View.GONE);
			} else {
				text_images_intro.setVisibility(View.GONE);
				arrowUp.setVisibility(View.VISIBLE);
				arrowDown.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		currentSelectFun(arg0);
	}

	public void currentSelectFun(int currentInt) {
		// shareUrl follows the visible photo, so the share button always uses the page on screen.
		// The upper text shows the album title on every page; only the caption below it changes
		// with the photo.
		shareUrl = photoData.get(currentInt).getBigImg();
		img_detial_intorduce.setText(title);// title
		text_images_intro.setText(photoData.get(currentInt).getIntroduce());// introduce
	}
}
