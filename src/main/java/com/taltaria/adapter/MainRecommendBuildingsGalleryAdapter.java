/*
 * Supplies a Gallery with one full-size image view per URL string. getView reuses a recycled
 * ImageView when it is given one and hands it to the application's shared image downloader, which
 * fills it from cache or in the background. setImageList only replaces the list, so the caller
 * must notify the gallery itself.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.taltaria.ui.MainApplication;
import com.taltaria.view.BannerGallery;

import java.util.List;

/**
 * 首页企业图片画廊，每个地址一张铺满画廊的图片
 */
public class MainRecommendBuildingsGalleryAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mImageList;
	private MainApplication mMainApplication = null;

	/**
	 * @param context
	 * @param gallery 显示本适配器的画廊，子项以MATCH_PARENT铺满它
	 */
	public MainRecommendBuildingsGalleryAdapter(Context context, BannerGallery gallery) {
		mContext = context;
		mMainApplication = (MainApplication)mContext.getApplicationContext();
	}

	/**
	 * 设置图片地址，不通知画廊
	 */
	public void setImageList(List<String> imageList) {
		mImageList = imageList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the gallery can be attached before setImageList is
		// called.
		return mImageList != null ? mImageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Reused views already carry the MATCH_PARENT params, so only new views get them. The
		// downloader records the latest URL for each view, so an older image that arrives late is
		// not shown in a recycled view.
		if (convertView instanceof ImageView) {
			imageView = (ImageView)convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		}
		mMainApplication.getImageDownloader().download(mImageList.get(position), imageView, ScaleType.CENTER_CROP);
		return imageView;
	}
}
