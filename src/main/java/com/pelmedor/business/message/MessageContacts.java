/*
 * Message code strings that BTPMessageHandler compares with each parsed message's code to choose
 * storage, notification or crowdfunding handling.
 */
package com.pelmedor.business.message;

/**
 * 定义系统消息的code常量
 */
public class MessageContacts {
	public static final String GOODSINFO_NOTIFY = "BTP001"; // 商品信息通知
	public static final String ORDERINFO_NOTIFY = "BTP002"; // 订单信息通知
	public static final String ALIPAYFAILED_NOTIFY = "BTP003";// 支付失败通知 
	public static final String COMMENT_NOTIFY = "BTP004";// 评论通知
	public static final String CFSTATECHANGE_NOTIFY = "CfStateChange";  //项目状态变化的通知
}
