/*
 * Single process-wide wrapper over GoodsDataOrmUtil that gives generic ORMLite access for each
 * entity class. Every SQLException is rethrown as JHException, so callers never need to handle the
 * checked exception.
 */
package com.pelmedor.business.base;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.jh.exception.JHException;

import java.sql.SQLException;
import java.util.List;

/**
 * 商品、促销的本地缓存（goodsdata.db），用于无网络时的显示
 */
public class DBGoodsOperator {
	private static DBGoodsOperator instance;
	private GoodsDataOrmUtil ormUtil;

	private DBGoodsOperator(Context context) {
		ormUtil = GoodsDataOrmUtil.getInstance(context);
	}

	public static synchronized DBGoodsOperator getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, so the singleton does not keep the first caller's
			// activity alive.
			instance = new DBGoodsOperator(context.getApplicationContext());
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	private <T> Dao<T, ?> dao(Class<T> clazz) {
		return ormUtil.getDao4class(clazz);
	}

	/** 分页读取缓存 */
	public <T> List<T> getCommodityList(int limit, int offset, Class<T> clazz) {
		try {
			// limit 10 with offset 20 returns rows 21 to 30 in the query's order.
			return dao(clazz).queryBuilder().offset((long) offset).limit((long) limit).query();
		} catch (SQLException e) {
			throw new JHException(e.getMessage(), e);
		}
	}

	public <T> long queryCount(Class<T> clazz) {
		try {
			return dao(clazz).countOf();
		} catch (SQLException e) {
			throw new JHException(e.getMessage(), e);
		}
	}

	public <T> List<T> queryall(Class<T> clazz) {
		try {
			return dao(clazz).queryForAll();
		} catch (SQLException e) {
			throw new JHException(e.getMessage(), e);
		}
	}

	/** 清空缓存表：删除该列有值的所有行 */
	public <T> void delGoodsInfo(String column, Class<T> clazz) {
		try {
			DeleteBuilder<T, ?> builder = dao(clazz).deleteBuilder();
			// Removes only rows where the column is not null; rows with null there stay.
			builder.where().isNotNull(column);
			builder.delete();
		} catch (SQLException e) {
			throw new JHException(e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> void saveGoodsInfo(T bean) {
		try {
			// Inserts the bean, or updates the row that has the same id, using the DAO for its
			// runtime class.
			dao((Class<T>) bean.getClass()).createOrUpdate(bean);
		} catch (SQLException e) {
			throw new JHException(e.getMessage(), e);
		}
	}
}
