/*
 * Pages through a fixed list of image URLs. It builds a fresh center-cropped ImageView for each
 * page when the ViewPager asks for one and removes it when the page is destroyed. The list is
 * taken once in the constructor, and the adapter keeps that same reference.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.taltaria.ui.MainApplication;

import java.util.List;

/**
 * 联系我们页的图片翻页，每个地址一页图片
 */
public class MyAdapter extends PagerAdapter {
	private Context mContext;
	private List<String> mImageList;
	private MainApplication mMainApplication = null;

	public MyAdapter(Context context, List<String> imageList) {
		mContext = context;
		mImageList = imageList;
		mMainApplication = (MainApplication)mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		return mImageList != null ? mImageList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		mMainApplication.getImageDownloader().download(mImageList.get(position), imageView, ScaleType.CENTER_CROP);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is always the ImageView returned by instantiateItem in this adapter, so the
		// cast holds.
		container.removeView((View)object);
	}
}
