/*
 * Response pairing the promotion list with the hot commodity list; both element types are the
 * ORMLite-cached classes, so they can be stored as they are.
 */
package com.pelmedor.business.vo;

import java.util.List;

/**
 * 促销活动和热卖商品
 */
public class PromotionHotResult {
	private List<PromotionSDTO> PromotionSDTO; // 促销活动
	private List<CommoditySDTO> CommoditySDTO; // 热卖商品

	public List<PromotionSDTO> getPromotionSDTO() {
		return PromotionSDTO;
	}

	public List<CommoditySDTO> getCommoditySDTO() {
		return CommoditySDTO;
	}
}
