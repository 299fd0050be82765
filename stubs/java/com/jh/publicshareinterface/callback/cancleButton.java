package com.jh.publicshareinterface.callback;

/**
 * Stands in for the share component's callback of a share panel's cancel button.
 */
public interface cancleButton {
	void click();
}
