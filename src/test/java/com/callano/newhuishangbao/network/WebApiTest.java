/*
 * Reads a paged list through InfoNetWork from the ServerTestBase server and checks the paging
 * totals the call leaves in UrlUtil's static fields.
 */
package com.callano.newhuishangbao.network;

import static org.junit.Assert.*;

import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's network classes against the web API replacement. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest extends ServerTestBase {

	@Test
	public void pagedListReadPastItsLastPage() {
		// With 6 items in 2 pages, page 2 holds the single remaining item, so asking for page 3
		// returns an empty list.
		assertEquals(1, InfoNetWork.getVipInfoListData(USER, 2).size());
		assertEquals(2, UrlUtil.pagecount);
		assertEquals(6, UrlUtil.totalnum);
		assertTrue(InfoNetWork.getVipInfoListData(USER, 3).isEmpty());
	}
}
