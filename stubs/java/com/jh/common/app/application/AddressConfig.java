package com.jh.common.app.application;

/**
 * Replacement of the framework's address book: the server addresses of assets/ipfile.xml.
 */
public class AddressConfig {
	private static AddressConfig instance;

	public static synchronized AddressConfig getInstance() {
		if (instance == null) {
			instance = new AddressConfig();
		}
		return instance;
	}

	public String getAddress(String key) {
		return AppSystem.getInstance().readXMLFromAssets("ipfile.xml", key);
	}

	public String getAPPAddress() {
		return getAddress("APPAddress");
	}

	public String getCBCAddress() {
		return getAddress("CBCAddress");
	}
}
