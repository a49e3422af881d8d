/*
 * Drives ChatActivity under Robolectric against the test server. Each test builds the activity
 * with the extras a detail screen passes, waits for the history adapter, then types into the input
 * and taps send. rows() reads each adapter row back as a side marker plus its text, so the
 * assertions check both order and alignment. Each test calls open, which sets the controller that
 * closeChat then tears down.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.network.MessageNetWork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Chat with a seller (ChatActivity), opened as ProductInfoActivity and ShopInfoActivity open it. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTestBase {
	/**
	 * Set by open. After each test, closeChat walks it through pause, stop and destroy.
	 */
	private ActivityController<ChatActivity> controller;
	private ListView list;

	@After
	public void closeChat() {
		controller.pause().stop().destroy();
	}

	/**
	 * item, moduleid and seller fill the item, moduleid and touser extras, and sendViewFlag is
	 * "f". It returns only once the list has an adapter, so callers can read rows at once, even
	 * when the history is empty.
	 */
	private ChatActivity open(String item, String moduleid, String seller) throws InterruptedException {
		controller = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("id", "")
				.putExtra("sendViewFlag", "f").putExtra("item", item).putExtra("moduleid", moduleid)
				.putExtra("touser", seller).putExtra("telephone", "").putExtra("fromuser", "").putExtra("thumb", ""))
				.setup();
		list = (ListView) controller.get().findViewById(R.id.listview);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		return controller.get();
	}

	/** The rows as shown: "<" an incoming row (left), ">" an own row (right), then the text. */
	private List<String> rows() {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			TextView t = (TextView) a.getView(i, null, list).findViewById(R.id.chat_item_content);
			// The vertical bits are masked out, so a parent with RIGHT plus a vertical gravity
			// still reads as an own row; any other horizontal gravity reads as incoming.
			int side = ((LinearLayout) t.getParent()).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
			out.add((side == Gravity.RIGHT ? ">" : "<") + t.getText());
		}
		return out;
	}

	/**
	 * This does not wait. Callers wait on the cleared input or on a toast to know that the send
	 * has finished.
	 */
	private void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_content)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void historySendAndPolledReply() throws Exception {
		ChatActivity chat = open("1", "5", USER);
		assertEquals("[>请问A4复印纸最低起订量是多少？, <10箱起订，量大从优。]", rows().toString());

		// An empty text is refused on the device with a toast, and the history keeps its 2 rows.
		send(chat, "");
		assertEquals("输入内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows().size());

		send(chat, "100箱什么价？");
		EditText input = (EditText) chat.findViewById(R.id.et_content);
		// The cleared input is taken as the end of the send before the stored copy is read back
		// through MessageNetWork.
		assertTrue(waitFor(() -> input.getText().length() == 0));
		assertEquals(">100箱什么价？", rows().get(2));
		assertEquals("100箱什么价？", MessageNetWork.getMessageData(USER, "2").get(0).getMessageContent());

		// The reply is added on the server only. No call here refreshes the list, so the fourth
		// row shows that the screen fetches new messages by itself.
		server.addChatReply(1, "115元一箱。");
		assertTrue(waitFor(() -> rows().size() == 4));
		assertEquals("<115元一箱。", rows().get(3));
	}

	@Test
	public void firstMessageToANewSellerOpensAThread() throws Exception {
		// A seller with no history: the list starts empty, and the first send becomes its only
		// row.
		ChatActivity chat = open("lvyuan", "4", "lvyuan");
		assertTrue(rows().isEmpty());
		send(chat, "有机蔬菜怎么订？");
		assertTrue(waitFor(() -> ((EditText) chat.findViewById(R.id.et_content)).getText().length() == 0));
		assertEquals("[>有机蔬菜怎么订？]", rows().toString());
		assertEquals("有机蔬菜怎么订？", MessageNetWork.getMessageData("lvyuan", "2").get(0).getMessageContent());
	}

	@Test
	public void withoutTheServerTheChatStillTakesASendAndReportsItFailed() throws Exception {
		// The server is stopped before open, so no history loads. The failed message still stays
		// as the one row.
		server.stop();
		ChatActivity chat = open("1", "5", USER);
		send(chat, "100箱什么价？");
		assertTrue(waitFor(() -> "发送失败！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, list.getCount());
	}
}
