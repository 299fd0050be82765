package com.jinhe.publicAdvertisementInterface.bean;

/**
 * Stand-in for the ad module's ad: id, picture, link and text, as the back-end replacement serves them.
 */
public class AdvertiseResponseDTO {
	private String ADId;
	private String ImageUrl;
	private String URL;
	private String Content;

	public String getADId() {
		return ADId;
	}

	public void setADId(String aDId) {
		ADId = aDId;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
