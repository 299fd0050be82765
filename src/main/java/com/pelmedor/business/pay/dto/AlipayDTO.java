/*
 * Holds the order id, subject, body and price of an order paid directly through Alipay. The
 * getters and setters store values without checks.
 */
package com.pelmedor.business.pay.dto;

/**
 * 直接到账支付宝的订单信息
 */
public class AlipayDTO {

	private String OrderId;

	private String Subject;

	private String Body;

	/**
	 * Price is a plain double amount, and this class does no rounding for display.
	 */
	private double Price;

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		this.OrderId = orderId;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		this.Subject = subject;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		this.Body = body;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		this.Price = price;
	}
}
