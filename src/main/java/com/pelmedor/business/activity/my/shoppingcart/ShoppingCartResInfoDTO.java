/*
 * Serializable holder for a list of CommodityListVo items kept in returnInfo; the list is null
 * until setReturnInfo is called.
 */
package com.pelmedor.business.activity.my.shoppingcart;

import com.pelmedor.business.vo.CommodityListVo;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartResInfoDTO implements Serializable{
	private List<CommodityListVo> returnInfo ;

	public List<CommodityListVo> getReturnInfo() {
		return returnInfo;
	}

	public void setReturnInfo(List<CommodityListVo> returnInfo) {
		this.returnInfo = returnInfo;
	}
	
}
