/*
 * Adds nothing to Gallery; the two-argument constructor lets layouts inflate it from XML.
 */
package com.taltaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页推荐产品的广告画廊
 */
public class ConsultGallery extends Gallery {

	public ConsultGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
