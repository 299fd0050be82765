/*
 * Province paired with a boxed freight value, which is null when no value was set.
 */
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

	public Double getFreight() {
		return Freight;
	}
}
