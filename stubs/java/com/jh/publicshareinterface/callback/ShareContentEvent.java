package com.jh.publicshareinterface.callback;

/**
 * Stands in for the share component's callback that asks the screen for the content to share.
 */
public interface ShareContentEvent {
	void getShareContent();
}
