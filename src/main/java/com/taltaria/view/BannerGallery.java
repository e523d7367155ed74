/*
 * Adds nothing to Gallery; the two-argument constructor lets layouts inflate it from XML.
 */
package com.taltaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页企业图片的广告画廊
 */
public class BannerGallery extends Gallery {

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
