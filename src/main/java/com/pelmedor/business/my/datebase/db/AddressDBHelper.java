/*
 * Caches delivery addresses in one SQLite table. One lazily created instance, bound to the
 * application context, serves all callers. getAllAddress maps each row back to an AddressVo in _id
 * order, insertAddressInfo appends rows, and deleteAllAddress empties the table. Replacing the
 * cache therefore takes a delete followed by an insert.
 */
package com.pelmedor.business.my.datebase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmedor.business.vo.AddressVo;

import java.util.ArrayList;

/**
 * 收货地址的本地缓存，服务器返回地址列表前先显示
 */
public class AddressDBHelper extends SQLiteOpenHelper {
	private static AddressDBHelper mInstance = null;

	private static final String DATABASE_NAME = "address.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "addresstable";

	private AddressDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized AddressDBHelper getInstance(Context context) {
		if (mInstance == null) {
			// The application context keeps the singleton from holding on to whichever activity
			// asked first.
			mInstance = new AddressDBHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The columns mirror the AddressVo fields read and written below, and isdefault is stored
		// as an integer.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, addressid varchar, "
				+ "name varchar, phone varchar, province varchar, city varchar, district varchar, address varchar, "
				+ "zipcode varchar, isdefault integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with its cached addresses and recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** 缓存的全部地址，按保存顺序 */
	public ArrayList<AddressVo> getAllAddress() {
		ArrayList<AddressVo> list = new ArrayList<AddressVo>();
		// Ordering by the autoincrement _id returns rows in insertion order; an empty table gives
		// an empty list.
		Cursor cursor = getWritableDatabase().query(TABLE, null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			AddressVo av = new AddressVo();
			av.setAddressId(cursor.getString(cursor.getColumnIndex("addressid")));
			av.setReceiptUserName(cursor.getString(cursor.getColumnIndex("name")));
			av.setReceiptPhone(cursor.getString(cursor.getColumnIndex("phone")));
			av.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			av.setCity(cursor.getString(cursor.getColumnIndex("city")));
			av.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
			av.setReceiptAddress(cursor.getString(cursor.getColumnIndex("address")));
			av.setRecipientsZipCode(cursor.getString(cursor.getColumnIndex("zipcode")));
			av.setDefault(cursor.getInt(cursor.getColumnIndex("isdefault")));
			list.add(av);
		}
		cursor.close();
		return list;
	}

	public void deleteAllAddress() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	public void insertAddressInfo(ArrayList<AddressVo> addressList) {
		SQLiteDatabase db = getWritableDatabase();
		// Each row is a separate insert with no check on addressid, so inserting the same address
		// twice stores it twice. An empty list writes nothing.
		for (AddressVo av : addressList) {
			ContentValues values = new ContentValues();
			values.put("addressid", av.getAddressId());
			values.put("name", av.getReceiptUserName());
			values.put("phone", av.getReceiptPhone());
			values.put("province", av.getProvince());
			values.put("city", av.getCity());
			values.put("district", av.getDistrict());
			values.put("address", av.getReceiptAddress());
			values.put("zipcode", av.getRecipientsZipCode());
			values.put("isdefault", av.getDefault());
			db.insert(TABLE, null, values);
		}
	}
}
