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

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getCommodityId() {
		return CommodityId;
	}

	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}

	public String getCommodityName() {
		return CommodityName;
	}

	public void setCommodityName(String commodityName) {
		CommodityName = commodityName;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}
}
