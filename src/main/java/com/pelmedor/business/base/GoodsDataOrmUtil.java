/*
 * A single shared OrmLite helper for the goodsdata.db SQLite file at schema version 4. On first
 * creation it makes tables for three value classes. On upgrade it drops all three tables and
 * recreates them, so any stored rows are lost. Callers reach the one instance through getInstance
 * and fetch data-access objects with getDao4class.
 */
package com.pelmedor.business.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.CommoditySDTO;
import com.pelmedor.business.vo.PromotionSDTO;

import java.sql.SQLException;

public class GoodsDataOrmUtil extends OrmLiteSqliteOpenHelper{
	private static final String DATABASE_NAME = "goodsdata.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops and rebuilds every
	 * table below.
	 */
	private static final int DATABASE_VERSION = 4; 
	public SQLiteDatabase temp_db;
	protected Dao dao = null;
	/**
	 * The first Context given to getInstance is the one kept; later calls ignore their argument
	 * and return the same helper.
	 */
	private static GoodsDataOrmUtil instance = null;
	// 实例化继承类
	private GoodsDataOrmUtil(Context context){
		super(context, GoodsDataOrmUtil.DATABASE_NAME, null, DATABASE_VERSION);
	}
	public static GoodsDataOrmUtil getInstance(Context context){
		if(instance == null){
			instance = new GoodsDataOrmUtil(context);
		}
		return instance;
	}
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		temp_db = db;
		try{
			TableUtils.createTable(connectionSource, CommodityListVo.class);
			TableUtils.createTable(connectionSource, PromotionSDTO.class);
			TableUtils.createTable(connectionSource, CommoditySDTO.class);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, CommodityListVo.class, true);
			TableUtils.dropTable(connectionSource, PromotionSDTO.class, true);
			TableUtils.dropTable(connectionSource, CommoditySDTO.class, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Recreation runs even if a drop failed; the true flag passed to each drop makes it ignore
		// errors, such as a table that does not exist.
		onCreate(database, connectionSource);
	}
	@Override
	public void close() {
		super.close();
	}
	/**
	 * The result is stored in the shared dao field before it is returned. If getDao throws, the
	 * DAO fetched by an earlier call is returned instead, or null on the very first call.
	 */
	public Dao getDao4class(Class c){
		try {
				dao = getDao(c);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		return dao;
	}
}
