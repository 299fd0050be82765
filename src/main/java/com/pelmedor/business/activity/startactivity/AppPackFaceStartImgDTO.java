/*
 * Response bean that carries the skin style number and startup image URL. InitAcitivity reads both
 * in its GetFaceTask success callback. Only styles 1 to 4 are stored there; other values are
 * ignored.
 */
package com.pelmedor.business.activity.startactivity;

import com.jh.common.bean.ReturnInfo;

/**
	 * @Description:
	 * 	开机启动图及皮肤样式获取渠道对象
	 */
	public class AppPackFaceStartImgDTO extends ReturnInfo {

		private short FaceStyle;//  皮肤样式1，2，3，4
		private String StartPageUrl;// 开机启动图地址
		private String StatusCode;
		

		public short getFaceStyle() {
			return FaceStyle;
		}

		public void setFaceStyle(short faceStyle) {
			FaceStyle = faceStyle;
		}

		public String getStartPageUrl() {
			return StartPageUrl;
		}

		public void setStartPageUrl(String startPageUrl) {
			StartPageUrl = startPageUrl;
		}
		public String getStatusCode() {
			return StatusCode;
		}

		public void setStatusCode(String statusCode) {
			StatusCode = statusCode;
		}
	}
