/*
 * Picture entry with id, description, link URL, type and image path; it is serializable so that it
 * can travel inside a serialized CommodityListVo. An unset Type reads 0, which is not the -1
 * advertisement marker.
 */
package com.pelmedor.business.vo;

import java.io.Serializable;

/**
 * 商品图片；Type 为 -1 时是广告
 */
public class MyPictures implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Id;
	private String Desc;
	private String Url;
	private int Type;
	private String PicturesPath;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getPicturesPath() {
		return PicturesPath;
	}

	public void setPicturesPath(String picturesPath) {
		PicturesPath = picturesPath;
	}
}
