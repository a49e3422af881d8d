/*
 * Pages through a list of picture URLs passed in the intent. Each URL is hosted in its own
 * ShowImageActivity, started through the local activity manager, and that activity's window
 * becomes a ViewPager page. shareUrl follows the visible page, so the share button always sends
 * the picture being viewed. getData runs in onCreate after the views are bound, and again in
 * onNewIntent, rebuilding every page from the current intent.
 */
package com.callano.newhuishangbao.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.PhotoBrowseAdapter;
import com.callano.newhuishangbao.customview.HackyViewPager;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP活动-图箱》图片详情
 */
public class PhotosBrowseActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * These are static, so every instance shares them and they hold the size from the most recent
	 * onCreate.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	private PhotosBrowseActivity context = this;
	private List<View> imageList;
	private PhotoBrowseAdapter vipPhotoDetailAdapter;
	private LinearLayout btn_vip_info_btn, btn_share;
	private HackyViewPager viewPages;
	private String[] photoData;
	/**
	 * Stays empty until getData runs; the share button checks for this before sharing.
	 */
	private String shareUrl = "";
	private TextView top_images_intro;
	private String title = "";

	private LocalActivityManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		setContentView(R.layout.activity_photosbrowse);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		findByID();
		// getData writes into top_images_intro and viewPages, so findByID has to run first.
		getData();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Builds the pages again from the new intent when it reaches this instance.
		setIntent(intent);
		getData();
	}

	@SuppressWarnings("deprecation")
	private void getData() {

		// The code needs the "picList" extra, and "position" must index into it; for example, with
		// three pictures, positions 0 to 2 are valid.
		photoData = getIntent().getStringArrayExtra("picList");
		int position = getIntent().getIntExtra("position", 0);
		title = getIntent().getStringExtra("title");
		top_images_intro.setText(title);

		imageList = new ArrayList<View>();

		for (int i = 0; i < photoData.length; i++) {
			Intent intent = new Intent(this, ShowImageActivity.class);
			intent.putExtra("url", photoData[i]);
			// Each picture runs in its own ShowImageActivity, keyed by its index ("0", "1", ...),
			// and that activity's decor view becomes the page. CLEAR_TOP starts it anew when pages
			// are built again, as the manager would otherwise keep the one showing the old picture.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			View view = getLocalActivityManager().startActivity("" + i, intent).getDecorView(); // 用Activity
			// 装载成View
			imageList.add(view); // 添加至list
		}
		vipPhotoDetailAdapter = new PhotoBrowseAdapter(context, imageList);
		viewPages.setAdapter(vipPhotoDetailAdapter);
		viewPages.setCurrentItem(position);

		// Set directly here, so sharing works even before the user turns a page and onPageSelected
		// updates it.
		shareUrl = photoData[position];

	}

	private void findByID() {
		viewPages = (HackyViewPager) findViewById(R.id.viewPages);
		viewPages.setOnPageChangeListener(this);

		btn_vip_info_btn = (LinearLayout) findViewById(R.id.btn_vip_info_btn);
		btn_vip_info_btn.setOnClickListener(this);

		btn_share = (LinearLayout) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);

		top_images_intro = (TextView) findViewById(R.id.top_images_intro);
	}

	/**
	 * Builds a plain-text ACTION_SEND intent with the given subject and body, and shows the system
	 * chooser under szChooserTitle.
	 */
	public static void StartShareApp(Context context, String szChooserTitle, String title, String msg) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_SUBJECT, title);
		it.putExtra(Intent.EXTRA_TEXT, msg);
		context.startActivity(Intent.createChooser(it, szChooserTitle));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vip_info_btn:
			finish();
			break;
		case R.id.btn_share:
			// Shares the title and the current picture URL, with the URL passed twice; with no
			// URL, only a toast appears.
			if(!CommonUtil.isEmpty(shareUrl)){
				CommonUtil.showShare(context, title, "", shareUrl, shareUrl);
			}else{
				RemoveDupToastUtil.getInstance().showToast("对不起，未获取到分享内容！", PhotosBrowseActivity.this);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int selectedIndex) {
		this.currentSelectFun(selectedIndex);
	}

	public void currentSelectFun(int currentInt) {
		// Keeps the share target in step with the pager; swiping to page 2 makes the share button
		// send photoData[2].
		shareUrl = photoData[currentInt];
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
