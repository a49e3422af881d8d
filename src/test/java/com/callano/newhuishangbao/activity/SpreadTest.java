/*
 * Tests promotion of products to partner sites and posts to Weibo. ManagerSpreadProActivity lists
 * the member's products page by page and passes the ticked ones on, ManagerSpreadCmpActivity walks
 * the products, or the company site, over the sites it is given, with each post recorded by
 * server.spreads(), and WeiBoTuiGuangActivity posts through StatusesAPI, whose posts the tests
 * read with getPosts. Real view animations are switched on before each test and back off after it.
 * The Weibo sign-in is a token written into the SDK's shared preferences.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.model.CmpProModel;
import com.callano.newhuishangbao.model.SpreadModel;
import com.callano.newhuishangbao.network.SpreadCmpProNetWork;
import com.callano.newhuishangbao.network.SpreadCmpWebSiteNetWork;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Issue 13: promoting products and the company site to the partner sites, and posting products to Weibo. */
@RunWith(RobolectricTestRunner.class)
public class SpreadTest extends ServerTestBase {

	/**
	 * View animations step as the platform steps them, when the view draws, which the tests do not
	 * do; stepped by the looper instead, the endless ring would keep it busy until the walk ends.
	 */
	@Before
	public void realAnimations() {
		ShadowView.setUseRealViewAnimations(true);
	}

	@After
	public void looperAnimations() {
		// Set back to false after each test, so that the setting ends with the test that needed
		// it.
		ShadowView.setUseRealViewAnimations(false);
	}

	/** The product chooser, with the first two of the member's products ticked. */
	private ManagerSpreadProActivity chooser(Intent intent) throws InterruptedException {
		login(USER);
		ManagerSpreadProActivity pro = open(ManagerSpreadProActivity.class, intent);
		ListView list = pro.findViewById(R.id.spread_pro_list);
		// More than five rows means the first page has been listed.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 5));
		pro.findViewById(R.id.spread_btn_layout).performClick();
		// Pressing the button with nothing ticked shows a toast and moves on to nothing.
		assertEquals("亲，您还未选择需要推广的产品哦！", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 2, 0);
		// This press starts the next screen; callers take that intent from the shadow.
		pro.findViewById(R.id.spread_btn_layout).performClick();
		return pro;
	}

	@Test
	public void promoteTwoProducts() throws Exception {
		// The list is copied into an ArrayList, since putExtra stores it as a Serializable.
		ArrayList<SpreadModel> sites = new ArrayList<SpreadModel>(SpreadCmpWebSiteNetWork.getSpreadWebSiteData());
		ManagerSpreadProActivity pro = chooser(new Intent().putExtra("webListData", sites));
		ListView list = pro.findViewById(R.id.spread_pro_list);
		int before = list.getAdapter().getCount();
		// Loading more still works on the chooser after the next screen has been started.
		pro.onLoadMore();
		// page 2 holds the member's 21st product
		assertTrue(waitFor(() -> list.getAdapter().getCount() == before + 1));

		Intent sent = shadowOf(pro).getNextStartedActivity();
		List<CmpProModel> picked = (List<CmpProModel>) sent.getSerializableExtra("proListData");
		ManagerSpreadCmpActivity cmp = open(ManagerSpreadCmpActivity.class, sent);
		assertTrue(waitFor(() -> text(cmp, R.id.loading_text).equals("推广完成")));
		assertEquals("100", text(cmp, R.id.common_spreadNum));
		String a = "product:" + picked.get(0).getProItemid(), b = "product:" + picked.get(1).getProItemid();
		// Each product reaches the server twice, and both posts for the first product come before
		// those for the second.
		assertEquals(Arrays.asList(a, a, b, b), server.spreads());
		assertEquals(2, ((ListView) cmp.findViewById(R.id.completed_spreaded_prolist)).getAdapter().getCount());
	}

	@Test
	public void cancelStopsTheWalk() throws Exception {
		login(USER);
		// a hundred products: the walk, two seconds a product, outlasts the page's start
		ManagerSpreadCmpActivity cmp = open(ManagerSpreadCmpActivity.class, new Intent().putExtra("selfID", true)
				.putExtra("proListData", new ArrayList<CmpProModel>(Collections.nCopies(100, SpreadCmpProNetWork.getSpreadProData("catid", 1, USER).get(0))))
				.putExtra("webListData", (Serializable) SpreadCmpWebSiteNetWork.getSpreadWebSiteData()));
		assertTrue(waitFor(() -> !server.spreads().isEmpty()));
		cmp.findViewById(R.id.common_spread_cmp_cancel).performClick();
		int sent = server.spreads().size();
		// Four seconds is two products' worth of the walk, so without the cancel at least two more
		// posts would have arrived.
		Thread.sleep(4000);
		// at most the request under way when the user cancelled
		assertTrue(server.spreads().size() <= sent + 1);
	}

	@Test
	public void loadMoreAfterAFailedFirstPage() throws Exception {
		login(USER);
		// With the proxy port set to 1 the first page fails and a toast says so; the port is then
		// set back before loading more.
		System.setProperty("http.proxyPort", "1");
		ManagerSpreadProActivity pro = open(ManagerSpreadProActivity.class, new Intent());
		assertTrue(waitFor(() -> "数据读取失败,请重试".equals(ShadowToast.getTextOfLatestToast())));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		pro.onLoadMore();
		assertTrue(waitFor(() -> "还没有产品数据哦".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void promoteTheCompanySite() throws Exception {
		login(USER);
		List<SpreadModel> sites = SpreadCmpWebSiteNetWork.getSpreadWebSiteData();
		// With no proListData, the walk promotes the company site.
		ManagerSpreadCmpActivity cmp = open(ManagerSpreadCmpActivity.class, new Intent().putExtra("webListData", (Serializable) sites));
		assertTrue(waitFor(() -> text(cmp, R.id.loading_text).equals("推广完成")));
		ListView done = cmp.findViewById(R.id.all_spread_list);
		assertEquals(sites.size(), done.getAdapter().getCount());
		// The loop starts at index 1, so the first site is not checked for a post at the server.
		for (int i = 1; i < sites.size(); i++) {
			assertTrue(server.spreads().contains("company:" + USER + ":" + sites.get(i).getLinkurl()));
		}
	}

	@Test
	public void postTwoProductsToWeibo() throws Exception {
		StatusesAPI.clearPosts();
		// An access token that expires an hour from now makes the app treat the user as signed in
		// to Weibo.
		RuntimeEnvironment.getApplication().getSharedPreferences("com_weibo_sdk_android", 0).edit()
				.putString("access_token", "signed-in").putLong("expires_in", System.currentTimeMillis() + 3600000).commit();
		ManagerSpreadProActivity pro = chooser(new Intent().putExtra("isFromWeiBo", true));
		ShadowActivity.IntentForResult sent = shadowOf(pro).getNextStartedActivityForResult();
		// With isFromWeiBo set, the chooser starts the Weibo page for a result, with request code
		// 1879.
		assertEquals(1879, sent.requestCode);
		List<CmpProModel> picked = (List<CmpProModel>) sent.intent.getSerializableExtra("proListData");
		// with the sign-in expired the page stops and says so
		SharedPreferences token = RuntimeEnvironment.getApplication().getSharedPreferences("com_weibo_sdk_android", 0);
		long expires = token.getLong("expires_in", 0);
		// The expiry is set to 0 so that the first Weibo page finds the sign-in has expired; it is
		// put back before the second one opens.
		token.edit().putLong("expires_in", 0).commit();
		WeiBoTuiGuangActivity expired = open(WeiBoTuiGuangActivity.class, sent.intent);
		assertTrue(waitFor(() -> text(expired, R.id.loading_text).equals("推广失败")));
		assertTrue(StatusesAPI.getPosts().isEmpty());
		token.edit().putLong("expires_in", expires).commit();
		WeiBoTuiGuangActivity weibo = open(WeiBoTuiGuangActivity.class, sent.intent);
		assertTrue(waitFor(() -> text(weibo, R.id.common_spread_cmp_cancel).equals("返回个人中心")));
		List<StatusesAPI.Post> posts = StatusesAPI.getPosts();
		assertEquals(2, posts.size());
		for (int i = 0; i < 2; i++) {
			// Each post is the product title, two spaces and the product link, with the thumbnail
			// as its image.
			assertEquals(picked.get(i).getProTitle() + "  " + picked.get(i).getLinkurl(), posts.get(i).text);
			assertEquals(picked.get(i).getProThumb(), posts.get(i).imageUrl);
		}
		weibo.findViewById(R.id.common_spread_cmp_cancel).performClick();
		assertEquals(1879, shadowOf(weibo).getResultCode());
		assertTrue(weibo.isFinishing());
		// Once the Weibo page returns code 1879, the chooser finishes as well.
		shadowOf(pro).receiveResult(sent.intent, 1879, null);
		assertTrue(pro.isFinishing());

		// the promotion page posts to Weibo as well when asked to
		StatusesAPI.clearPosts();
		ManagerSpreadCmpActivity cmp = open(ManagerSpreadCmpActivity.class, new Intent().putExtra("selfID", true).putExtra("isFromWeiBo", true)
				.putExtra("proListData", new ArrayList<CmpProModel>(picked.subList(0, 1)))
				.putExtra("webListData", (Serializable) SpreadCmpWebSiteNetWork.getSpreadWebSiteData()));
		assertTrue(waitFor(() -> text(cmp, R.id.loading_text).equals("推广完成")));
		// One product gives two posts here, and the first of them is the bare title.
		assertEquals(2, StatusesAPI.getPosts().size());
		assertEquals(picked.get(0).getProTitle(), StatusesAPI.getPosts().get(0).text);
	}
}
