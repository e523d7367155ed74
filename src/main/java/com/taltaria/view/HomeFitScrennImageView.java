/*
 * Sizes the view to 40% of the screen width, truncated to whole pixels, with a height that keeps
 * the bitmap's aspect ratio. setImageBitmap stores the bitmap dimensions, and configureBounds
 * turns them into a uniform scale. It then updates the layout params with the new width and height
 * and sets the image matrix to that scale with no offset.
 */
package com.taltaria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltaria.utils.ScreenUtil;

public class HomeFitScrennImageView extends ImageView {

    private static final String TAG = HomeFitScrennImageView.class.getSimpleName();

    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;

    private Matrix mDrawMatrix = null;

    private int mScreenWidth = 0;
    
    private int mBitmapOriginalHeight ;
    private int mBitmapOriginalWidth ;

    public HomeFitScrennImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        // The 40% width is computed once, at construction, and stored for every later bitmap.
        mScreenWidth = (int)(ScreenUtil.getScreenWidthPix(context)*0.4);
    }

    public HomeFitScrennImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = (int)(ScreenUtil.getScreenWidthPix(context)*0.4);
    }

    public HomeFitScrennImageView(Context context) {
        super(context);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = (int)(ScreenUtil.getScreenWidthPix(context)*0.4);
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
        // For example, a 1080-pixel screen gives a 432-pixel width, so a 540x720 bitmap scales by
        // 0.8 to 432x576.
        scale = (float) vwidth / (float) dwidth;
        vheight = (int)(dheight * scale);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height =vheight;
        params.width = vwidth;
        // Setting new layout params requests a new layout, so the computed size takes effect.
        setLayoutParams(params);
        super.setImageBitmap(bitmap);
        mDrawMatrix.setScale(scale, scale);
        setImageMatrix(mDrawMatrix);
    }
}
