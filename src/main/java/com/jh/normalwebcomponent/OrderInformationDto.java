package com.jh.normalwebcomponent;

/**
 * The goods or order a web page shows, as the page hands it over through the "tw" bridge; the
 * screen shares it.
 */
public class OrderInformationDto {
	private String OrderId;
	private String AppId;
	private String CommodityId;
	private String CommodityName;
	private String Pic;

	public String getOrderId() {
		return OrderId;
	}

	public String getAppId() {
		return AppId;
	}

	public String getCommodityId() {
		return CommodityId;
	}

	public String getCommodityName() {
		return CommodityName;
	}

	public String getPic() {
		return Pic;
	}
}
