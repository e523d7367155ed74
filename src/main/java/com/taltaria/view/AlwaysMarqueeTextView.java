/*
 * Reports itself focused at all times, so marquee text keeps scrolling even while another view
 * holds focus.
 */
package com.taltaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终认为自己获得焦点的TextView，没有焦点时跑马灯也能滚动
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
