/*
 * Pages through a list of images passed in the launching Intent, starting at the passed index. The
 * screen leaves for MainActivity either from the close button or through a leftward fling on the
 * last page. onCreate reads the "image_list" and "image_position" extras, then initViews binds
 * them to a ViewPager whose page changes keep currentIndex up to date. Every touch first goes
 * through dispatchTouchEvent to a GestureDetector. Its GuideViewTouch listener reads currentIndex
 * to decide whether a fling ends the guide.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.taltaria.adapter.ViewPagerAdapter;
import com.taltaria.modle.ImageModel;
import com.taltaria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class GuideDetailActivity extends Activity implements OnPageChangeListener{
	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ArrayList<ImageModel> mGuideImageList = null;
	
	private int mPosition = 0;
	private RelativeLayout mGuideMainMenuRelativeLayout;
	private LinearLayout mPositionLinearLayout = null;
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private int currentIndex = 0;
	
	private float lastX = 0;
	private float mX = 0;
	private boolean isShowButton = false;
	/**
	 * Minimum horizontal distance, in pixels, between the down and up events of a fling for it to
	 * count as a leaving swipe.
	 */
	private int flaggingWidth = 100;
	private GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_detail);
		Intent intent = getIntent();
		// If the extra is absent this is null; the fling check tests for null before using the
		// list.
		mGuideImageList = intent.getParcelableArrayListExtra("image_list");
		mPosition = intent.getIntExtra("image_position", 0);
		//添加手势监听
		gestureDetector = new GestureDetector(new GuideViewTouch());
		initViews();
	}
	
	/**
	 * 设置选中的tip的背景
	 * @param mLinearLayout
	 * @param mSize
	 */
	protected void loadPositionImage(LinearLayout mLinearLayout, int mSize){
		// Rebuilds the indicator from scratch with one 10x10 ImageView per image, highlighting
		// index 0 and graying the rest.
		currentIndex = 0;
		mLinearLayout.removeAllViews();
		for (int i = 0; i < mSize; i++) {
			ImageView mImageView = new ImageView(mContext);
			LayoutParams mLayoutParams = new LayoutParams(10, 10);
			mLayoutParams.setMargins(2, 2, 2, 2);
			mImageView.setLayoutParams(mLayoutParams);
			mImageView.setScaleType(ScaleType.CENTER_CROP);
			if(i == 0){
				mImageView.setImageResource(R.drawable.main_orange_bg);
			}else{
				mImageView.setImageResource(R.drawable.main_gray_bg);
			}
			mLinearLayout.addView(mImageView); 
		}
	}
	/**
	 * 改变指示点状态图片
	 * @param mLinearLayout
	 * @param mPosition
	 * @param mSize
	 */
	public void changePositionImage(LinearLayout mLinearLayout, int mPosition, int mSize){
		// getChildAt returns null for an index outside the children, and the highlight step is
		// then skipped. The loop below has no such check, so mSize must not exceed the child
		// count.
		ImageView mImageView = (ImageView)mLinearLayout.getChildAt(mPosition);
		if(mImageView != null){
			mImageView.setImageResource(R.drawable.main_orange_bg);
		}
		for (int i = 0; i < mSize; i++) {
			if(i != mPosition){
				mImageView = (ImageView)mLinearLayout.getChildAt(i);
				mImageView.setImageResource(R.drawable.main_gray_bg);
			}
		}
	}
	private void initViews() {
		mPositionLinearLayout = (LinearLayout) findViewById(R.id.ll);
		vpAdapter = new ViewPagerAdapter(this);
        vp = (ViewPager) findViewById(R.id.viewpager);
        vpAdapter.setImageList(mGuideImageList);
        vp.setAdapter(vpAdapter);
        vp.setCurrentItem(mPosition);
        // Seeds currentIndex with the starting page; after this, only onPageSelected updates it.
        currentIndex = mPosition;
        vp.setOnPageChangeListener(this);
		ImageButton mCloseImageButton = (ImageButton) findViewById(R.id.iv_close_guide);
		mCloseImageButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts MainActivity and finishes this screen, so Back does not return to the
				// guide.
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gestureDetector.onTouchEvent(ev);
		if (handled) {  
            // When the detector consumes a gesture, the event becomes ACTION_CANCEL before normal
            // dispatch. The ViewPager and other children then abort their own handling of that
            // touch instead of acting on it as well.
            ev.setAction(MotionEvent.ACTION_CANCEL);  
        }  
        return super.dispatchTouchEvent(ev); 
	}
	/**触摸监听类*/
	private class GuideViewTouch extends SimpleOnGestureListener{

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean handled=false;
			// Reacts only on the last page, when currentIndex equals size minus 1. With 4 images,
			// for example, only page 3 qualifies.
			if(mGuideImageList != null && mGuideImageList.size() > 0 && currentIndex == (mGuideImageList.size() - 1)){
				if (Math.abs(e1.getX()-e2.getX())>Math.abs(e1.getY()-e2.getY())) { // 表示水平滑动
					// Example: a down at x=500 and an up at x=350 give 150, which is at least 100,
					// so the swipe is leftward and leaves the screen. An up at x=650 gives -150,
					// which passes this range test but fails the leftward test below, so nothing
					// happens.
					if((e1.getX()-e2.getX())<=-flaggingWidth||(e1.getX()-e2.getX())>=flaggingWidth){ // 这里设一个滑动范围距离
						if ((e1.getX()-e2.getX())>=flaggingWidth) { // 表示向左滑动
							Intent intent = new Intent(mContext, MainActivity.class);
							startActivity(intent);
							finish();
							handled=true;
						} 
					}
				} 
			}
			// A true result makes dispatchTouchEvent cancel the event.
			return handled;
		}
		
	}
}
