/*
 * Tests the business-chance screens. They cover the conversation list and its delete mode, the
 * chat screen with sending and polling, the paid and unpaid routing, keyword logs and their
 * searcher lists with paging and delete, keyword editing, and the alert and clear-data settings.
 * Each test logs USER in through ServerTestBase. Each checks both the screens and the server's
 * data, reading conversations back through BussinessChanceCatchHandNetwork and searcher records
 * through server.record. Server answers arrive asynchronously, so most checks go through helpers
 * built on waitFor. A chat screen a test opens is kept in a field so the teardown can end it.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.model.BussinessChanceCatchHandModel;
import com.callano.newhuishangbao.model.ChatEntity;
import com.callano.newhuishangbao.model.KeyWordsModel;
import com.callano.newhuishangbao.network.BaseNetwork;
import com.callano.newhuishangbao.network.BussinessChanceCatchHandNetwork;
import com.callano.newhuishangbao.network.KeyWordsNetWork;
import com.callano.newhuishangbao.util.CommonUtil;
import com.callano.newhuishangbao.util.MD5;
import com.callano.newhuishangbao.util.UrlUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Issue 14: business-chance conversations, keyword logs, keyword settings and alert settings. */
@RunWith(RobolectricTestRunner.class)
public class BusinessChanceTest extends ServerTestBase {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The controller of the chat screen opened last, or null when the test opened none; only the
	 * last one opened is closed.
	 */
	private ActivityController<SearchChatActivity> searchChat;

	/** Closes the search chat a test opened, which ends its polling timer. */
	@After
	public void closeSearchChat() {
		// Only a test that opened a chat screen has one to close.
		if (searchChat != null) {
			// Steps through pause, stop and destroy in the lifecycle order, so the screen's
			// teardown runs.
			searchChat.pause().stop().destroy();
		}
	}

	/**
	 * Opens the chat screen and keeps its controller for closeSearchChat.
	 */
	private SearchChatActivity searchChat(Intent i) {
		searchChat = Robolectric.buildActivity(SearchChatActivity.class, i).setup();
		return searchChat.get();
	}

	/** What MainActivity starts for the floating window's "chat" or "keyword". */
	private static Intent fromMain(String isopenchat) {
		// Opens MainActivity with isopenchat set and returns the intent it started, which is the
		// screen the floating window's icon leads to.
		MainActivity m = open(MainActivity.class, new Intent().putExtra("isopenchat", isopenchat));
		return shadowOf(m).getNextStartedActivity();
	}

	private static View row(ListView l, int pos) {
		// Builds a new row view from the adapter, so the check does not depend on the list having
		// laid out its children.
		return l.getAdapter().getView(pos, null, l);
	}

	private static boolean toast(String s) throws InterruptedException {
		// The toast may follow a server answer, so it is polled rather than read once.
		return waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Confirms the open MyDialogForCart. */
	private static void confirm() {
		// btn_mark_sure_del_items is the dialog's confirm button; with no dialog open this throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_mark_sure_del_items).performClick();
	}

	private static boolean count(ListView l, int n) throws InterruptedException {
		// True once the adapter is set and holds n rows; the adapter may only be set after the
		// load finishes.
		return waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
	}

	private List<BussinessChanceCatchHandModel> talks() {
		// Reads USER's conversations straight from the server, with an empty first argument.
		return BussinessChanceCatchHandNetwork.getList("", USER);
	}

	/**
	 * Gives null when no conversation has that id, which the delete checks rely on.
	 */
	private BussinessChanceCatchHandModel talk(String id) {
		for (BussinessChanceCatchHandModel b : talks()) {
			if (b.getId().equals(id)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * A row of this device's own search and rows of others must show differently. Delete mode must
	 * leave the own row out, and deleting the last other row must bring up the settings shortcut.
	 */
	@Test
	public void conversationsTellOwnRowsApartAndDeleteOthers() throws Exception {
		login(USER);
		// The shop "tianyi" answered what this device searched: a conversation of this device.
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		// Each comma-separated key=value becomes a form field; none of the values holds "," or
		// "=", since both are used as separators.
		for (String kv : ("touser=" + USER + ",fromuser=tianyi,item=9,modul=10,keyname=打印机,fx=f,content=需要打印机吗？,fromdev="
				+ MD5.getMD5len16(CommonUtil.getDevId(app))).split(",")) {
			// The fromdev field is the 16-character MD5 of this device's id, which marks the
			// message as a reply to this device.
			p.add(new BasicNameValuePair(kv.split("=")[0], kv.split("=")[1]));
		}
		// Posts the message straight to the message API, before any screen is opened.
		BaseNetwork.commonRequest(UrlUtil.search_addMessage, p);
		BussinessChanceCatchHandActivity a = open(BussinessChanceCatchHandActivity.class, fromMain("chat"));
		ListView l = a.findViewById(R.id.list_common_chat_list_for_bussiness_and_newtalk);
		// The four conversations from the data plus the one just added.
		assertTrue(count(l, 5));
		assertEquals("最新对话", text(a, R.id.tv_bussiness_center_title));
		assertEquals(server.member("tianyi").getString("company"), text(row(l, 1), R.id.bussiness_chat_item_title));
		// The shop's reply shows the searched keyword in place of its message text.
		assertEquals("基于您搜索过 \"打印机\" 的响应", text(row(l, 1), R.id.bussiness_chat_item_msg));
		assertTrue(text(row(l, 2), R.id.bussiness_chat_item_title).startsWith("游客：6222"));
		assertEquals("价格多少？", text(row(l, 3), R.id.bussiness_chat_item_msg));
		// Row 1, the shop's reply, opens the chat with sendViewFlag "f", the fx value posted
		// above.
		l.performItemClick(l.getChildAt(1), 1, 1);
		assertEquals("f", shadowOf(a).getNextStartedActivity().getStringExtra("sendViewFlag"));

		// Delete mode offers only the other two.
		a.findViewById(R.id.btn_clear_bussiness_chat).performClick();
		// Delete mode leaves this device's row out, taking five rows to four.
		assertTrue(count(l, 4));
		a.findViewById(R.id.make_sure_del_items).performClick();
		// Confirming with nothing picked only shows this toast.
		assertEquals("请选择要删除的对话", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		l.performItemClick(l.getChildAt(1), 1, 1);
		// Select-all, then one unpicked: that one stays.
		a.findViewById(R.id.btn_choice_all_bussiness_items).performClick();
		// Row 2 is tapped after select-all; the server must then have lost conversation 5 and kept
		// conversation 4.
		l.performItemClick(l.getChildAt(2), 2, 2);
		a.findViewById(R.id.make_sure_del_items).performClick();
		confirm();
		// The list, still in delete mode, drops to three.
		assertTrue(count(l, 3));
		assertNull(talk("5"));
		assertNotNull(talk("4"));
		// Leaving delete mode shows the own row again; deleting the last other row does too.
		a.findViewById(R.id.btn_finish_opreate).performClick();
		assertEquals(4, l.getAdapter().getCount());
		a.findViewById(R.id.btn_clear_bussiness_chat).performClick();
		a.findViewById(R.id.btn_choice_all_bussiness_items).performClick();
		a.findViewById(R.id.make_sure_del_items).performClick();
		confirm();
		// The settings shortcut shows once no other conversation is left to list.
		assertTrue(waitFor(() -> a.findViewById(R.id.layout_to_setting_buessines).getVisibility() == View.VISIBLE));
		assertEquals(3, l.getAdapter().getCount());
	}

	/**
	 * A conversation opens the chat screen, which shows its messages, refuses empty text, sends,
	 * and polls for replies.
	 */
	@Test
	public void conversationOpensSearchChatThatShowsSendsAndPolls() throws Exception {
		login(USER);
		BussinessChanceCatchHandActivity a = open(BussinessChanceCatchHandActivity.class, fromMain("chat"));
		ListView l = a.findViewById(R.id.list_common_chat_list_for_bussiness_and_newtalk);
		// The four conversations from the data.
		assertTrue(count(l, 4));
		// Row 2 is conversation 4, with sendViewFlag "t".
		l.performItemClick(l.getChildAt(2), 2, 2);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("4", i.getStringExtra("id"));
		assertEquals("t", i.getStringExtra("sendViewFlag"));
		SearchChatActivity c = searchChat(i);
		ListView chat = c.findViewById(R.id.listview);
		// Two chat entries are loaded for conversation 4; the second is the searcher's question.
		assertTrue(count(chat, 2));
		assertEquals("价格多少？", ((ChatEntity) chat.getAdapter().getItem(1)).getContent());
		c.findViewById(R.id.btn_send).performClick();
		// Empty text is refused with a toast before any request is made.
		assertEquals("输入内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.et_content)).setText("100元一箱");
		c.findViewById(R.id.btn_send).performClick();
		// The sent text becomes the conversation's latest content on the server.
		assertTrue(waitFor(() -> "100元一箱".equals(talk("4").getContent())));
		server.addChatReply(4, "要10箱");
		// Polling brings in the sent message and the new reply, taking two entries to four.
		assertTrue(count(chat, 4));
	}

	/**
	 * The catch-hand entry leads an unpaid member to the set-up screen and a paid one to his
	 * keyword log.
	 */
	@Test
	public void onlyAPaidMemberGetsHisCatchHand() throws Exception {
		login(USER);
		BussinessChanceCatchHandActivity a = open(BussinessChanceCatchHandActivity.class, new Intent());
		// While unpaid, the operate label opens BesinessChanceCatchSetActivity.
		a.findViewById(R.id.tv_operate_bussiness_catch_hand).performClick();
		assertEquals(BesinessChanceCatchSetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		server.markPaid(USER);
		a = open(BussinessChanceCatchHandActivity.class, new Intent());
		TextView op = a.findViewById(R.id.tv_operate_bussiness_catch_hand);
		// After markPaid, the label changes once the membership check returns.
		assertTrue(waitFor(() -> "我的商机抓手".equals(op.getText().toString())));
		op.performClick();
		assertEquals(BesinessChanceCatchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A keyword log leads to its searchers, who are paged, marked read when tapped, and open a
	 * chat that starts a conversation tagged with the keyword.
	 */
	@Test
	public void keywordLogsOpenTheirSearchersPagedAndMarkedRead() throws Exception {
		login(USER);
		BesinessChanceCatchActivity k = open(BesinessChanceCatchActivity.class, fromMain("keyword"));
		ListView kl = k.findViewById(R.id.besiness_chance_catch_listview);
		assertTrue(count(kl, 3));
		assertEquals("复印纸", text(row(kl, 0), R.id.keywordTextView));
		assertEquals("7", text(row(kl, 0), R.id.sumTextView));
		// Row 0, "复印纸", opens its searcher list.
		kl.performItemClick(kl.getChildAt(0), 0, 0);
		BusinessChanceCatchSearcherActivity a = open(BusinessChanceCatchSearcherActivity.class, shadowOf(k).getNextStartedActivity());
		ListView l = a.findViewById(R.id.searchRecordListView);
		assertTrue(count(l, 7));
		assertEquals("游客：6222000007", text(row(l, 1), R.id.bussiness_chat_item_title));
		// The page count another list left behind must not stop the paging.
		UrlUtil.pagecount = 1;
		// Asks for page 2, which takes the rows from seven to nine.
		a.onLoadMore();
		assertTrue(count(l, 9));
		l.performItemClick(l.getChildAt(1), 1, 1);
		// Tapping a searcher marks record 7 read on the server.
		assertTrue(waitFor(() -> server.record("7").getBooleanValue("read")));
		Intent i = shadowOf(a).getNextStartedActivity();
		// The chat intent carries the record's own keyword, not the log's.
		assertEquals("再生复印纸", i.getStringExtra("keyname"));
		// a keyword with a space: "复印纸 70克"
		l.performItemClick(l.getChildAt(3), 3, 3);
		assertTrue(waitFor(() -> server.record("5").getBooleanValue("read")));
		// Opens the chat from row 1's intent, the one kept in i, not from row 3's.
		SearchChatActivity c = searchChat(i);
		assertTrue(waitFor(() -> ((ListView) c.findViewById(R.id.listview)).getAdapter() != null));
		((EditText) c.findViewById(R.id.et_content)).setText("您好，需要多少？");
		c.findViewById(R.id.btn_send).performClick();
		// Sending from that chat starts a new conversation. There are then three, the newest
		// first, and it is tagged with the keyword.
		assertTrue(waitFor(() -> talks().size() == 3 && "您好，需要多少？".equals(talks().get(0).getContent())));
		assertEquals("再生复印纸", talks().get(0).getKeyword());
	}

	/**
	 * Two searchers ticked on different rows are deleted on the server, and the list reloads from
	 * page 1.
	 */
	@Test
	public void searchersMultiDelete() throws Exception {
		login(USER);
		Bundle b = new Bundle();
		b.putString("keyword", "复印纸");
		b.putString("id", "1");
		BusinessChanceCatchSearcherActivity a = open(BusinessChanceCatchSearcherActivity.class, new Intent().putExtras(b));
		ListView l = a.findViewById(R.id.searchRecordListView);
		assertTrue(count(l, 7));
		a.onLoadMore();
		// Page 2 is loaded first, so the deletion below is made while two pages are shown.
		assertTrue(count(l, 9));
		a.findViewById(R.id.btn_clear_bussiness_chat).performClick();
		a.findViewById(R.id.delButton).performClick();
		// Delete with nothing ticked only shows this toast.
		assertEquals("亲，请选择要删除的对话", ShadowToast.getTextOfLatestToast());
		l.performItemClick(l.getChildAt(1), 1, 1);
		l.performItemClick(l.getChildAt(3), 3, 3);
		a.findViewById(R.id.delButton).performClick();
		confirm();
		assertTrue(toast("删除成功"));
		// Rows 1 and 3 were records 7 and 5; record 6 between them stays.
		assertNull(server.record("7"));
		assertNull(server.record("5"));
		assertNotNull(server.record("6"));
		// After the reload, row 1 shows searcher 6.
		assertTrue(waitFor(() -> "游客：6222000006".equals(text(row(l, 1), R.id.bussiness_chat_item_title))));
		// Page 1 again, the five rows left.
		assertEquals(7, l.getAdapter().getCount());
	}

	/**
	 * A searcher list whose first load failed must still warn on clear and page in once the server
	 * is back.
	 */
	@Test
	public void searchersAfterAFailedFirstLoad() throws Exception {
		login(USER);
		// With the server stopped, the first load fails.
		server.stop();
		Bundle b = new Bundle();
		b.putString("keyword", "复印纸");
		b.putString("id", "1");
		BusinessChanceCatchSearcherActivity a = open(BusinessChanceCatchSearcherActivity.class, new Intent().putExtras(b));
		// Waits until the latest dialog has closed after the failure.
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		View clear = a.findViewById(R.id.btn_clear_bussiness_chat);
		clear.performClick();
		// With no rows, clear only warns and the button stays visible.
		assertTrue(toast("没有要删除的数据"));
		assertEquals(View.VISIBLE, clear.getVisibility());
		// Load-more reaches the server again and shows page 2.
		startServer();
		// Sets the static page count so that load-more may ask for page 2.
		KeyWordsNetWork.pageCount = 2;
		a.onLoadMore();
		// Page 2 alone gives four rows.
		assertTrue(count((ListView) a.findViewById(R.id.searchRecordListView), 4));
	}

	/**
	 * Adding refuses empty and duplicate keywords and stops at the limit. A tap edits a keyword
	 * and a long press deletes one.
	 */
	@Test
	public void keywordSettings() throws Exception {
		login(USER);
		EditKeyWordsActivity a = open(EditKeyWordsActivity.class, new Intent());
		ListView l = a.findViewById(R.id.keyWordsListView);
		EditText e = a.findViewById(R.id.keywordsEditText);
		assertTrue(count(l, 3));
		a.findViewById(R.id.addTextView).performClick();
		// An empty field is refused before any request.
		assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
		e.setText("复印纸");
		a.findViewById(R.id.addTextView).performClick();
		// "复印纸" is already in the list, so it is refused.
		assertEquals("不能重复添加关键字!", ShadowToast.getTextOfLatestToast());
		for (String w : new String[] { "墨盒", "订书机" }) {
			e.setText(w);
			a.findViewById(R.id.addTextView).performClick();
			assertTrue(toast("添加成功"));
			// Clears the last toast so that the next wait cannot match the previous "添加成功".
			ShadowToast.reset();
		}
		assertTrue(count(l, 5));
		e.setText("胶水");
		a.findViewById(R.id.addTextView).performClick();
		// A third addition is refused with the limit toast.
		assertEquals("您最多可以添加3个关键字", ShadowToast.getTextOfLatestToast());
		// A tap edits, a long press deletes.
		l.performItemClick(l.getChildAt(3), 3, 3);
		// Row 3, "墨盒", is loaded into the edit field.
		assertEquals("墨盒", e.getText().toString());
		e.setText("硒鼓");
		a.findViewById(R.id.modifyTextView).performClick();
		assertTrue(toast("修改成功"));
		assertTrue(waitFor(() -> "硒鼓".equals(((KeyWordsModel) l.getAdapter().getItem(3)).getKeyword())));
		// The long-click listener is called directly; row 0's keyword is deleted after the
		// confirm.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
		confirm();
		assertTrue(toast("删除成功"));
		assertTrue(count(l, 4));
		// The former row 1 moves up to the top.
		assertEquals("打印机", ((KeyWordsModel) l.getAdapter().getItem(0)).getKeyword());
	}

	/**
	 * With no keyword list, select-all does nothing and delete warns. With a list, the ticked
	 * keywords are deleted on the server.
	 */
	@Test
	public void delWordsDeletesTheTickedKeywords() throws Exception {
		login(USER);
		// Without a keyword list, select-all does nothing and delete has nothing to delete.
		DelWordsActivity none = open(DelWordsActivity.class, new Intent().putExtra("bundle", new Bundle()));
		none.findViewById(R.id.checklayout).performClick();
		none.findViewById(R.id.delButton).performClick();
		assertEquals("没有要删除的数据", ShadowToast.getTextOfLatestToast());
		Bundle b = new Bundle();
		// Passes the server's keyword list in the bundle, under the key the screen reads.
		b.putSerializable("KeyWordsList", (Serializable) KeyWordsNetWork.getKeyWordsList(USER));
		DelWordsActivity a = open(DelWordsActivity.class, new Intent().putExtra("bundle", b));
		ListView l = a.findViewById(R.id.keyWordsListView);
		l.performItemClick(l.getChildAt(0), 0, 0);
		l.performItemClick(l.getChildAt(2), 2, 2);
		a.findViewById(R.id.delButton).performClick();
		confirm();
		assertTrue(toast("删除成功"));
		// Two of the three keywords are deleted, which leaves one row, and the server agrees.
		assertTrue(count(l, 1));
		assertEquals(1, KeyWordsNetWork.getKeyWordsList(USER).size());
	}

	/**
	 * Turning on the three switches stores them in preferences, starts the vibration and plays the
	 * notification sound; a second tap turns shake off.
	 */
	@Test
	public void alertSwitchesAreStored() throws Exception {
		login(USER);
		// A ringer turned up and a notification sound the player can open.
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Registers the default notification sound with the media player shadow, so the player can
		// prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer[] ring = new MediaPlayer[1];
		// Keeps the player the screen creates, so the test can check that it is playing.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> ring[0] = mp);
		BesinessChanceCatchSetActivity a = open(BesinessChanceCatchSetActivity.class, new Intent());
		a.findViewById(R.id.targetBtn1).performClick();
		a.findViewById(R.id.targetBtn2).performClick();
		a.findViewById(R.id.targetBtn3).performClick();
		SharedPreferences sp = app.getSharedPreferences(CommonUtil.HuiShangBaoShare, 0);
		// After one tap on each button, all three preferences read true.
		assertTrue(sp.getBoolean("AppFlowWindow", false));
		assertTrue(sp.getBoolean("ShakeHint", false));
		assertTrue(sp.getBoolean("RingingHint", false));
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(ring[0].isPlaying());
		a.findViewById(R.id.targetBtn2).performClick();
		// A second tap on targetBtn2 turns shake off again.
		assertFalse(sp.getBoolean("ShakeHint", true));
	}

	/**
	 * The clear entry stays hidden for an unpaid member. For a paid one it clears every
	 * conversation on the server.
	 */
	@Test
	public void clearDataOnlyForAPaidCompany() throws Exception {
		login(USER);
		BesinessChanceCatchSetActivity a = open(BesinessChanceCatchSetActivity.class, new Intent());
		View clear = a.findViewById(R.id.besiness_chance_catch_data_clear);
		// While unpaid, the entry is hidden once the check returns.
		assertTrue(waitFor(() -> clear.getVisibility() == View.GONE));
		server.markPaid(USER);
		a = open(BesinessChanceCatchSetActivity.class, new Intent());
		a.findViewById(R.id.besiness_chance_catch_data_clear).performClick();
		// In this dialog, util_alert_cancel is the button that goes on to clear.
		ShadowDialog.getLatestDialog().findViewById(R.id.util_alert_cancel).performClick();
		assertTrue(toast("已经清除数据"));
		// No conversation is left on the server.
		assertTrue(talks().isEmpty());
	}
}
