/*
 * Keeps search history in searchtable, one row of time, tag and name per search. Callers can add a
 * row, list rows by time descending, check for a name and tag pair, or clear the table. Each call
 * opens and closes the database around its single statement.
 */
package com.callano.newhuishangbao.dbhelper;

import android.content.Context;
import android.database.Cursor;

import com.callano.newhuishangbao.model.SearchRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录处理类
 */
public class SearchRecordDBHelper extends BaseDBHelper {

	public SearchRecordDBHelper(Context context) {
		super(context);
	}

	/**
	 * 添加一条搜索的信息
	 * 
	 * @param searchRecordModel
	 */
	public boolean insertRecord(SearchRecordModel searchRecordModel) {
		String sql = "insert into  searchtable (time,tag,name) values (?,?,?)";
		// Each value is joined with "", so a null field is stored as the text "null".
		String[] params = { searchRecordModel.getTime() + "",
				searchRecordModel.getTag() + "",
				searchRecordModel.getName() + "" };
		open();// 执行数据库的操作 必须open() 和close() 之间执行，
		try {
			getSqliteDB().execSQL(sql, params);
		} catch (Exception e) {
			return false;
		} finally {
			close();
		}

		return true;
	}

	/**
	 * 查询数据库
	 */
	public List<SearchRecordModel> searchRecord() {
		String sql = "select time,tag,name from searchtable order by time desc";
		List<SearchRecordModel> searchRecordList = null;

		open();
		Cursor cursor = getSqliteDB().rawQuery(sql, null);
		if (cursor != null) {
			// The list is null only if rawQuery gives no cursor; with no rows it comes back empty.
			searchRecordList = new ArrayList<SearchRecordModel>();
			while (cursor.moveToNext()) {
				SearchRecordModel searchRecordModel = new SearchRecordModel();
				searchRecordModel.setTime(cursor.getString(0) + "");
				searchRecordModel.setTag(cursor.getString(1) + "");
				searchRecordModel.setName(cursor.getString(2) + "");
				searchRecordList.add(searchRecordModel);
			}
			cursor.close();
		}
		close();
		return searchRecordList;

	}

	/**
	 * 清空历史记录
	 */
	public boolean cleanSearchRecord() {
		try {
			open();
			getSqliteDB().execSQL("delete from searchtable");
			close();
			return true;
		} catch (Exception e) {
			return false;
		}

	}
	/**
	 * 判断数据库中是否存在此搜索信息
	 */
	public boolean isHave(String name, String tag) {
		String sql = "select count(*) from searchtable where name=? and tag=?";
		open();
		Cursor c = getSqliteDB().rawQuery(sql,
				new String[] { String.valueOf(name), String.valueOf(tag) });
		int num = 0;
		if (c != null) {
			while (c.moveToNext()) {
				num = c.getInt(0);
			}
			c.close();
		}
		close();
		if (num > 0) {
			return true;
		} else {
			return false;
		}
	}
}
