/*
 * Callback that receives a new theme index.
 */
package com.pelmedor.business.activity.startactivity;

public interface IFaceTheme {
	public void faceChange(int theme);

}
