/*
 * Drives the app's three custom list widgets with simulated finger drags inside a Robolectric
 * activity, and counts the callbacks each widget fires in the shared calls list. The first two
 * tests check that pulling up past a list's last row asks for more data only once until that load
 * is ended, and only when the list is at its end. The third checks that a sideways swipe on a row
 * reports its slide status and is not taken as an item click.
 */
package com.callano.newhuishangbao.customview;

import static com.callano.newhuishangbao.ServerTestBase.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullAndSlideTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Records every callback in the order it fired. JUnit makes a new instance for each test, so
	 * every test starts with an empty list.
	 */
	private final List<Integer> calls = new ArrayList<>();

	private void show(View view) {
		activity.setContentView(view);
		// Running the main looper finishes layout and posted work before any drag, so the rows
		// have sizes and positions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void scrollToEnd(ListView list) {
		// getCount includes header and footer rows, so subtracting the footers and one more
		// selects the last row before them.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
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
		// This second pull comes while the first load is still running, so it must not call
		// onLoadMore again.
		drag(list, 100, 400, 100, 100);
		assertEquals(1, calls.size());
		// Ending the load lets a later pull start a new one, which the next assertion counts.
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

		// The list is still at its top, so a pull-up here must not load.
		drag(layout, 100, 400, 100, 100);
		assertEquals(0, calls.size());
		scrollToEnd(list);
		drag(layout, 100, 400, 100, 100);
		// Both pulls happen at the end with no stop call between them, and together they may give
		// only one load.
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
				// A fixed height gives each row a real size, so a drag can land on it.
				text.setHeight(100);
				row.setContentView(text);
				// Each status the row reports is added to calls. The test expects 2 after the
				// swipe.
				row.setOnSlideListener((view, status) -> calls.add(status));
				return row;
			}
		});
		// An item click adds -1, which the test requires never to appear.
		list.setOnItemClickListener((parent, view, position, id) -> calls.add(-1));
		show(list);

		// Start and end share one height, so the drag is purely sideways.
		drag(list, 300, 150, 50, 150);
		// The last status reported must be 2.
		assertEquals(Integer.valueOf(2), calls.get(calls.size() - 1));
		assertFalse(calls.contains(-1));
	}
}
