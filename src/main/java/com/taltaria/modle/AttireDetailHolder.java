/*
 * Plain holder with one public ZoomImageView field that callers set and read directly.
 */
package com.taltaria.modle;

import com.taltaria.view.ZoomImageView;

public class AttireDetailHolder {
	public ZoomImageView mImageView;
}
