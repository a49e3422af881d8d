/*
 * Checks that CollectionDBHelper, backed by the Robolectric application's database, stores
 * products and info items under separate numeric types. Lookups and deletes by type must not touch
 * rows of another type, even when two rows share an id.
 */
package com.callano.newhuishangbao.dbhelper;

import static org.junit.Assert.*;

import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	/**
	 * Builds a product whose title is a fixed word plus its id, so rows can be told apart when
	 * read back.
	 */
	private VolleyProductListModel.ItemEntity product(String id) {
		VolleyProductListModel.ItemEntity p = new VolleyProductListModel.ItemEntity();
		p.setItemid(id);
		p.setTitle("钢管" + id);
		p.setPrice("12.5");
		return p;
	}

	@Test
	public void collectionKeepsEachTypeApart() {
		CollectionDBHelper db = new CollectionDBHelper(RuntimeEnvironment.getApplication());
		VolleyInfoModel.ItemEntity info = new VolleyInfoModel.ItemEntity();
		info.setItemid("7");
		info.setTitle("新闻");
		assertTrue(db.insert(product("7"), "alice"));
		assertTrue(db.insert(product("8"), "bob"));
		assertTrue(db.insert(info, "alice"));

		// Product 7 is found under type 1. The info item with the same id is under type 3, as
		// checked below. Type 2 has no row with that id.
		assertTrue(db.isExist(1, "7"));
		assertFalse(db.isExist(2, "7"));
		List<VolleyProductListModel.ItemEntity> products = db.getProductList();
		// Both products are returned although they were saved under different user names, so this
		// list does not filter by user.
		assertEquals(2, products.size());
		assertEquals("钢管7", products.get(0).getTitle());
		assertEquals("12.5", products.get(0).getPrice());
		assertEquals("新闻", db.getInfomationList().get(0).getTitle());

		db.delete(1, "7");
		assertFalse(db.isExist(1, "7"));
		assertTrue(db.isExist(3, "7"));
		// Deleting by type alone clears every row of that type and leaves the info item in place.
		db.delete(1);
		assertTrue(db.getProductList().isEmpty());
		assertEquals(1, db.getInfomationList().size());
	}
}
