/*
 * Plain holder pairing a province name with a freight amount; the accessors only read and write
 * those two fields.
 */
package com.pelmedor.business.logistics.wheel.model;

public class Address {
	private String ProvinceName;
	private double Freight;
	
	
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	
	public double getFreight() {
		return Freight;
	}
	public void setFreight(double freight) {
		Freight = freight;
	}
	
	
}
