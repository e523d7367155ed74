/*
 * Adds nothing to ImageView; the two-argument constructor lets layouts inflate it from XML.
 */
package com.taltaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图翻页里显示图片的ImageView
 */
public class DragImageView extends ImageView {

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
