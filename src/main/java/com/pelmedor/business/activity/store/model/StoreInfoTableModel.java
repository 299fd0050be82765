/*
 * Names the SQLite table and its columns for the store cache. The database helper builds the
 * table, its inserts and its reads from these constants, so renaming one changes the stored
 * schema.
 */
package com.pelmedor.business.activity.store.model;

import java.io.Serializable;

/**
 * 
 * @ClassName StoreInfoTableModel
 * @Description  门店列表model
 * 
 */
public class StoreInfoTableModel  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**id**/
	public static final String ID = "_id";
	/**门点地址**/
	public static final String ADDRESS = "address";
	/**门店所在城市**/
	public static final String CITY = "city";
	/**门店所在区域**/
	public static final String DISTRICT = "district";
	/**门店电话**/
	public static final String PHONE = "phone";
	/**门店图片存储地址**/
	public static final String PICPATH = "picpath";
	/**门店所在省  **/
	public static final String PROVINCE = "province";
	/**门店名称  **/
	public static final String STORENAME = "storename";
	
	/**门店列表*  **/ 
	public static final String  STOREINFOTABLE = "storeinfotable";
	
}
