package com.jh.common.location;

/**
 * Location stand-in: told of each located place.
 */
public interface JHLocationListener {
	void onLocationChanged(LocationInfo info, boolean isLocation);
}
