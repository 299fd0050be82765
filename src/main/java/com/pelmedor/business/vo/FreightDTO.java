package com.pelmedor.business.vo;

/**
 * 到一个省份的运费
 */
public class FreightDTO {
	private String FreightTo;
	private Double Freight;

	public String getFreightTo() {
		return FreightTo;
	}

	public void setFreightTo(String freightTo) {
		FreightTo = freightTo;
	}

	public Double getFreight() {
		return Freight;
	}

	public void setFreight(Double freight) {
		Freight = freight;
	}
}
