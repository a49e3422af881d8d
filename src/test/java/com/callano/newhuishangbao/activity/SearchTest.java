/*
 * Drives the search screen under Robolectric against the test server from ServerTestBase and
 * judges each result by the tag and row count of the one ListView that the screen reuses for every
 * kind of content. The helpers build on each other: screen opens the page with a search_type
 * extra, list and row fetch the list and freshly built rows, shows polls until the tag and count
 * both match, and search types a word, waits for its suggestions and then presses the button. The
 * tests cover hot words, paging with the TOP rows, shop and news results, suggestions, the history
 * kept in SearchRecordDBHelper, an empty keyword and a search link in the home page's WebView.
 */
package com.callano.newhuishangbao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.callano.newhuishangbao.R;
import com.android.volley.RequestQueue;
import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.dbhelper.SearchRecordDBHelper;
import com.callano.newhuishangbao.util.SingleRequestQueue;
import com.callano.newhuishangbao.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 8: NewSearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTestBase {

	/**
	 * In these tests, type 1 gives product results (tag 2), type 2 gives shop results (tag 3) and
	 * type 3 gives news results (tag 4).
	 */
	private static NewSearchActivity screen(int type) {
		return open(NewSearchActivity.class, new Intent().putExtra("search_type", type));
	}

	private static ListView list(NewSearchActivity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	/**
	 * Passing a null convertView makes the adapter build a new view on each call, so two calls for
	 * the same position give two separate views.
	 */
	private static View row(NewSearchActivity a, int i) {
		return list(a).getAdapter().getView(i, null, list(a));
	}

	/** Waits until the list shows what the view tag names (2 products, 3 shops, 4 news, 5 suggestions) in count rows. */
	private static void shows(NewSearchActivity a, int tag, int count) throws Exception {
		// Both conditions are needed together, because an old count under a new tag, or the
		// reverse, would pass a check that looked at only one of them.
		assertTrue(waitFor(() -> Integer.valueOf(tag).equals(list(a).getTag()) && list(a).getAdapter().getCount() == count));
	}

	/** Types a word, lets its suggestions come, then presses the search button. */
	private static void search(NewSearchActivity a, String word) throws Exception {
		// The adapter is captured first so that the wait below can see the suggestion reply for
		// this word replace it before the search button is pressed.
		ListAdapter before = list(a).getAdapter();
		((EditText) a.findViewById(R.id.cate_search)).setText(word);
		assertTrue(waitFor(() -> list(a).getAdapter() != before));
		a.findViewById(R.id.btn_scan).performClick();
	}

	@Test
	public void hotWordSearchesProductsWithTopRows() throws Exception {
		login(BUYER);
		NewSearchActivity a = screen(1);
		GridView hot = (GridView) a.findViewById(R.id.gridView);
		assertTrue(waitFor(() -> hot.getAdapter() != null));
		assertEquals(10, hot.getAdapter().getCount());
		// a row recycled from another word searches its new word
		View word = hot.getAdapter().getView(2, hot.getAdapter().getView(1, null, hot), hot);
		assertEquals("打印机", text(word, R.id.hotinfoTextView));
		word.performClick();
		// The word tapped leads to product results, tag 2, with six rows that include the TOP rows
		// at the head.
		shows(a, 2, 6);
		View top = row(a, 0);
		assertEquals("TOP\n1   ", text(top, R.id.topTextView));
		// The consult button on a TOP row starts a chat from the logged-in buyer.
		top.findViewById(R.id.zixunTextView).performClick();
		Intent chat = next();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(BUYER, chat.getStringExtra("fromuser"));
		top.performClick();
		assertEquals(text(top, R.id.tv_name), next().getStringExtra("name"));
		// Row 2 is read through productNameTextView and not through the TOP row's tv_name, so it
		// is an ordinary product row.
		View product = row(a, 2);
		product.performClick();
		Intent it = next();
		assertEquals(ProductInfoActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(text(product, R.id.productNameTextView), it.getStringExtra("name"));
	}

	/** The TOP rows come with the first page only; a search from the history after paging starts at its page 1. */
	@Test
	public void productResultsPageUntilTheLastThenAHistorySearch() throws Exception {
		NewSearchActivity a = screen(1);
		List<String> tops = new ArrayList<String>();
		// The listener records each finished request to BwListUrl, which is how the test counts
		// fetches of the TOP rows.
		RequestQueue.RequestFinishedListener<Object> top = r -> {
			if (r.getUrl().startsWith(UrlUtil.BwListUrl)) {
				tops.add(r.getUrl());
			}
		};
		SingleRequestQueue.getSingleQueue(a).addRequestFinishedListener(top);
		search(a, "笔");
		shows(a, 2, 5);
		search(a, "纸");
		shows(a, 2, 6);
		assertEquals("A4复印纸 70克", text(row(a, 0), R.id.tv_name));
		// Each onLoad asks for the next page, so this one grows the six rows to seven, and the
		// onLoad that follows finds nothing more and shows a toast.
		a.onLoad();
		shows(a, 2, 7);
		a.onLoad();
		assertEquals("亲～，没有更多数据了", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.cate_search)).setText("");
		row(a, 1).performClick();
		shows(a, 2, 5);
		assertEquals("笔", ((EditText) a.findViewById(R.id.cate_search)).getText().toString());
		assertTrue(text(row(a, 0), R.id.productNameTextView).contains("笔"));
		// Three fetches: one for each first page (the first word, the second word, then the first
		// word again from history) and none for the page that onLoad pulled.
		assertEquals(3, tops.size());
		// The listener is removed from the queue so that it does not keep collecting URLs once the
		// test is over.
		SingleRequestQueue.getSingleQueue(a).removeRequestFinishedListener(top);
	}

	@Test
	public void shopAndNewsResultsOpenTheirDetail() throws Exception {
		NewSearchActivity a = screen(2);
		search(a, "五金");
		shows(a, 3, 1);
		assertEquals("金丰五金商行", text(row(a, 0), R.id.userNametextView));
		row(a, 0).performClick();
		assertEquals("jinfeng", next().getStringExtra("username"));
		a = screen(3);
		search(a, "展会");
		shows(a, 4, 3);
		row(a, 0).performClick();
		Intent it = next();
		assertEquals(InfoDetialActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("2", it.getStringExtra("itemid"));
	}

	@Test
	public void suggestionLeadsToTheShop() throws Exception {
		NewSearchActivity a = screen(1);
		((EditText) a.findViewById(R.id.cate_search)).setText("五金");
		assertTrue(waitFor(() -> Integer.valueOf(5).equals(list(a).getTag())));
		assertEquals("金丰五金商行", text(row(a, 0), R.id.connectTextView));
		row(a, 0).performClick();
		Intent it = next();
		assertEquals(ShopInfoActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("金丰五金商行", it.getStringExtra("keywords"));
	}

	@Test
	public void historyNewestFirstSearchesAgainAndClears() throws Exception {
		NewSearchActivity a = screen(2);
		search(a, "五金");
		shows(a, 3, 1);
		// This button switches the kind of search, and the next search returns news rows with tag
		// 4.
		a.findViewById(R.id.btn_search_infomation).performClick();
		search(a, "展会");
		shows(a, 4, 3);
		((EditText) a.findViewById(R.id.cate_search)).setText("");
		// The footer is included in the adapter's count: two history rows plus the footer make
		// three.
		assertEquals(1, list(a).getFooterViewsCount());
		assertEquals(3, list(a).getAdapter().getCount());
		assertEquals("[新闻]展会", text(row(a, 0), R.id.tagTtextView) + text(row(a, 0), R.id.nameTextView));
		assertEquals("[公司]五金", text(row(a, 1), R.id.tagTtextView) + text(row(a, 1), R.id.nameTextView));
		SearchRecordDBHelper records = new SearchRecordDBHelper(a);
		// A record is keyed by word and by type, so the same word saved as a shop search is not
		// found as a news search.
		assertTrue(records.isHave("五金", "shop"));
		assertFalse(records.isHave("五金", "news"));
		assertEquals(2, records.searchRecord().size());
		// searchRecord leaves the helper's database closed when it returns.
		assertFalse(records.getSqliteDB().isOpen());
		row(a, 1).performClick();
		shows(a, 3, 1);
		((EditText) a.findViewById(R.id.cate_search)).setText("");
		((EditText) a.findViewById(R.id.cate_search)).setText("展");
		((EditText) a.findViewById(R.id.cate_search)).setText("");
		assertEquals(1, list(a).getFooterViewsCount());
		// Position 2 is the footer, which comes after the two records; clicking it clears the
		// history, and with that the footer is removed too.
		list(a).getAdapter().getView(2, null, list(a)).performClick();
		assertEquals(0, list(a).getAdapter().getCount());
		assertEquals(0, list(a).getFooterViewsCount());
	}

	@Test
	public void emptyKeywordIsRefused() {
		NewSearchActivity a = screen(1);
		a.findViewById(R.id.btn_scan).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeSearchLinkSearchesItsKeyword() throws Exception {
		HomeActivity h = open(HomeActivity.class, null);
		// page fetches the home HTML from the test server, and the pattern takes the first href
		// that carries czhtype=store_search.
		Matcher m = Pattern.compile("href=\"([^\"]*czhtype=store_search[^\"]*)\"").matcher(page(UrlUtil.HomeUrl));
		assertTrue(m.find());
		WebView w = (WebView) h.findViewById(R.id.index_webview);
		// A WebView hands on the link percent-encoded.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, URI.create(m.group(1)).toASCIIString());
		Intent it = next();
		assertEquals("打印机", it.getStringExtra("keyword"));
		// Opening the screen with that intent starts a search right away, with shop results, tag
		// 3, in two rows.
		NewSearchActivity a = open(NewSearchActivity.class, it);
		shows(a, 3, 2);
		assertEquals("打印机", ((EditText) a.findViewById(R.id.cate_search)).getText().toString());
		assertEquals("天一电子科技", text(row(a, 1), R.id.userNametextView));
		// its vip is 0: a row recycled from a shop with a badge shows none
		View shop = list(a).getAdapter().getView(1, row(a, 0), list(a));
		assertNull(((ImageView) shop.findViewById(R.id.serviceImageView)).getDrawable());
	}
}
