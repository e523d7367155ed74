/*
 * Uses the same paging scheme as the URL-list pager, but each page comes from an ImageModel whose
 * image URL goes to the shared downloader. The list is set after construction, and getCount
 * reports zero pages until then.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.taltaria.modle.ImageModel;
import com.taltaria.ui.MainApplication;

import java.util.ArrayList;

/**
 * 引导图翻页，每个ImageModel一页图片
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<ImageModel> mImageList;
	private MainApplication mMainApplication = null;

	public ViewPagerAdapter(Context context) {
		mContext = context;
		mMainApplication = (MainApplication)mContext.getApplicationContext();
	}

	/**
	 * 设置图片列表，需在setAdapter之前调用
	 */
	public void setImageList(ArrayList<ImageModel> imageList) {
		mImageList = imageList;
	}

	@Override
	public int getCount() {
		// Reporting zero pages while the list is null keeps instantiateItem from being called
		// before setImageList.
		return mImageList != null ? mImageList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		// A null or empty image URL leaves the new page blank, because this overload of download
		// passes 0 as the placeholder resource.
		mMainApplication.getImageDownloader().download(mImageList.get(position).getImageUrl(), imageView, ScaleType.CENTER_CROP);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
}
