/*
 * Request body holding a single order id, read and written only through its getter and setter.
 */
package com.pelmedor.business.activity.my;

/**
 * 撤销返利
 *
 */
public class RevokeRebateReqDTO
{
    /**
     * 订单ID
     */
    private String commodityorderId;

    

	public String getCommodityorderId()
    {
        return commodityorderId;
    }

    public void setCommodityorderId(String commodityorderId)
    {
        this.commodityorderId = commodityorderId;
    }

   
}
