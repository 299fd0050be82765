package com.jh.common.download;

/**
 * Stands in for the framework's download callback.
 */
public interface DownloadListener {
	void setDownloadedSize(float size);

	void setDownAllSize(float size);

	void success(String srcUrl, String saveLocation);

	void failed(String srcUrl, Exception exception);
}
