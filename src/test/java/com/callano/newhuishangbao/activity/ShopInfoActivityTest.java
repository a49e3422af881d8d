package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.webkit.WebView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest extends ServerTestBase {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void grids(View v, List<GridView> out) {
		if (v instanceof GridView) out.add((GridView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) grids(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void shopDetail() throws InterruptedException {
		ShopInfoActivity a = Robolectric.buildActivity(ShopInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("username", USER)).setup().get();
		assertTrue(waitFor(() -> text(a, R.id.shop_info_vip_name).length() > 0));
		System.out.println(text(a, R.id.shop_info_vip_name) + "|" + text(a, R.id.shop_info_vip_years));
		List<GridView> g = new ArrayList<>();
		grids(a.findViewById(R.id.expandlist_shop_info), g);
		System.out.println("grids " + g.size());
		for (GridView gv : g) System.out.println(" n=" + gv.getAdapter().getCount() + " " + gv.getChildCount());
		GridView gv = g.get(1);
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		System.out.println(shadowOf(a).getNextStartedActivity().getStringExtra("itemid"));
		a.findViewById(R.id.btn_to_shop_detial_intruduce).performClick();
		Intent di = shadowOf(a).getNextStartedActivity();
		System.out.println(di);
		ShopInfoDetialActivity d = Robolectric.buildActivity(ShopInfoDetialActivity.class, di).setup().get();
		System.out.println(text(d, R.id.about_content));
	}

	@Test
	public void keywords() throws InterruptedException {
		ShopInfoActivity a = Robolectric.buildActivity(ShopInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("username", "").putExtra("keywords", "五金")).setup().get();
		assertTrue(waitFor(() -> text(a, R.id.shop_info_vip_name).length() > 0));
		System.out.println(text(a, R.id.shop_info_vip_name) + "|" + text(a, R.id.shop_info_vip_years));
		ShopInfoActivity b = Robolectric.buildActivity(ShopInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("keywords", "不存在的")).setup().get();
		WebView w = (WebView) b.findViewById(R.id.wiv);
		waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
		System.out.println(shadowOf(w).getLastLoadedUrl() + " " + w.getVisibility());
	}
}
