/*
 * Declares a single no-argument callback, onImageTouched, for listeners to implement.
 */
package com.taltaria.view;

public interface OnImageTouchedListener {

	public void onImageTouched();

}
