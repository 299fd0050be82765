package com.pelmedor.business.message;

/**
 * 此类预定义消息消息的分类
 */
public class AppMessageType {
	/**
	 * 1 头条 
	 */
	public static final int News = 1;
	/**
	 * 2 配件
	 */
	public static final int Parts = 2;
	/**
	 * 3 爆料
	 */
	public static final int Revelation = 3;
}
