/*
 * Callback interface reporting a toggle's new state, true when open.
 */
package com.pelmedor.business.view;

public interface OnToggleStateChangeListener {
    void onToggleStateChange(boolean isOpen);
}
