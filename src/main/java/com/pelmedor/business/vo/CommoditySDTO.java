/*
 * Hot-selling commodity cached by ORMLite and keyed by Id; only the id, name and picture are
 * stored, and all three are read-only.
 */
package com.pelmedor.business.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 热卖商品（本地缓存）
 */
@DatabaseTable
public class CommoditySDTO {
	@DatabaseField(id = true)
	private String Id;
	@DatabaseField
	private String Name;
	@DatabaseField
	private String Pic;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getPic() {
		return Pic;
	}
}
