/*
 * Feeds a grid of images. Each cell is inflated from gridview_guide_item only when no recycled
 * cell is supplied, and its FitImageView is cached in an ImageHolder stored as the cell's tag. On
 * every bind, the item's image URL is handed to the application's shared image downloader with
 * center-crop scaling. The list comes from setImageList and is read directly by getCount, getItem
 * and the bind step.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltaria.modle.ImageModel;
import com.taltaria.ui.MainApplication;
import com.taltaria.ui.R;
import com.taltaria.view.FitImageView;

import java.util.ArrayList;

public class AppGridViewAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private ArrayList<ImageModel> mImageList = null;
	private MainApplication mMainApplication = null;

	public AppGridViewAdapter(final Context context) {
		super();
		this.mContext = context;
		
		// The fields start null, so these checks always pass in the constructor. The inflater and
		// the MainApplication cast are fetched once and kept for every cell. The cast requires the
		// context's application object to be a MainApplication.
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (this.mMainApplication == null) {
			this.mMainApplication = (MainApplication)mContext.getApplicationContext();
		}
	}

	/**
	 * Stores the caller's list reference without notifying. A grid already on screen picks up the
	 * change only when notifyDataSetChanged is called elsewhere.
	 */
	public void setImageList(ArrayList<ImageModel> imageList) {
		this.mImageList = imageList;
	}

	@Override
	public int getCount() {
		return this.mImageList != null ? this.mImageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.mImageList != null ? this.mImageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object objHolder = null;

		// A null convertView means no recycled cell is available, so a new one is inflated and
		// given a holder. A recycled cell reuses the holder in its tag, which avoids repeating
		// findViewById.
		if (convertView == null) {
			convertView = getContentView(position);
			objHolder = getViewHolder(convertView, position);
			convertView.setTag(objHolder);
		} else {
			objHolder = convertView.getTag();
		}

		setInformationsContentView(objHolder, position);

		return convertView;
	}

	private void setInformationsContentView(Object objHolder, int position) {
		ImageHolder subjectHolder = (ImageHolder)objHolder;
        ImageModel imageModel = mImageList.get(position);
		if (imageModel != null) {
            mMainApplication.getImageDownloader().download(imageModel.getImageUrl(), subjectHolder.mFitImageView, ImageView.ScaleType.CENTER_CROP);
		}
	}

	private Object getViewHolder(View convertView, int position) {
		ImageHolder subjectHolder = new ImageHolder();
		subjectHolder.mFitImageView = (FitImageView)convertView.findViewById(R.id.imgSubject);
		return subjectHolder;
	}

	private View getContentView(int position) {
		return mLayoutInflater.inflate(R.layout.gridview_guide_item, null);
	}
	public class  ImageHolder {
		public FitImageView mFitImageView;
	}
}
