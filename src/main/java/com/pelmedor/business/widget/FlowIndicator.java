package com.pelmedor.business.widget;

/**
 * Indicator for a ViewFlow. View switches arrive through the inherited listener, and scroll
 * origins arrive through onScrolled.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	/**
	 * Set the current ViewFlow. You can get a reference to the supplied
	 * ViewFlow when needed.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Informs about scrolling.
	 * 
	 * @param h
	 *            The current horizontal scroll origin.
	 * @param v
	 *            The current vertical scroll origin.
	 * @param oldh
	 *            Previous horizontal scroll origin.
	 * @param oldv
	 *            Previous vertical scroll origin.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
