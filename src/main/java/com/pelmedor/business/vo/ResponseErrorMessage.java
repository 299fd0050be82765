/*
 * Error text with a numeric code; the constructor sets only Message, which leaves ErrorCode at 0.
 */
package com.pelmedor.business.vo;

/**
 * 服务器返回的错误信息
 */
public class ResponseErrorMessage {
	private String Message;
	private int ErrorCode;

	public ResponseErrorMessage(String message) {
		Message = message;
	}

	public String getMessage() {
		return Message;
	}

	public int getErrorCode() {
		return ErrorCode;
	}
}
