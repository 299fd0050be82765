package com.jh.common.upload;

/**
 * Stands in for the upload service's listener of one upload.
 */
public interface UploadListener {
	void setUpAllSize(float allSize);

	void setUploadedSize(float uploadedSize);

	void success(String filePath, String uploadSrc);

	void failed(String filePath, Exception e);
}
