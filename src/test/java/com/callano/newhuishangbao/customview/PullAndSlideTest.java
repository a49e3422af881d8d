package com.callano.newhuishangbao.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullAndSlideTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Integer> calls = new ArrayList<>();

	private void show(View view) {
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private ArrayAdapter<String> rows() {
		return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(30, "row"));
	}

	@Test
	public void xListViewLoadsMoreOncePerLoadWhenPulledUpAtItsEnd() {
		XListView list = new XListView(activity, null);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				calls.add(1);
			}
		});
		list.setAdapter(rows());
		show(list);
		scrollToEnd(list);

		drag(list, 100, 400, 100, 100);
		drag(list, 100, 400, 100, 100);
		assertEquals(1, calls.size());
		list.stopLoadMore();
		drag(list, 100, 400, 100, 100);
		assertEquals(2, calls.size());
	}

	@Test
	public void swipeRefreshLayoutLoadsOnceAtItsListsEndOnly() {
		SwipeRefreshLayout layout = new SwipeRefreshLayout(activity, null);
		ListView list = new ListView(activity);
		list.setAdapter(rows());
		layout.addView(list);
		layout.setMode(SwipeRefreshLayout.Mode.BOTH);
		layout.setOnLoadListener(() -> calls.add(1));
		show(layout);

		drag(layout, 100, 400, 100, 100);
		assertEquals(0, calls.size());
		scrollToEnd(list);
		drag(layout, 100, 400, 100, 100);
		drag(layout, 100, 400, 100, 100);
		assertEquals(1, calls.size());
	}

	@Test
	public void slidingDeleteRowReportsOpenAndIsNoItemClick() {
		SlidingDeleteListView list = new SlidingDeleteListView(activity, null);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 5;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SlidingDeleteSlideView row = new SlidingDeleteSlideView(activity);
				TextView text = new TextView(activity);
				text.setHeight(100);
				row.setContentView(text);
				row.setOnSlideListener((view, status) -> calls.add(status));
				return row;
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> calls.add(-1));
		show(list);

		drag(list, 300, 150, 50, 150);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Integer.valueOf(2), calls.get(calls.size() - 1));
		assertFalse(calls.contains(-1));
	}
}
