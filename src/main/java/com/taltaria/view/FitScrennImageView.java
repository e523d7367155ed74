/*
 * Stretches or shrinks a bitmap to the full screen width while keeping its aspect ratio. Each
 * constructor stores the screen width, and setImageBitmap records the bitmap's dimensions.
 * configureBounds sets the layout size to that width and the proportional height, then installs a
 * scale-only matrix so the image is drawn from the top-left corner.
 */
package com.taltaria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltaria.utils.ScreenUtil;

public class FitScrennImageView extends ImageView {

    private static final String TAG = FitScrennImageView.class.getSimpleName();

    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;

    private Matrix mDrawMatrix = null;

    private int mScreenWidth = 0;

    /**
     * These hold the last non-null bitmap's size; passing null keeps them, so the view is resized
     * for the earlier image.
     */
    private int mBitmapOriginalHeight;
    private int mBitmapOriginalWidth;

    public FitScrennImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = ScreenUtil.getScreenWidthPix(context);
    }

    public FitScrennImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = ScreenUtil.getScreenWidthPix(context);
    }

    public FitScrennImageView(Context context) {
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
        // For example, a 1440-pixel screen and a 960x640 bitmap give a scale of 1.5 and a 1440x960
        // view. Float division keeps fractional scales that integer division would lose.
        scale = (float) vwidth / (float) dwidth;
        vheight = (int) (dheight * scale);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = vheight;
        params.width = vwidth;
        setLayoutParams(params);
        super.setImageBitmap(bitmap);
        // setScale replaces the whole matrix and drops any earlier translation, so the image is
        // pinned to the top-left.
        mDrawMatrix.setScale(scale, scale);
        setImageMatrix(mDrawMatrix);
    }


}
