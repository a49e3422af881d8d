/*
 * Stores favourites of three kinds in one collection table, told apart by the type column: 1 for
 * products, 2 for shops, 3 for information items. Each insert overload maps its model's fields
 * onto the shared columns itemid, name, text1, text2, text3 and picurl. Each list reader maps them
 * back in the same order, so an insert and its reader must change together. Every method opens the
 * database, runs one statement and closes it, turning exceptions into false or an empty list.
 */
package com.callano.newhuishangbao.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.callano.newhuishangbao.model.VolleyInfoModel;
import com.callano.newhuishangbao.model.VolleyProductListModel;
import com.callano.newhuishangbao.model.VolleyShopListModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionDBHelper extends BaseDBHelper {

	public CollectionDBHelper(Context context) {
		super(context);
	}

	/**
	 * @param type
	 *            1-产品 2-商家 3-资讯
	 */
	public boolean isExist(int type, String itemid) {
		String sql = "select count(*) from collection where type=? and itemid=?";
		try {
			String[] parms = { type + "", itemid };
			open();
			Cursor cursor = getSqliteDB().rawQuery(sql, parms);
			if (cursor != null) {
				// count(*) yields exactly one row, so the loop body runs once and closes the
				// cursor and the database before returning. False is returned when there is no row
				// or the query throws.
				while (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					cursor.close();
					close();
					if (count > 0) {
						return true;
					} else {
						return false;
					}
				}
			}
			close();
		} catch (Exception e) {
			close();
			e.printStackTrace();
		}
		return false;
	}

	public boolean insert(VolleyProductListModel.ItemEntity item,
			String username) {
		String sql = "insert into collection(itemid,name,text1,text2,text3,picurl,type,username) values(?,?,?,?,?,?,?,?)";
		boolean result = true;
		try {

			// Product mapping puts price in text1, company in text2 and group in text3; the + ""
			// turns a null item id or price into the text "null".
			String[] arrParm = { item.getItemid() + "", item.getTitle(),
					item.getPrice() + "", item.getCompany(), item.getGroup(),
					item.getThumb(), "1", username };
			open();
			getSqliteDB().execSQL(sql, arrParm);
			close();
		} catch (Exception e) {
			close();
			e.printStackTrace();
			result = false;
		}
		return result;

	}

	public boolean insert(VolleyShopListModel.ItemEntity item, String username) {
		String sql = "insert into collection(itemid,name,text1,text2,text3,picurl,type,username) values(?,?,?,?,?,?,?,?)";
		Log.i("Application", sql);
		boolean result = true;

		try {

			// Shop mapping puts the shop's username in itemid, company in name, address in text1,
			// group in text2 and groupid in text3.
			String[] arrParm = { item.getUsername() + "", item.getCompany(),
					item.getAddress() + "", item.getGroup(),
					item.getGroupid() + "", item.getThumb(), "2", username };
			open();
			getSqliteDB().execSQL(sql, arrParm);
			close();
		} catch (Exception e) {
			close();
			e.printStackTrace();
			result = false;
		}
		return result;

	}

	public boolean insert(VolleyInfoModel.ItemEntity item, String username) {
		String sql = "insert into collection(itemid,name,text1,text2,text3,picurl,type,username) values(?,?,?,?,?,?,?,?)";
		boolean result = true;

		try {

			// Information mapping puts introduce in text1, addtime in text2 and applinkurl in
			// text3.
			String[] arrParm = { item.getItemid() + "", item.getTitle(),
					item.getIntroduce() + "", item.getAddtime(),
					item.getApplinkurl(), item.getThumb(), "3", username };
			open();
			getSqliteDB().execSQL(sql, arrParm);
			close();
		} catch (Exception e) {
			close();
			e.printStackTrace();
			result = false;
		}
		return result;

	}

	public List<VolleyProductListModel.ItemEntity> getProductList() {
		// Rows are chosen by type alone; the username column written by the inserts is not
		// filtered here.
		String sql = "select itemid,name,text1,text2,text3,picurl from "
				+ "collection where type=1";

		List<VolleyProductListModel.ItemEntity> list = new ArrayList<VolleyProductListModel.ItemEntity>();
		try {
			open();
			Cursor cursor = getSqliteDB().rawQuery(sql, null);
			if (cursor != null) {

				while (cursor.moveToNext()) {
					VolleyProductListModel.ItemEntity item = new VolleyProductListModel.ItemEntity();
					item.setItemid(cursor.getString(0));
					item.setTitle(cursor.getString(1));
					item.setPrice(cursor.getString(2));
					item.setCompany(cursor.getString(3));
					item.setGroup(cursor.getString(4));
					item.setThumb(cursor.getString(5));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list;
	}

	public List<VolleyShopListModel.ItemEntity> getShopList() {
		String sql = "select itemid,name,text1,text2,text3,picurl from "
				+ "collection where type=2";

		List<VolleyShopListModel.ItemEntity> list = new ArrayList<VolleyShopListModel.ItemEntity>();
		try {
			open();
			Cursor cursor = getSqliteDB().rawQuery(sql, null);
			if (cursor != null) {

				while (cursor.moveToNext()) {
					VolleyShopListModel.ItemEntity item = new VolleyShopListModel.ItemEntity();
					item.setUsername(cursor.getString(0));
					item.setCompany(cursor.getString(1));
					item.setAddress(cursor.getString(2));
					item.setGroup(cursor.getString(3));
					// text3 holds the groupid and is read through getInt and then turned back into
					// a string, so "7" comes back as "7".
					item.setGroupid(cursor.getInt(4) + "");
					item.setThumb(cursor.getString(5));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list;
	}

	public List<VolleyInfoModel.ItemEntity> getInfomationList() {
		String sql = "select itemid,name,text1,text2,text3,picurl from "
				+ "collection where type=3";

		List<VolleyInfoModel.ItemEntity> list = new ArrayList<VolleyInfoModel.ItemEntity>();
		try {
			open();
			Cursor cursor = getSqliteDB().rawQuery(sql, null);
			if (cursor != null) {

				while (cursor.moveToNext()) {
					VolleyInfoModel.ItemEntity item = new VolleyInfoModel.ItemEntity();
					item.setItemid(cursor.getString(0));
					item.setTitle(cursor.getString(1));
					item.setIntroduce(cursor.getString(2));
					item.setAddtime(cursor.getString(3));
					item.setApplinkurl(cursor.getString(4));
					item.setThumb(cursor.getString(5));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return list;
	}

	public boolean delete(int type, String itemid) {
		// Parameters follow the placeholder order, itemid then type; deleting a row that is not
		// there still returns true.
		String sql = "delete from collection where itemid=? and type=?";
		boolean result = true;
		String[] params = { itemid, type + "" };
		try {
			open();
			getSqliteDB().execSQL(sql, params);
			close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 清空某一类收藏
	 */
	public boolean delete(int type) {
		// type is an int, so the statement built is, for example, "delete from collection where
		// type=2", which removes every row of that kind.
		String sql = "delete from collection where type=" + type;
		boolean result = true;

		try {
			open();
			getSqliteDB().execSQL(sql);
			close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
