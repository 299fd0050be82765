package com.pelmedor.business.activity.order.manage;

/**
 * 用户端订单状态;
 * 
 */
public interface OrderState {
	/** 失败 */
	public final int Failed = -1;
	/** 等待付款 */
	public final int WaitToPay = 0;
	/** 等待发货 */
	public final int WaitToShipments = 1;
	/** 已经发货 */
	public final int HasShipments = 2;
	/** 成功 */
	public final int Success = 3;
	/** 失败-卖家取消 */
	public final int FailedBySellers = 4;
	/** 失败-客户自己取消 */
	public final int FailedbyCustom = 5;
	/** 失败-时间超时 */
	public final int FailedByTimeout = 6;
	/** 失败-已退款 */
	public final int FailedByRefund = 7;
	/** 退款中-未处理(申请退款) */
	public final int RefundingInWait = 8;
	/** 退款中-已处理(卖家已处理) */
	public final int RefundingInHas = 9;
	/** 卖家同意退款 */
	public final int SellerAgreeRefund = 10;
	/** 商家已同意退款, 但支付平台正在处理 */
	public final int PelmedorDealingRefunding = 12;
	
	
	/** 出库中 */
	public final int Outbounding = 13;
	
	/** 出库退款中 */
	public final int OutboundRefunding = 14;
	
	
	//所有退款中状态
	/** 退款中 */
	public final int Refunding = -2;
}
