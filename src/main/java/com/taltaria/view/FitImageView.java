/*
 * Resizes the view so a bitmap fills a fixed width with its aspect ratio kept. setImageBitmap
 * records the bitmap size. configureBounds derives a uniform scale, writes the width and scaled
 * height into the layout params, and applies the scale as the image matrix from the top-left
 * corner.
 */
package com.taltaria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltaria.utils.ScreenUtil;

public class FitImageView extends ImageView {

    private static final String TAG = FitImageView.class.getSimpleName();

    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;

    private Matrix mDrawMatrix = null;

    private int mScreenWidth = 0;

    private int mBitmapOriginalHeight;
    private int mBitmapOriginalWidth;

    /**
     * Only this constructor uses the full screen width; the other two use half the screen minus 10
     * pixels.
     */
    public FitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = ScreenUtil.getScreenWidthPix(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = ScreenUtil.getScreenWidthPix(context) / 2 - 10;
    }

    public FitImageView(Context context) {
        super(context);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = ScreenUtil.getScreenWidthPix(context) / 2 - 10;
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
        // With a 1080-pixel screen and the two-argument constructor the width is 530, so an
        // 800x600 bitmap gets a scale of 0.6625 and a height of 397 after truncation.
        int vwidth = mScreenWidth;
        int vheight = getHeight() - mPaddingTop - mPaddingBottom;
        float scale;
        scale = (float) vwidth / (float) dwidth;
        vheight = (int) (dheight * scale);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = vheight;
        params.width = vwidth;
        setLayoutParams(params);
        // The bitmap is handed to ImageView before the matrix is set, so the scale is applied to
        // the new drawable.
        super.setImageBitmap(bitmap);
        mDrawMatrix.setScale(scale, scale);
        setImageMatrix(mDrawMatrix);
    }


}
