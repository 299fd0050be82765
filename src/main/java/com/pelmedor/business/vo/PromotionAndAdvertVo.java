/*
 * One carousel entry, whose Type marks it as a promotion, hot commodity or advertisement. It
 * carries ids, caption, picture URL, discount, timing, timed price, link and content. Intensity,
 * the end time and DiscountPrice are write-only here, while ServerTime and StartTime can be read
 * back.
 */
package com.pelmedor.business.vo;

import java.util.Date;

/**
 * 轮播的一项：促销(0)、热卖商品(1)或广告(2)
 */
public class PromotionAndAdvertVo {
	private String Id;
	private String PromotionId;
	private String PromotionText;
	private String PicturesUrl;
	private String Intensity;
	/**
	 * An unset Type reads 0, which is the promotion kind.
	 */
	private int Type;
	/**
	 * RemainTime holds the end moment as a Date, not a remaining duration, and it has no getter.
	 */
	private Date RemainTime; // 结束时间
	private Date ServerTime;
	private Date StartTime;
	private double DiscountPrice;
	/**
	 * URL and Content each have a getter and setter, whatever the Type is.
	 */
	private String URL;
	private String Content;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getPromotionId() {
		return PromotionId;
	}

	public void setPromotionId(String promotionId) {
		this.PromotionId = promotionId;
	}

	public String getPromotionText() {
		return PromotionText;
	}

	public void setPromotionText(String promotionText) {
		this.PromotionText = promotionText;
	}

	public String getPicturesUrl() {
		return PicturesUrl;
	}

	public void setPicturesUrl(String picturesUrl) {
		this.PicturesUrl = picturesUrl;
	}

	public void setIntensity(String intensity) {
		this.Intensity = intensity;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		this.Type = type;
	}

	public void setRemainTime(Date remainTime) {
		this.RemainTime = remainTime;
	}

	public Date getServerTime() {
		return ServerTime;
	}

	public void setServerTime(Date serverTime) {
		this.ServerTime = serverTime;
	}

	public Date getStartTime() {
		return StartTime;
	}

	public void setStartTime(Date startTime) {
		this.StartTime = startTime;
	}

	public void setDiscountPrice(double discountPrice) {
		this.DiscountPrice = discountPrice;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		this.URL = uRL;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}
}
