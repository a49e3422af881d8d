/*
 * Browses a member's galleries and their photos page by page, opens the photo pager and uploads
 * pictures into a gallery, all against the test server. count waits for an AdapterView's adapter
 * and then returns its size. The upload test writes real PNG files through the MediaStore, picks
 * them in the local picker, forwards the picker's result by hand to the upload screen, then
 * refreshes the gallery to see the new photos. Failures come from logging in as a member with no
 * galleries, or from pointing http.proxyPort at port 1.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.model.VipMyPhotoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** Issue 12: a member's galleries, their photos and the photo upload. */
@RunWith(RobolectricTestRunner.class)
public class VipPhotosTest extends ServerTestBase {

	private static int count(Activity a, int id) throws InterruptedException {
		AdapterView<?> v = a.findViewById(id);
		// The result of the wait is not checked, so a missing adapter shows up only at the
		// getCount below.
		waitFor(() -> v.getAdapter() != null);
		return v.getAdapter().getCount();
	}

	@Test
	public void browseGalleriesAndPhotosPageByPage() throws Exception {
		login(USER);
		VipMyPhotoLibraryActivity lib = open(VipMyPhotoLibraryActivity.class, null);
		// The first page holds five galleries; onLoad below brings the sixth.
		assertEquals(5, count(lib, R.id.grid_image_library));
		// a one-page gallery opened in between
		VipMyPhotosActivity shown = open(VipMyPhotosActivity.class, new Intent().putExtra("itemid", "2").putExtra("title", "产品展厅"));
		assertEquals(1, count(shown, R.id.grid_images));
		tap(shown, R.id.grid_images, 0);
		Activity first = open(VipMyPhotosDetialActivity.class, next());
		assertEquals("样品", ((TextView) first.findViewById(R.id.text_images_intro)).getText().toString());
		assertEquals("产品展厅", ((TextView) first.findViewById(R.id.img_detial_intorduce)).getText().toString());
		lib.onLoad();
		assertTrue(waitFor(() -> ((AdapterView<?>) lib.findViewById(R.id.grid_image_library)).getCount() == 6));
		lib.onLoad();
		assertEquals("哎呀，木有更多数据了哟~", ShadowToast.getTextOfLatestToast());

		tap(lib, R.id.grid_image_library, 0);
		VipMyPhotosActivity photos = open(VipMyPhotosActivity.class, next());
		assertEquals("公司外景", ((TextView) photos.findViewById(R.id.photo_center_title)).getText().toString());
		assertEquals(5, count(photos, R.id.grid_images));
		photos.onLoad();
		assertTrue(waitFor(() -> ((AdapterView<?>) photos.findViewById(R.id.grid_images)).getCount() == 6));
		photos.onLoad();
		assertEquals("哎呀，木有更多数据了哟~", ShadowToast.getTextOfLatestToast());

		// Tapping the sixth photo opens a pager over all six loaded photos, positioned at index 5.
		tap(photos, R.id.grid_images, 5);
		VipMyPhotosDetialActivity detail = open(VipMyPhotosDetialActivity.class, next());
		ViewPager pager = detail.findViewById(R.id.viewPages);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(5, pager.getCurrentItem());
		// Moving the pager updates the intro text to the photo now shown.
		pager.setCurrentItem(4);
		assertEquals("展厅照片5", ((TextView) detail.findViewById(R.id.text_images_intro)).getText().toString());
		detail.findViewById(R.id.btn_share).performClick();
		// The share intent is wrapped in a chooser, and the text being shared ends with the
		// photo's file path.
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/file/g/1_5.jpg"));

		// a refresh that finds no gallery leaves the old grid; a tap on it reports the error
		login(BUYER);
		// BUYER has no galleries, so the refresh shows a toast and the old grid stays; a tap on it
		// then shows an error toast.
		lib.onRefresh();
		assertTrue(waitFor(() -> "暂无数据，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
		tap(lib, R.id.grid_image_library, 0);
		assertEquals("数据异常，检查网络并刷新~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void uploadTwoPicturesIntoAGallery() throws Exception {
		login(USER);
		VipMyPhotosActivity photos = open(VipMyPhotosActivity.class, new Intent().putExtra("itemid", "2").putExtra("title", "产品展厅"));
		assertEquals(1, count(photos, R.id.grid_images));
		photos.findViewById(R.id.btn_upload_photo).performClick();
		VipMyUploadPhotosActivity up = open(VipMyUploadPhotosActivity.class, next());
		// Uploading with no picture chosen is refused with a toast.
		up.findViewById(R.id.btn_upload_imgs).performClick();
		assertEquals("亲，您还未选择有效的上传图片哦~", ShadowToast.getTextOfLatestToast());

		// two pictures saved on the device, as a camera app stores them
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		for (int i = 0; i < 2; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "pic" + i + ".png");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			// The provider assigns the file path in DATA, so the picture is written to whatever
			// path the query returns.
			Cursor row = cr.query(cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			row.moveToFirst();
			File f = new File(row.getString(0));
			row.close();
			f.getParentFile().mkdirs();
			// The widths 40 and 48 make the two files different.
			ImageIO.write(new BufferedImage(40 + i * 8, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		}
		tap(up, R.id.list_horizontail, 0);
		ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
		// Tapping the first slot opens the local picker for a result, with request code 100.
		assertEquals(100, pick.requestCode);
		LocalImageUploadActivity picker = open(LocalImageUploadActivity.class, pick.intent);
		tap(picker, R.id.local_img_grid, 0);
		tap(picker, R.id.local_img_grid, 1);
		picker.findViewById(R.id.btn_local_img_ok).performClick();
		assertEquals(200, shadowOf(picker).getResultCode());
		// The picker's result is passed to the upload screen by hand, with the code 200 the picker
		// set.
		shadowOf(up).receiveResult(pick.intent, 200, shadowOf(picker).getResultIntent());

		((EditText) up.findViewById(R.id.edit_imgs_content)).setText("新样品");
		up.findViewById(R.id.btn_upload_imgs).performClick();
		assertTrue(waitFor(up::isFinishing));
		assertEquals("图片上传完毕~", ShadowToast.getTextOfLatestToast());

		photos.onRefresh();
		// The refresh shows the one old photo plus the two new ones.
		assertTrue(waitFor(() -> ((AdapterView<?>) photos.findViewById(R.id.grid_images)).getCount() == 3));
		Set<String> added = new HashSet<String>();
		for (int i = 1; i < 3; i++) {
			VipMyPhotoModel p = (VipMyPhotoModel) ((AdapterView<?>) photos.findViewById(R.id.grid_images)).getItemAtPosition(i);
			assertEquals("新样品", p.getIntroduce());
			added.add(p.getThumb().replaceFirst(".*/", ""));
		}
		// Only the file name is kept, and the set ignores the order the server lists the photos
		// in.
		assertEquals(Set.of("1.png", "2.png"), added);

		// an upload that gets no reply ends as well
		VipMyUploadPhotosActivity again = open(VipMyUploadPhotosActivity.class, new Intent().putExtra("itemid", "2"));
		tap(again, R.id.list_horizontail, 0);
		// The picker's earlier result is reused, so this screen gets two pictures without opening
		// the picker again.
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, 200, shadowOf(picker).getResultIntent());
		System.setProperty("http.proxyPort", "1");
		again.findViewById(R.id.btn_upload_imgs).performClick();
		assertTrue(waitFor(again::isFinishing));
		assertEquals("验证失败，请检查网络~", ShadowToast.getTextOfLatestToast());
	}
}
