/*
 * Sizes itself to a bitmap's aspect ratio at a fixed width. The constructors set the target width
 * to the screen width minus 150 pixels. setImageBitmap records the bitmap's size. configureBounds
 * then sets the layout width to the target, sets the layout height to the scaled bitmap height,
 * and installs a uniform scale matrix anchored at the top-left corner.
 */
package com.taltaria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltaria.utils.ScreenUtil;

public class BuildingTopCropImageView extends ImageView {

    private static final String TAG = BuildingTopCropImageView.class.getSimpleName();

    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;

    private Matrix mDrawMatrix = null;

    private int mScreenWidth = 0;

    /**
     * These keep the size of the last non-null bitmap. A null bitmap leaves them unchanged, so
     * configureBounds then sizes the view for the previous image.
     */
    private int mBitmapOriginalHeight ;
    private int mBitmapOriginalWidth ;

    public BuildingTopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = ScreenUtil.getScreenWidthPix(context)-150;
    }

    public BuildingTopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = ScreenUtil.getScreenWidthPix(context)-150;
    }

    public BuildingTopCropImageView(Context context) {
        super(context);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mScreenWidth = ScreenUtil.getScreenWidthPix(context)-150;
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
        // The scale maps the bitmap width onto the target width. For example, a 1080-pixel screen
        // gives a target of 930, so a 600x400 bitmap scales by 1.55 to a 930x620 view.
        scale = (float) vwidth / (float) dwidth;
        vheight = (int)(dheight * scale);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height =vheight;
        params.width = vwidth;
        setLayoutParams(params);
        super.setImageBitmap(bitmap);
        mDrawMatrix.setScale(scale, scale);
        setImageMatrix(mDrawMatrix);
    }
}
