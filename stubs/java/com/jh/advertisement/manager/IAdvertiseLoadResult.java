package com.jh.advertisement.manager;

import java.util.List;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

/**
 * Stand-in for the ad module's load callback.
 */
public interface IAdvertiseLoadResult {
	void success(List<AdvertiseResponseDTO> advertiseInfos);

	void faild(String errMeg);
}
