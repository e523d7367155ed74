/*
 * A scroll view that reports scroll state to one listener. getView must run once the child is
 * attached, because it installs the touch listener and handler only when a first child exists. On
 * release, a message posted 200 ms later reports bottom, top or middle against the child's
 * measured height, and a release far enough from the recorded start polls the offset until it
 * stops, then calls onScrollStop. onScrollChanged forwards every offset change to onAutoScroll
 * whether or not getView ran.
 */
package com.taltaria.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class WaterFallScrollView extends ScrollView {

	private static final String TAG = WaterFallScrollView.class.getSimpleName();
	private Handler handler;
	private OnScrollListener mOnScrollListener;
	private View view;
	private boolean isRecored;
	private int startY;
	private int lastY = 0;

	public interface OnScrollListener {
		void onScroll();
		void onScrollStop(WaterFallScrollView view, int scrollY);
		void onBottom();
		void onTop();
		void onAutoScroll(int l, int t, int oldl, int oldt);
	}

	/**
	 * Returns false so ScrollView still receives the touch and scrolls normally. handler is always
	 * set here because init installs it together with this listener.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (view != null && mOnScrollListener != null) {
					handler.sendMessageDelayed(
							handler.obtainMessage(MotionEvent.ACTION_UP), 200);
				}
				// A release at least 20 pixels from startY starts the stop-polling loop 5 ms
				// later.
				if (Math.abs(getScrollY() - startY) >= 20) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId), 5);
				}
				break;

			case MotionEvent.ACTION_DOWN:
				// startY is set only once, on the first press made while scrolled to the top,
				// since nothing clears isRecored.
				if (getScrollY() == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
					Log.i(TAG, "在down时候记录当前位置");
				}
				break;
			default:
				break;
			}
			return false;
		}
	};

	public WaterFallScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WaterFallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WaterFallScrollView(Context context) {
		super(context);
	}

	/**
	 * This override is declared public, widening View's protected access, so
	 * getTotalVerticalScrollRange and outside callers can read the range.
	 */
	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	public int getTotalVerticalScrollRange() {
		return computeVerticalScrollRange();
	}
	

	private void init() {
		this.setOnTouchListener(onTouchListener);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MotionEvent.ACTION_UP:
					// The bottom test allows a 105-pixel margin: a scrollY of 1500 plus a height
					// of 800 reaches 2300, which is past a 2400-pixel child minus 105, so onBottom
					// fires.
					if (getScrollY() + getHeight() >= view.getMeasuredHeight() - 105) {
						if (mOnScrollListener != null) {
							mOnScrollListener.onBottom();
						}
					}else if (getScrollY() == 0) {
						if (mOnScrollListener != null) {
							mOnScrollListener.onTop();
						}
					}
					else {
						if (mOnScrollListener != null) {
							mOnScrollListener.onScroll();
						}
					}
					break;
				case touchEventId:
					// Polls every 1 ms, remembering the last offset, and reports a stop once two
					// reads match. lastY carries over between gestures.
					if (lastY == getScrollY()) {
						scrollStop();
					} else {
						handler.sendMessageDelayed(
								handler.obtainMessage(touchEventId), 1);
						lastY = getScrollY();
					}
					break;
				}
			}
		};
	}

	/***
	 * 滑动着则停止
	 */
	private void scrollStop() {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStop(this, getScrollY());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onAutoScroll(l, t, oldl, oldt);
		}

	}

	public void getView() {
		view = WaterFallScrollView.this.getChildAt(0);
		if (view != null) {
			init();
		}
	}

	private static final int touchEventId = -9983761;
	
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

}
