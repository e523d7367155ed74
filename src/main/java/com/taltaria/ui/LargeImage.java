/*
 * Shows a full-screen image pager. It reads the image list and the starting index from the
 * launching Intent and hands the list to MagazineMainFragmentAdapter, which supplies the pages.
 */
package com.taltaria.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.taltaria.adapter.MagazineMainFragmentAdapter;
import com.taltaria.modle.ImageModel;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LargeImage extends FragmentActivity {

	private Context mContext = this;
	private ViewPager mViewPager;
	private RelativeLayout mLoadingRelativeLayout;

	private LayoutInflater mLayoutInflater = null;
	private MagazineMainFragmentAdapter mMagazineMainFragmentAdapter = null;
	private MainApplication mMainApplication = null;

	private ArrayList<ImageModel> mImageList;
	private int mPosition;

	private RelativeLayout content;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_large_image);
		mLayoutInflater = LayoutInflater.from(mContext);
		// The field starts as null, so this cast always runs on creation; it needs MainApplication
		// to be the application class, or a ClassCastException is thrown.
		if (null == mMainApplication) {
			mMainApplication = (MainApplication) mContext
					.getApplicationContext();
		}
		Intent intent = getIntent();
		// Both extras are read before initValues, which depends on them; without an image_list
		// extra this is null.
		mImageList = intent.getParcelableArrayListExtra("image_list");
		// Without image_position the pager opens at page 0.
		mPosition = intent.getIntExtra("image_position", 0);
		initValues();
	}

	private void initValues() {
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mMagazineMainFragmentAdapter = new MagazineMainFragmentAdapter(
				getSupportFragmentManager());
		
		mMagazineMainFragmentAdapter.setArticlePageList(mImageList);

		mViewPager.setAdapter(mMagazineMainFragmentAdapter);
		// Called after setAdapter, because ViewPager ignores setCurrentItem while it has no
		// adapter or no pages.
		mViewPager.setCurrentItem(mPosition);
		// Every listener method is empty, so changing page triggers nothing here.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageSelected(int position) {
					
			}
			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
