/*
 * Serializable holder of one SubmitOrderRefundDTO; because it is Serializable, an instance can be
 * placed in a Bundle or Intent as one extra.
 */
package com.pelmedor.business.activity.order.manage;

import java.io.Serializable;

/**
 * 退款封装
 * 
 */
public class RebateDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private SubmitOrderRefundDTO submitOrderRefundDTO;

	public SubmitOrderRefundDTO getSubmitOrderRefundDTO() {
		return submitOrderRefundDTO;
	}

	public void setSubmitOrderRefundDTO(SubmitOrderRefundDTO submitOrderRefundDTO) {
		this.submitOrderRefundDTO = submitOrderRefundDTO;
	}

}
