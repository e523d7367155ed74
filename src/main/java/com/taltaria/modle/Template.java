/*
 * Holds one public, mutable DragImageView reference, with no methods or parcel support.
 */
package com.taltaria.modle;

import com.taltaria.view.DragImageView;

public class Template {

	public DragImageView mLogoImageView;

}
