package com.callano.newhuishangbao.network;

import static org.junit.Assert.*;

import com.callano.newhuishangbao.ServerTestBase;
import com.callano.newhuishangbao.model.MessageItem;
import com.callano.newhuishangbao.model.VipModel;
import com.callano.newhuishangbao.util.MD5;
import com.callano.newhuishangbao.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's network classes against the web API replacement. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest extends ServerTestBase {

	@Test
	public void loginWithTheRightPassword() {
		VipModel m = VipNetwork.getLogin(USER, MD5.getMD5(MD5.getMD5(PASSWORD)));
		assertEquals("1", m.getTags());
		assertEquals("汇商宝示范商贸有限公司", m.getCmpName());
	}

	@Test
	public void loginWithAWrongPasswordGivesTheError() {
		VipModel m = VipNetwork.getLogin(USER, MD5.getMD5(MD5.getMD5("654321")));
		assertEquals("0", m.getTags());
		assertEquals("密码错误", m.getErrorMsg());
	}

	@Test
	public void pagedListReadPastItsLastPage() {
		assertEquals(1, InfoNetWork.getVipInfoListData(USER, 2).size());
		assertEquals(2, UrlUtil.pagecount);
		assertEquals(6, UrlUtil.totalnum);
		assertTrue(InfoNetWork.getVipInfoListData(USER, 3).isEmpty());
	}

	@Test
	public void deletedMessageLeavesTheList() {
		assertEquals("1", MessageNetWork.delMessageItem("2"));
		List<MessageItem> left = MessageNetWork.getMessageData(USER, "2");
		assertEquals(1, left.size());
		assertEquals("1", left.get(0).getMessageID());
	}
}
