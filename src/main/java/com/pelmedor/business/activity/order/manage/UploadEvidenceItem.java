/*
 * Uploads one local evidence image under a new GUID, forwards size and progress to an optional UI
 * callback, and stores the returned address in path. On success the address is recorded for the
 * order through UploadPicDBHelper.addUploadedImg. When that returns a refund DTO, submitRefund
 * posts it to the submit-refund URL. A result code of "0" deletes the order's stored record.
 * Either way the outcome goes to NotifyUIManager, and equality depends only on the local path.
 */
package com.pelmedor.business.activity.order.manage;

import android.content.Context;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.upload.UpLoadService;
import com.jh.common.upload.UploadListener;
import com.jh.util.GUID;
import com.pelmedor.business.my.datebase.db.UploadPicDBHelper;
import com.pelmedor.business.utils.HttpUtil;

/**
 * 一张退货凭证图片：本地路径、上传后的地址。全部图片上传后提交该订单的退货申请，
 * 结果通过 NotifyUIManager 通知界面。
 */
public class UploadEvidenceItem {
	/** 上传后的地址 */
	private String path;
	/** 本地路径 */
	private String locationPath;
	/**
	 * Milliseconds since the epoch at the moment the item is constructed.
	 */
	private Long addTime = System.currentTimeMillis();
	/**
	 * Optional: every callback checks it for null, so an item with no UI still uploads and can
	 * still submit the refund.
	 */
	private UploadEnvidenceUpdateUi updateUi;

	public UploadEvidenceItem(String path, String locationPath) {
		this.path = path;
		this.locationPath = locationPath;
	}

	public String getPath() {
		return path;
	}

	public String getLocationPath() {
		return locationPath;
	}

	public Long getAddTime() {
		return addTime;
	}

	public void setUpdateUi(UploadEnvidenceUpdateUi updateUi) {
		this.updateUi = updateUi;
	}

	/** 上传本图片；这是该订单最后一张时接着提交退货申请 */
	public void uploadImgs(final Context context, final String orderId) {
		// Each call creates a new GUID as the task id.
		UpLoadService.getInstance().executeUploadTask(locationPath, GUID.getGUID(), new UploadListener() {

			@Override
			public void setUpAllSize(float size) {
				if (updateUi != null) {
					updateUi.updateSetUpAllSize(size, -1, locationPath, UploadEvidenceItem.this);
				}
			}

			@Override
			public void setUploadedSize(float size) {
				if (updateUi != null) {
					updateUi.updateSetUploadedSize(size, -1, locationPath, UploadEvidenceItem.this);
				}
			}

			@Override
			public void success(String filePath, String uploadSrc) {
				// Stored before the UI callback, so getPath already returns the uploaded address
				// inside success.
				path = uploadSrc;
				if (updateUi != null) {
					updateUi.success(filePath, uploadSrc, -1, UploadEvidenceItem.this);
				}
				// Records this upload for the order. A null result means nothing is submitted now;
				// a non-null DTO is submitted at once.
				SubmitOrderRefundDTO refund = UploadPicDBHelper.getInstance(context).addUploadedImg(orderId, uploadSrc);
				if (refund != null) {
					submitRefund(context, refund);
				}
			}

			@Override
			public void failed(String filePath, Exception e) {
				if (updateUi != null) {
					updateUi.updateFailed(filePath, e, -1);
				}
				// A failed upload is reported to NotifyUIManager as a failure and no refund
				// request is made.
				NotifyUIManager.getInstance().notifyUIFailed();
			}
		});
	}

	private void submitRefund(final Context context, SubmitOrderRefundDTO refund) {
		RebateDTO rebateDTO = new RebateDTO();
		rebateDTO.setSubmitOrderRefundDTO(refund);
		// The callback casts reqDTO back to RebateDTO and returnDTO to ResultDTO, matching the
		// rebateDTO and ResultDTO.class passed here.
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new OrderBaseTask(context,
				new OrderCommonCallback<Object, Object, String, Object, Integer>() {

					@Override
					public void success(Object returnDTO, Object reqDTO, Integer action) {
						// Only result code "0" counts as success. The stored record is then
						// deleted using the commodity order id from the request that was sent.
						if ("0".equals(((ResultDTO) returnDTO).getResultCode())) {
							UploadPicDBHelper.getInstance(context).deleteOrderById(
									((RebateDTO) reqDTO).getSubmitOrderRefundDTO().getCommodityorderId());
							NotifyUIManager.getInstance().notifyUISuccess();
						} else {
							NotifyUIManager.getInstance().notifyUIFailed();
						}
					}

					@Override
					public void failed(String message, Object reqDTO, Integer action) {
						NotifyUIManager.getInstance().notifyUIFailed();
					}
				}, rebateDTO, ResultDTO.class, HttpUtil.getSubmitOrderRefund(), 0, "退款申请失败", 0));
	}

	/** 本地路径相同即同一张图片 */
	@Override
	public boolean equals(Object o) {
		// Items with the same local path are equal whatever their uploaded path or addTime. A null
		// locationPath throws NullPointerException here and in hashCode.
		return o instanceof UploadEvidenceItem && locationPath.equals(((UploadEvidenceItem) o).locationPath);
	}

	@Override
	public int hashCode() {
		return locationPath.hashCode();
	}
}
