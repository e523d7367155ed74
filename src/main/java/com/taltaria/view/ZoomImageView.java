/*
 * Keeps its own transform for an ImageView in MATRIX mode: the fit rate, a scale relative to the
 * fit and the image's top-left offset. fitImage resets these whenever the drawable or the view
 * size changes, zoomTo and postTranslate change them, and applyMatrix clamps the offset and
 * rebuilds the image matrix. Animated zooms and pans step on a main-looper Handler, and each frame
 * checks mAnimationId, so a refit or a newer zoom stops older animations.
 */
package com.taltaria.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的ImageView：图片先按视图大小适配居中，缩放比例以适配时为1，
 * 缩放和平移后图片不会离开视图
 */
public class ZoomImageView extends ImageView {

	private static final String TAG = ZoomImageView.class.getSimpleName();

	/**
	 * 适配视图时的缩放比例，也是最小比例
	 */
	private static final float FIT_SCALE = 1.0f;

	/**
	 * 最大缩放比例
	 */
	private static final float MAX_SCALE = 3.0f;

	/**
	 * 动画每帧间隔（毫秒）
	 */
	private static final int FRAME_DELAY = 16;

	/**
	 * Reused for every update; setScale in applyMatrix overwrites it, so earlier transforms do not
	 * add up.
	 */
	private Matrix mMatrix = new Matrix();

	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 图片原始尺寸缩到适配视图的比例
	 */
	private float mFitRate;

	/**
	 * 适配后的图片宽高
	 */
	private float mImageWidth;
	private float mImageHeight;

	/**
	 * 当前缩放比例（相对适配时）
	 */
	private float mScale = FIT_SCALE;

	/**
	 * 图片左上角在视图中的位置
	 */
	private float mTransX;
	private float mTransY;

	/**
	 * 动画编号，换图或开始新的缩放动画时加一，旧动画随之停止
	 */
	private int mAnimationId;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	/**
	 * 占满父布局给的空间：图廊不带父布局加载条目，条目只能得到图片大小，
	 * 而ZoomGallery按整屏判断图片是否放大出屏
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * 当前缩放比例，适配视图时为1
	 */
	public float getScale() {
		return mScale;
	}

	/**
	 * 适配后的图片宽度
	 */
	public float getImageWidth() {
		return mImageWidth;
	}

	/**
	 * 适配后的图片高度
	 */
	public float getImageHeight() {
		return mImageHeight;
	}

	/**
	 * 适配视图时的缩放比例，大于它即为已放大
	 */
	public float getScaleRate() {
		return FIT_SCALE;
	}

	/**
	 * 以(centerX, centerY)为中心缩放到scale，比例限制在适配与最大之间
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		scale = limitScale(scale);
		float delta = scale / mScale;
		// Keeps the point under (centerX, centerY) fixed. From transX 0, zooming from 1 to 2 about
		// x = 100 gives delta 2 and transX = 100 - 100 × 2 = -100, before applyMatrix clamps it.
		mTransX = centerX - (centerX - mTransX) * delta;
		mTransY = centerY - (centerY - mTransY) * delta;
		mScale = scale;
		applyMatrix();
	}

	/**
	 * 以(centerX, centerY)为中心在durationMs毫秒内逐帧缩放到scale
	 */
	public void zoomTo(float scale, final float centerX, final float centerY, float durationMs) {
		final float startScale = mScale;
		final float targetScale = limitScale(scale);
		if (targetScale == startScale) {
			return;
		}
		// Taking a new id stops any running zoom and any pan started before this one.
		final int id = ++mAnimationId;
		// Takes about one step per frame: 300 ms gives round(18.75) = 19 steps, and very short
		// durations still get one step.
		final int steps = Math.max(1, Math.round(durationMs / FRAME_DELAY));
		mHandler.postDelayed(new Runnable() {
			private int mStep = 0;

			@Override
			public void run() {
				if (id != mAnimationId) {
					return;
				}
				mStep++;
				// Each frame sets an absolute scale interpolated from the start, so the last step
				// lands exactly on the target.
				zoomTo(startScale + (targetScale - startScale) * mStep / steps, centerX, centerY);
				if (mStep < steps) {
					mHandler.postDelayed(this, FRAME_DELAY);
				}
			}
		}, FRAME_DELAY);
	}

	/**
	 * 平移图片，平移后仍不离开视图
	 */
	public void postTranslate(float dx, float dy) {
		mTransX += dx;
		mTransY += dy;
		applyMatrix();
	}

	/**
	 * 在durationMs毫秒内逐帧纵向平移dy
	 */
	public void postTranslateDur(final float dy, float durationMs) {
		// Uses the current id without raising it, so a pan cancels no other animation; only a
		// refit or a new zoom stops it.
		final int id = mAnimationId;
		final int steps = Math.max(1, Math.round(durationMs / FRAME_DELAY));
		mHandler.postDelayed(new Runnable() {
			private int mStep = 0;

			@Override
			public void run() {
				if (id != mAnimationId) {
					return;
				}
				mStep++;
				// applyMatrix may clamp a step, so the total movement can fall short of dy.
				postTranslate(0, dy / steps);
				if (mStep < steps) {
					mHandler.postDelayed(this, FRAME_DELAY);
				}
			}
		}, FRAME_DELAY);
	}

	private float limitScale(float scale) {
		if (scale < FIT_SCALE) {
			return FIT_SCALE;
		}
		if (scale > MAX_SCALE) {
			return MAX_SCALE;
		}
		return scale;
	}

	/**
	 * 把图片缩放到刚好放进视图并居中
	 */
	private void fitImage() {
		// 父类构造方法里设置图片时本类字段还未初始化
		if (mMatrix == null) {
			return;
		}
		mAnimationId++;
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			// A zero image size makes applyMatrix return early until a usable drawable and view
			// size arrive.
			mImageWidth = 0;
			mImageHeight = 0;
			mScale = FIT_SCALE;
			return;
		}
		// The smaller ratio makes the whole image fit: a 540 × 540 image in a 1080 × 1920 view
		// gets min(2, 3.56) = 2, becomes 1080 × 1080 and is centred with transY = 420.
		mFitRate = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
				(float) viewHeight / drawable.getIntrinsicHeight());
		mImageWidth = drawable.getIntrinsicWidth() * mFitRate;
		mImageHeight = drawable.getIntrinsicHeight() * mFitRate;
		mScale = FIT_SCALE;
		mTransX = (viewWidth - mImageWidth) / 2;
		mTransY = (viewHeight - mImageHeight) / 2;
		applyMatrix();
	}

	/**
	 * 限制位置（比视图小的一边居中，比视图大的一边不留空白）后设置矩阵
	 */
	private void applyMatrix() {
		if (mImageWidth <= 0 || mImageHeight <= 0) {
			return;
		}
		mTransX = limitTranslate(mTransX, mImageWidth * mScale, getWidth());
		mTransY = limitTranslate(mTransY, mImageHeight * mScale, getHeight());
		mMatrix.setScale(mFitRate * mScale, mFitRate * mScale);
		mMatrix.postTranslate(mTransX, mTransY);
		setImageMatrix(mMatrix);
	}

	/**
	 * In a 1000-wide view, a 500-wide image is centred at 250. A 1500-wide image at 20 moves to 0,
	 * and one at -600 moves to -500 so its right edge meets the view's.
	 */
	private float limitTranslate(float trans, float size, int viewSize) {
		if (size <= viewSize) {
			return (viewSize - size) / 2;
		}
		if (trans > 0) {
			return 0;
		}
		if (trans + size < viewSize) {
			return viewSize - size;
		}
		return trans;
	}
}
