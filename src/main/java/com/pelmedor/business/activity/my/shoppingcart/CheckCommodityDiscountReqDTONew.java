/*
 * Write-only request pairing a user id with the list of goods to check; it has setters but no
 * getters, so the code here only fills it.
 */
package com.pelmedor.business.activity.my.shoppingcart;

import java.util.List;

import com.pelmedor.business.vo.CheckCommdityNewDTO;

/**
 * 商品校验请求
 */
public class CheckCommodityDiscountReqDTONew {
	private String UserID;
	private List<CheckCommdityNewDTO> CommodityIdsList;

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setCommodityIdsList(List<CheckCommdityNewDTO> commodityIdsList) {
		CommodityIdsList = commodityIdsList;
	}
}
