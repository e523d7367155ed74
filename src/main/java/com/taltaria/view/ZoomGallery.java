/*
 * A Gallery that lets the selected item's image be zoomed and panned before paging, with each item
 * view's tag holding an AttireDetailHolder whose ZoomImageView is the target. onTouchEvent feeds a
 * GestureDetector for double-tap zoom, tracks two-finger pinch scaling and, on release, shifts an
 * oversized image's top or bottom back to the screen edge. onScroll either moves the zoomed image
 * or resets zoom to 0.9 and lets the Gallery scroll. onFling pages by simulating one dpad key
 * press.
 */
package com.taltaria.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.taltaria.utils.Logger;
import com.taltaria.modle.AttireDetailHolder;
import com.taltaria.utils.ScreenUtil;

public class ZoomGallery extends Gallery {
	 private static final String TAG = ZoomGallery.class.getSimpleName();
	/**
	 * remember the original scale
	 */
	float originalScale;
	/**
	 * remember the base valueZ
	 */
	float baseValue;
	/**
	 * remember the rawX when event down
	 */
	private float rawX;
	/**
	 * remember the rawY when event down.
	 */
	private float rawY;
	
	private float x;
	private float y;
	private float mX;
	private float mY;
	private GestureDetector gestureScanner;
	private Context mContext;

	public ZoomGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		gestureScanner = new GestureDetector(new MySimpleGesture());
	}

	public ZoomGallery(Context context)
	{
		super(context);
		mContext = context;
		gestureScanner = new GestureDetector(new MySimpleGesture());
	}

	public ZoomGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		gestureScanner = new GestureDetector(new MySimpleGesture());
	}

	 @Override
	 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		 // The image counts as fitting when its scaled size is within the screen in both
		 // directions; then zoom resets to 0.9 and the Gallery scrolls. v[2] is the matrix's X
		 // translation.
		 View view = getSelectedView();
		 AttireDetailHolder attireDetailHolder = view != null ? (AttireDetailHolder) view.getTag() : null;
		 ZoomImageView zoomImageView = attireDetailHolder != null ? attireDetailHolder.mImageView : null;
		 if (zoomImageView != null) {
			 float[] v = new float[9];
			 Matrix m = zoomImageView.getImageMatrix();
			 m.getValues(v);
			 float width = zoomImageView.getScale()*zoomImageView.getImageWidth();
			 float height = zoomImageView.getScale()*zoomImageView.getImageHeight();
			 if ((int)(width) <= ScreenUtil.getScreenWidthPix(mContext) && (int)(height) <= ScreenUtil.getScreenHeightPix(mContext)) {
				 zoomTo(0.9f, zoomImageView);
				 super.onScroll(e1, e2, distanceX, distanceY);
			 }else {
				 float left = v[2];
				 float right = left + width;
				 Rect r = new Rect();
				 zoomImageView.getGlobalVisibleRect(r);
				 //向左滑
				 if (distanceX > 0) {
					 // When the finger moves left, the Gallery takes over if the item is shifted
					 // right on screen or the image's right edge is already inside the screen;
					 // otherwise postTranslate moves the image. With a 1080-pixel screen and a
					 // scaled width of 2000, a left of -500 gives a right of 1500 and the image
					 // moves, while a left of -930 gives 1070 and the Gallery scrolls.
					 if (r.left>0) {
						 zoomTo(0.9f, zoomImageView);
						 super.onScroll(e1, e2, distanceX, distanceY);
					 }else if (right<=ScreenUtil.getScreenWidthPix(mContext)) {
						 zoomTo(0.9f, zoomImageView);					
						 super.onScroll(e1, e2, distanceX, distanceY);
					 }else {
						 zoomImageView.postTranslate(-distanceX, -distanceY);
					 }
					 //向右滑 
				 }else if(distanceX<0) {
					 // When the finger moves right, the Gallery scrolls if the item's visible
					 // rectangle ends at x 0 or the image's left edge is at or past the screen's
					 // left; otherwise the image moves.
					 if (r.right==0) {//左图右滑
						 zoomTo(0.9f, zoomImageView);
						 super.onScroll(e1, e2, distanceX, distanceY);
					 }else if (left>=0) {
						 zoomTo(0.9f, zoomImageView);
						 super.onScroll(e1, e2, distanceX, distanceY);
					 }else {
						 zoomImageView.postTranslate(-distanceX, -distanceY);
					 }
				 }
			 }
		 }else {
			 // With no image the zoomTo helper does nothing, so only the Gallery scrolls.
			 zoomTo(0.9f, zoomImageView);
			 super.onScroll(e1, e2, distanceX, distanceY); 
		 }
		 
		 
		 return false;
	 }

	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
	 {
		 int kcode = KeyEvent.KEYCODE_DPAD_RIGHT;
		 // An e2 to the right of e1 means the finger moved right, which maps to a left dpad press,
		 // so the fling is handled as one key press.
		 if (isScrollingLeft(e1, e2))
		 {
			 // Check if scrolling left
			 kcode = KeyEvent.KEYCODE_DPAD_LEFT;
		 }
		 return onKeyDown(kcode, null);
	 }

	 private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
	 {
		 return e2.getX() > e1.getX();
	 }


	// ---------------------------------------
	// GestureDetector
	// ---------------------------------------

	 private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener
	 {

		 // event when double tap occur
		 @Override
		 public boolean onDoubleTap(MotionEvent e)
		 {
			 View view = getSelectedView();
			 if (view != null) {
				 AttireDetailHolder attireDetailHolder = (AttireDetailHolder) view.getTag();
				 ZoomImageView zoomImageView = attireDetailHolder.mImageView;
				 if (zoomImageView != null) {
					 if (zoomImageView.getScale() > zoomImageView.getScaleRate()) {//当放大图大于指定比例时缩小图片
						 zoomTo(0.9f, zoomImageView);
					 }
					 else {//当放大图小于指定比例时放大图片
						 zoomTo(2.0f, zoomImageView);
					 }
				 }
			 }
			 return true;
		 }
	 }



	 @Override
	 public boolean onTouchEvent(MotionEvent event)
	 {
		 // The detector sees every event first so double taps are found; the event still reaches
		 // Gallery at the end.
		 gestureScanner.onTouchEvent(event);

		 View view = getSelectedView();
		 if (view != null) {
			 AttireDetailHolder attireDetailHolder = (AttireDetailHolder) view.getTag();
			 ZoomImageView zoomImageView = attireDetailHolder.mImageView;
			 float width ;
			 float height;
			 // getAction is not masked, so secondary-pointer down and up events match no case.
			 switch (event.getAction()) {
			 case MotionEvent.ACTION_MOVE:
				 mX = event.getX() - rawX;
				 mY = event.getY() - rawY;
				 x = event.getX();
				 y = event.getY();
				 if (event.getPointerCount() == 2 && zoomImageView != null) {
					 float moveX = event.getX(0) - event.getX(1);
					 float moveY = event.getY(0) - event.getY(1);
					 float value = (float) Math.sqrt(moveX * moveX + moveY
							 * moveY);
					 // The first two-finger move sets the reference distance, and later moves
					 // multiply originalScale by the distance ratio: going from 200 to 300 pixels
					 // at scale 1.0 gives 1.5. The pivot getX(1) + moveX equals pointer 0's
					 // position.
					 if (baseValue == 0) {
						 baseValue = value;
					 } else {
						 float scale = value / baseValue;// 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。

						 zoomImageView
						 .zoomTo(originalScale * scale, event.getX(1)
								 + moveX, event.getY(1) + moveY);
						 Logger.d(TAG, "zoomTo originalScale * scale:" + originalScale * scale );

						 break;
					 }
				 }
				 break;
			 case MotionEvent.ACTION_DOWN:
				 // Each new gesture clears the reference distance and captures the current scale
				 // as the pinch base.
				 baseValue = 0;
				 if (zoomImageView != null) {
					 originalScale = zoomImageView.getScale();
				 }
				 rawX = event.getX();
				 rawY = event.getY();
				 break;
			 case MotionEvent.ACTION_UP:
				 if (zoomImageView != null) {
					 width = zoomImageView.getScale()
					 * zoomImageView.getImageWidth();
					 height = zoomImageView.getScale()
					 * zoomImageView.getImageHeight();
					 // Only an image larger than the screen in some direction is adjusted; v[5] is
					 // its Y translation.
					 if ((int)(width) > ScreenUtil.getScreenWidthPix(mContext)||(int)(height) > ScreenUtil.getScreenHeightPix(mContext)) {
						 float[] v = new float[9];
						 Matrix m = zoomImageView.getImageMatrix();
						 m.getValues(v);
						 float top = v[5];
						 float bottom = top+height;
						 // A gap above the image is closed by shifting by -top, and a gap below by
						 // shifting down: with a 1920-pixel screen, a height of 2400 and a top of
						 // -600, the bottom is 1800, giving a 120-pixel shift down.
						 if (top>0) {
							 zoomImageView.postTranslateDur(-top, 200f);
						 }
						 Log.i("dev", "bottom:"+bottom);
						 if (bottom<ScreenUtil.getScreenHeightPix(mContext)) {
							 zoomImageView.postTranslateDur(ScreenUtil.getScreenHeightPix(mContext)-bottom, 200f);
						 }
					 }
				 }
				 break;
			 }
		 }
		 return super.onTouchEvent(event);
	 }
	 /**
	  * Zooms about the screen centre, animated with duration 200; an item without image has nothing
	  * to zoom.
	  */
	 private void zoomTo(float scale,ZoomImageView zoomImageView) {
		 if (zoomImageView != null) {
			zoomImageView.zoomTo(scale,
	                ScreenUtil.getScreenWidthPix(mContext) / 2,
	                ScreenUtil.getScreenHeightPix(mContext) /2 ,
	                200f);
		 }
	}
}
