/*
 * Drives the two message-list screens under Robolectric against the test server from
 * ServerTestBase. The tests check the thread rows, the chat intents those rows start, deleting and
 * clearing, the logged-out path, and a refresh that fails. open builds a screen and waits for its
 * first list. reloaded keeps the last wrapped adapter in the shared field shown and waits until
 * the ListView carries a different one, so every action that changes the list must be followed by
 * reloaded before rows or clickRow read it.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.network.MessageNetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My messages (AnswerQuestionActivity) and the visitor's (AnswerQuestionForVisiterActivity). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ServerTestBase {
	private Activity screen;
	private ListView list;
	/**
	 * Wrapped adapter of the list as last seen by reloaded; it is null before the first load, so
	 * the first wait only needs any adapter to appear.
	 */
	private ListAdapter shown;

	private void open(Class<? extends Activity> c, int listId) throws InterruptedException {
		screen = Robolectric.buildActivity(c).setup().get();
		list = (ListView) screen.findViewById(listId);
		reloaded();
	}

	/** Waits for the next list the screen loads. */
	private void reloaded() throws InterruptedException {
		ListAdapter old = shown;
		// The list is cast to HeaderViewListAdapter, so a screen that sets a plain adapter makes
		// this throw; adapters are compared by identity, so a reload that hands over a new adapter
		// object counts even when its rows are the same.
		assertTrue(waitFor(() -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != old));
		shown = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The company line of each row shown. */
	private List<String> rows() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < shown.getCount(); i++) {
			// Each row view is built fresh, with no recycled view, and only its company title text
			// is read.
			out.add(((TextView) shown.getView(i, null, list).findViewById(R.id.message_cmp_title)).getText().toString());
		}
		return out;
	}

	private Intent clickRow(int index) {
		// performItemClick takes a ListView position, which counts header views first; with one
		// header, row index 1 becomes position 2.
		list.performItemClick(null, index + list.getHeaderViewsCount(), 0);
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own intent, and it gives null if the click started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void memberAndDeviceTabsListTheirThreadsAndOpenChats() throws Exception {
		login(USER);
		open(AnswerQuestionActivity.class, R.id.del_message_ListView);
		// The member tab lists two threads; the second row opens ChatActivity for thread 1 with
		// the flag t.
		assertEquals("[游客, 个人采购]", rows().toString());
		Intent chat = clickRow(1);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("id"));
		assertEquals("t", chat.getStringExtra("sendViewFlag"));

		// tv_2 switches to the device tab, which sets a new adapter, hence the wait on reloaded;
		// its rows open chats with the flag f.
		screen.findViewById(R.id.tv_2).performClick();
		reloaded();
		assertEquals("[汇商宝示范商贸有限公司, 恒通机械制造厂]", rows().toString());
		assertEquals("f", clickRow(1).getStringExtra("sendViewFlag"));
		// A reload that fails keeps the shown rows, which still open their chats.
		server.stop();
		((AnswerQuestionActivity) screen).onRefresh();
		// With the server stopped, onRefresh fails; once its toast shows, the old adapter still
		// maps row 1 to thread 3.
		assertTrue(waitFor(() -> "暂无数据，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("3", clickRow(1).getStringExtra("id"));
	}

	@Test
	public void slideDeleteRemovesOneAndClearAllTheRest() throws Exception {
		login(USER);
		open(AnswerQuestionActivity.class, R.id.del_message_ListView);
		// Clicking the holder of the first row deletes that thread, and the screen reloads with
		// the one remaining row.
		shown.getView(0, null, list).findViewById(R.id.holder).performClick();
		reloaded();
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("[个人采购]", rows().toString());

		screen.findViewById(R.id.clear_message).performClick();
		// Clear-all asks for confirmation first; only the positive button of the latest dialog
		// carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// No new adapter is awaited here, only an empty count; the server is then queried directly
		// to confirm that nothing remains.
		assertTrue(waitFor(() -> shown.getCount() == 0));
		assertTrue(MessageNetWork.getMessageData(USER, "2").isEmpty());
		// Clear on an empty list does not call the server and only shows a toast.
		screen.findViewById(R.id.clear_message).performClick();
		assertEquals("暂无数据，无法执行删除操作！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberTabOpensLoginWhenLoggedOut() throws Exception {
		// Without a login the screen opens on the device threads, and tapping the member tab tv_1
		// starts LoginActivity instead of loading.
		open(AnswerQuestionActivity.class, R.id.del_message_ListView);
		assertEquals("[汇商宝示范商贸有限公司, 恒通机械制造厂]", rows().toString());
		screen.findViewById(R.id.tv_1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void visitorListsTheDevicesThreads() throws Exception {
		// The visitor screen shows the same device threads; its first row opens thread 1 with the
		// flag f.
		open(AnswerQuestionForVisiterActivity.class, R.id.visiter_message_list);
		assertEquals("[汇商宝示范商贸有限公司, 恒通机械制造厂]", rows().toString());
		Intent chat = clickRow(0);
		assertEquals("1", chat.getStringExtra("id"));
		assertEquals("f", chat.getStringExtra("sendViewFlag"));
		// After the server stops, the refresh fails and the first row still opens thread 1.
		server.stop();
		((AnswerQuestionForVisiterActivity) screen).onRefresh();
		assertTrue(waitFor(() -> "暂无数据，请稍后重试！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("1", clickRow(0).getStringExtra("id"));
	}
}
