/*
 * Keeps a local SQLite copy of the nearby-store list in one table. insertUserBaseInfo writes each
 * store from a StoreInfoResDTO as a row, getStoreAllInfos reads every row back into a new
 * StoreInfoResDTO with a province list that has no repeats, and deleteAllStoreInfo empties the
 * table. The helper comes from getInstance, and getSQLiteDB caches one writable connection in a
 * static field that the three data methods share. Phone numbers are flattened into a single
 * comma-terminated text column on write and split back into StorePhoneVo objects on read.
 */
package com.pelmedor.business.activity.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.util.LogUtil;
import com.pelmedor.business.activity.store.dto.StoreInfoResDTO;
import com.pelmedor.business.activity.store.dto.StoreListVo;
import com.pelmedor.business.activity.store.dto.StorePhoneVo;
import com.pelmedor.business.activity.store.model.StoreInfoTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店数据库
 * 
 */
public class StroeinfoDBHelper extends SQLiteOpenHelper {
	/**
	 * Created lazily by getInstance; the constructors are private, so code outside this class
	 * cannot build a second helper.
	 */
	private static StroeinfoDBHelper mInstance = null;
	/**
	 * Opened on the first call to getSQLiteDB and then reused by every read, write and delete; the
	 * insert's finally block also refers to this field.
	 */
	private static SQLiteDatabase db;
	private Context context;

	/** 获取本地数据库 */
	public SQLiteDatabase getSQLiteDB() {
		if (db == null) {
			db = getWritableDatabase();
		}
		return db;
	}

	/** 数据库名称 */
	private static final String DATABASE_NAME = "storeinfo.db";

	/** 数据库版本号 */
	private static final int DATABASE_VERSION = 1;

	/** 构造函数调用父类构造函数，创建数据库*/
	private StroeinfoDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**构造函数调用父类构造函数，创建数据库 */
	private StroeinfoDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// Passes its arguments straight to the parent and, unlike the other constructor, leaves
		// context unset.
		super(context, name, factory, version);

	}

	/**  执行建表SQL语句 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds CREATE TABLE IF NOT EXISTS storeinfotable(_id INTEGER PRIMARY KEY AUTOINCREMENT,
		// address, city, district, phone, picpath, province, storename) from the
		// StoreInfoTableModel names; every column after _id is varchar.
		StringBuilder sql = new StringBuilder("CREATE TABLE " + " IF NOT EXISTS ");
		sql.append(StoreInfoTableModel.STOREINFOTABLE).append("(");// 门店数据表
		sql.append(StoreInfoTableModel.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ").append(",");
		sql.append(StoreInfoTableModel.ADDRESS).append(" varchar ").append(",");// 门店地址
		sql.append(StoreInfoTableModel.CITY).append(" varchar ").append(",");// 门店所在城市
		sql.append(StoreInfoTableModel.DISTRICT).append("  varchar ").append(",");// 门店所在区域
		sql.append(StoreInfoTableModel.PHONE).append("  varchar").append(",");// 联系电话
		sql.append(StoreInfoTableModel.PICPATH).append("  varchar").append(",");// 门店图片存储地址
		sql.append(StoreInfoTableModel.PROVINCE).append("  varchar ").append(",");// 门店所在省
		sql.append(StoreInfoTableModel.STORENAME).append("  varchar ").append(")");// 门店名称
		db.execSQL(sql.toString());
	}

	/**
	 * Returns the shared helper, built from the first context passed in; contexts passed on later
	 * calls are ignored.
	 */
	public static StroeinfoDBHelper getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new StroeinfoDBHelper(context);
		}
		return mInstance;
	}

	/**
	 * 升级数据库
	 * */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Moving to a new version drops the table with all cached stores and recreates it empty,
		// so nothing is carried over.
		db.execSQL("DROP TABLE IF EXISTS " + StoreInfoTableModel.STOREINFOTABLE);
		onCreate(db);
	}

	/**
	 * 插入门店信息数据表
	 * 
	 * @param storeInfos
	 */
	public void insertUserBaseInfo(StoreInfoResDTO storeInfos) {
		try {
			List<StoreListVo> storeLists = storeInfos.getStroes();
			SQLiteDatabase db = getSQLiteDB();
			// Every store in the list becomes one row inside a single transaction, so the rows are
			// committed together or not at all.
			db.beginTransaction();
			for (StoreListVo storeVo : storeLists) {
				ContentValues values = new ContentValues();
				values.put(StoreInfoTableModel.ADDRESS, storeVo.getAddress());
				values.put(StoreInfoTableModel.CITY, storeVo.getCity());
				values.put(StoreInfoTableModel.DISTRICT, storeVo.getDistrict());
				values.put(StoreInfoTableModel.PICPATH, storeVo.getPicPath());
				values.put(StoreInfoTableModel.STORENAME, storeVo.getStoreName());
				values.put(StoreInfoTableModel.PROVINCE, storeVo.getProvince());
				List<StorePhoneVo> phoneinfos = storeVo.getPhone();
				// Each number is followed by a comma, so numbers 111 and 222 are stored as
				// "111,222,"; getStoreAllInfos depends on this format when it splits the column.
				StringBuilder builer = new StringBuilder();
				for (StorePhoneVo phoneVo : phoneinfos) {
					builer.append(phoneVo.getPhoneNumber()).append(",");
				}
				values.put(StoreInfoTableModel.PHONE, builer.toString());
				db.insert(StoreInfoTableModel.STOREINFOTABLE, null, values);
			}
			// Marks the batch for commit; if any row throws first, this is skipped and
			// endTransaction rolls back every row from this call.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Failures are only logged, so the caller gets no sign that nothing was stored.
			LogUtil.println(e.toString());
		} finally {
			// The local db from the try block is out of scope here, so this ends the transaction
			// on the static field that getSQLiteDB set to the same connection.
			db.endTransaction();
		}

	}

	/**
	 * 查询本地数据库获取附近门店信息
	 * 
	 */
	public StoreInfoResDTO getStoreAllInfos() {
		SQLiteDatabase db = getSQLiteDB();
		StoreInfoResDTO storeInfos = new StoreInfoResDTO();
		List<StoreListVo> stroes = new ArrayList<StoreListVo>();
		List<String> proviences = new ArrayList<String>();
		// When the connection is not open, the returned DTO keeps both lists unset rather than
		// empty.
		if (db.isOpen()) {
			// Passing null for the columns, selection and ordering reads every column of every
			// row.
			Cursor cursor = db.query(StoreInfoTableModel.STOREINFOTABLE, null, null, null,
					null, null, null);
			while (cursor.moveToNext()) {
				StoreListVo stroeListVo = new StoreListVo();//门店对象
				String address = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.ADDRESS));
				stroeListVo.setAddress(address);//地址
				String city = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.CITY));
				stroeListVo.setCity(city);//城市
				String district = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.DISTRICT));
				stroeListVo.setDistrict(district);//区县
				String picpath = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.PICPATH));
				stroeListVo.setPicPath(picpath);//图片路径

				String storename = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.STORENAME));
				stroeListVo.setStoreName(storename);//门店名
				String province = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.PROVINCE));
				stroeListVo.setProvince(province);//省
				String strphoneinfo = cursor.getString(cursor.getColumnIndex(StoreInfoTableModel.PHONE));
				// String.split drops trailing empty strings, so "111,222," yields two numbers and
				// no empty entry after the final comma.
				String phoneinfos[] = strphoneinfo.split(",");
				List<StorePhoneVo> phoneInfoList = new ArrayList<StorePhoneVo>();
				for (int i = 0; i < phoneinfos.length; i++) {
					StorePhoneVo stroePhoneVo = new StorePhoneVo();
					stroePhoneVo.setPhoneNumber(phoneinfos[i]);
					phoneInfoList.add(stroePhoneVo);
				}
				stroeListVo.setPhone(phoneInfoList);//添加电话到对象中
				// Keeps each province once, in the order first seen; for example, rows in
				// provinces A, B, A give [A, B].
				if (!proviences.contains(province)) { //去除重复省的显示
					proviences.add(province);
				}
				stroes.add(stroeListVo);
			}
			storeInfos.setProviences(proviences);
			storeInfos.setStroes(stroes);
			cursor.close();
		}
		return storeInfos;
	}

	/**
	 * 删除门店信息数据库
	 */
	public void deleteAllStoreInfo() {
		SQLiteDatabase db = getSQLiteDB();
		if (db.isOpen()) {
			// A null where clause removes every row; with AUTOINCREMENT, new rows do not reuse the
			// ids of deleted ones.
			db.delete(StoreInfoTableModel.STOREINFOTABLE, null, null);
		}

	}
}
