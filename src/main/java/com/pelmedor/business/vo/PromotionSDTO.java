/*
 * Promotion cached by ORMLite and keyed by PromotionId, with name, picture, discount, start and
 * end dates, server time and timed price, all read-only. CurrentTime is stored with the row, so a
 * cached copy keeps the server time of its fetch, not the time it is read. An unset DiscountPrice
 * reads 0.
 */
package com.pelmedor.business.vo;

import java.util.Date;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 促销活动（本地缓存）
 */
@DatabaseTable
public class PromotionSDTO {
	@DatabaseField(id = true)
	private String PromotionId;
	@DatabaseField
	private String Name;
	@DatabaseField
	private String PicPath;
	@DatabaseField
	private String Intensity; // 折扣
	@DatabaseField
	private Date StartTime;
	@DatabaseField
	private Date EndTime;
	@DatabaseField
	private Date CurrentTime; // 服务器时间
	@DatabaseField
	private double DiscountPrice;

	public String getPromotionId() {
		return PromotionId;
	}

	public String getName() {
		return Name;
	}

	public String getPicPath() {
		return PicPath;
	}

	public String getIntensity() {
		return Intensity;
	}

	public Date getStartTime() {
		return StartTime;
	}

	public Date getEndTime() {
		return EndTime;
	}

	public Date getCurrentTime() {
		return CurrentTime;
	}

	public double getDiscountPrice() {
		return DiscountPrice;
	}
}
