/*
 * Serializable envelope holding one MyorderSDTO, which is itself serializable with its item lines.
 */
package com.pelmedor.business.vo;

import java.io.Serializable;

/**
 * 提交的订单
 */
public class Order implements Serializable {
	private static final long serialVersionUID = 1L;
	private MyorderSDTO OrderSDTO;

	public MyorderSDTO getOrderSDTO() {
		return OrderSDTO;
	}

	public void setOrderSDTO(MyorderSDTO orderSDTO) {
		this.OrderSDTO = orderSDTO;
	}
}
