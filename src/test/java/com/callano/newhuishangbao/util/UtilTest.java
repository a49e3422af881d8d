/*
 * Checks three helpers with fixed inputs: MD5 hex digests in full and 16-character forms,
 * decryption of the text a login QR code carries, and FastJson binding of a product-list reply
 * together with its paging block.
 */
package com.callano.newhuishangbao.util;

import static org.junit.Assert.*;

import com.callano.newhuishangbao.model.VolleyProductListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void md5BothForms() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5(""));
		// The 16-character form is characters 8 to 23 of the full digest of the same input.
		assertEquals("3cd24fb0d6963f7d", MD5.getMD5len16("abc"));
	}

	@Test
	public void qrLoginTextDecrypts() {
		assertEquals("{\"username\":\"张三\",\"password\":\"x\"}",
				JKF_Encrypt.passport_decrypt("Fv/Coz5z7OAXRN3k/mOmuIllPvJ3I/LgCVKIsa7iOCJPpZWt"));
		// Input that is not Base64 gives an empty string rather than an exception.
		assertEquals("", JKF_Encrypt.passport_decrypt("not base64!"));
	}

	@Test
	public void listReplyBindsWithPages() {
		// Values bind to the declared field types whether the JSON holds a number or a string:
		// price 12.5 becomes "12.5", pageCount "3" becomes 3, and totalnum 25 becomes "25".
		VolleyProductListModel m = FastJsonUtils.getSingleBean("{\"item\":[{\"itemid\":\"5\",\"title\":\"钢管\","
				+ "\"price\":12.5,\"isking\":\"1\"},{\"itemid\":\"6\"}],"
				+ "\"pages\":{\"page\":2,\"pageCount\":\"3\",\"totalnum\":25}}", VolleyProductListModel.class);
		// The second item has only an id, and its missing fields do not stop the list from
		// binding.
		assertEquals(2, m.getItem().size());
		assertEquals("钢管", m.getItem().get(0).getTitle());
		assertEquals("12.5", m.getItem().get(0).getPrice());
		assertEquals("1", m.getItem().get(0).getIsking());
		assertEquals(2, m.getPages().getPage());
		assertEquals(3, m.getPages().getPageCount());
		assertEquals("25", m.getPages().getTotalnum());
	}
}
