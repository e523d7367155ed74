/*
 * Shows a bitmap at the full screen width with its proportional height, drawn from the top edge.
 * setImageBitmap caches the bitmap's width and height. configureBounds computes a width-based
 * scale, resizes the layout params to match, and installs a scale-only image matrix.
 */
package com.taltaria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltaria.utils.ScreenUtil;

public class TopCropImageView extends ImageView {

	private static final String TAG = TopCropImageView.class.getSimpleName();

	private int mPaddingTop = 0;
	private int mPaddingBottom = 0;

	private Matrix mDrawMatrix = null;
	
	
	private int mScreenWidth = 0;
	
	/**
	 * These are kept across calls, so a null bitmap reuses the previous dimensions.
	 */
	private int mBitmapOriginalHeight ;
	private int mBitmapOriginalWidth ;

	public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
		mScreenWidth = ScreenUtil.getScreenWidthPix(context);
	}

	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
		mScreenWidth = ScreenUtil.getScreenWidthPix(context);
	}

	public TopCropImageView(Context context) {
		super(context);
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
		mScreenWidth = ScreenUtil.getScreenWidthPix(context);
	}


	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			mBitmapOriginalHeight = bitmap.getHeight();
			mBitmapOriginalWidth = bitmap.getWidth();
		}
		configureBounds(bitmap);
	}

	private void configureBounds(Bitmap bitmap) {
		mDrawMatrix = getImageMatrix();
		int dwidth = mBitmapOriginalWidth;
		int dheight = mBitmapOriginalHeight;
		int vwidth = mScreenWidth;
		int vheight = getHeight() - mPaddingTop - mPaddingBottom;
		float scale;
		scale = (float) vwidth / (float) dwidth;
		// The height follows the same factor, truncated; for example, a 1080-pixel screen and a
		// 720x1280 bitmap give a scale of 1.5 and a height of 1920.
		vheight = (int)(dheight * scale);
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height =vheight;
		params.width = vwidth;
		setLayoutParams(params);
		super.setImageBitmap(bitmap);
		// ImageView draws with this matrix when its scale type is MATRIX.
		mDrawMatrix.setScale(scale, scale);
		setImageMatrix(mDrawMatrix);
	}


}
