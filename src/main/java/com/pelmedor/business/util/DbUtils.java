/*
 * Local SQLite store of push messages per user. saveMsg appends a row tagged with the user id, and
 * isHave checks whether that user has any row whose flag is 0.
 */
package com.pelmedor.business.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmedor.business.vo.Msg;

/**
 * 本地消息库：按用户保存推送消息，查询是否有未读消息
 */
public class DbUtils extends SQLiteOpenHelper {

	public DbUtils(Context context) {
		super(context, "btp_msg.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or unique constraint, so saving the same message twice stores two
		// rows.
		db.execSQL("CREATE TABLE msg (code TEXT, content TEXT, flag TEXT, orderid TEXT, userid TEXT, createtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveMsg(Msg msg, String userId) {
		ContentValues values = new ContentValues();
		values.put("code", msg.getCode());
		values.put("content", msg.getContent());
		values.put("flag", msg.getFlag());
		values.put("orderid", msg.getOrderid());
		values.put("userid", userId);
		values.put("createtime", msg.getCreatetime());
		getWritableDatabase().insert("msg", null, values);
	}

	/** 该用户是否有未读消息 */
	public boolean isHave(String userId) {
		// SELECT 1 with LIMIT 1 stops at the first match, so the result says only whether such a
		// row exists.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM msg WHERE userid = ? AND flag = '0' LIMIT 1",
				new String[] { userId });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
}
