/*
 * Sorts UploadEvidenceItem objects newest first by negating the ascending compare of their add
 * times. For example times 100 and 200 compare to -1, which is negated to 1, so 200 sorts first.
 */
package com.pelmedor.business.activity.order.manage;

import java.util.Comparator;

/**
 * @Description: 按上传时间进行降序
 */
public class UploadPicComparator implements Comparator<UploadEvidenceItem> {

	@Override
	public int compare(UploadEvidenceItem object1, UploadEvidenceItem object2) {
		Long time1 = object1.getAddTime();
		Long time2 = object2.getAddTime();
		return -time1.compareTo(time2);
	}

}
