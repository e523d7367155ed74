/*
 * Shows a list of image URLs as rows, each holding a ZoomImageView filled through the
 * application's image downloader. Rows are inflated once and reused through an AttireDetailHolder
 * kept in the view tag. setImageList must be called first, since getCount is 0 until then.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltaria.modle.AttireDetailHolder;
import com.taltaria.ui.MainApplication;
import com.taltaria.ui.R;
import com.taltaria.view.ZoomImageView;

import java.util.ArrayList;

public class ProductDetailLargePictureListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater; 
	private ArrayList<String> mImageList;
	private MainApplication mMainApplication = null;
	
	public ProductDetailLargePictureListAdapter(Context context){
		mContext = context;
		if(mLayoutInflater == null){
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if(mMainApplication == null){
			mMainApplication = (MainApplication)mContext.getApplicationContext();
		}
	}

	 public void setImageList(ArrayList<String> imageList){
	    	mImageList = imageList;
	    }
	 
	@Override
	public int getCount() {
		return mImageList != null ? mImageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the URL at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AttireDetailHolder dialogGalleryHolder = null;
		if(null == convertView){
			convertView = mLayoutInflater.inflate(R.layout.product_detail_large_picture_list_item, null);
			dialogGalleryHolder = getViewHolder(convertView);
			convertView.setTag(dialogGalleryHolder);
		}
		else{
			// The cast holds because every row this adapter inflates was tagged with an
			// AttireDetailHolder.
			dialogGalleryHolder = (AttireDetailHolder)convertView.getTag();
		}
		setContentView(dialogGalleryHolder, position);

		return convertView;
	}
	
    private void setContentView(AttireDetailHolder dialogGalleryHolder, final int position) {
    	String image = mImageList.get(position);
        // A null URL skips the download, so a recycled row keeps the image it showed before.
        if(image != null){
        	mMainApplication.getImageDownloader().download(image,dialogGalleryHolder.mImageView,ImageView.ScaleType.MATRIX);
        }
    }
    
    private AttireDetailHolder getViewHolder(View convertView) {
    	AttireDetailHolder dialogGalleryHolder = new AttireDetailHolder();
    	// The row layout's image view is expected to be a ZoomImageView.
    	dialogGalleryHolder.mImageView = (ZoomImageView)convertView.findViewById(R.id.ivProductImage);
        return dialogGalleryHolder;
    }
}
