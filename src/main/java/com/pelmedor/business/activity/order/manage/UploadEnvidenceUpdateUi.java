/*
 * Receives size, progress, failure and success events for one evidence image upload;
 * UploadEvidenceItem passes -1 as the position in each of its calls.
 */
package com.pelmedor.business.activity.order.manage;

/**
 * 凭证图片上传进度的界面回调
 */
public interface UploadEnvidenceUpdateUi {
	void updateSetUpAllSize(float countSize, int position, String locationPath, UploadEvidenceItem item);

	void updateFailed(String filePath, Exception ex, int position);

	void updateSetUploadedSize(float countSize, int position, String locationPath, UploadEvidenceItem item);

	void success(String filePath, String uploadSrc, int position, UploadEvidenceItem item);

	void cancelTask(String locationPath);
}
