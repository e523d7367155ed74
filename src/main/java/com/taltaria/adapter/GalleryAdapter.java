/*
 * Supplies pages of product detail pictures, each with a description and an info icon. Instead of
 * a holder object, getView stores each child view on the row under its own resource-id tag key. A
 * recycled row therefore gets back its image view, description, info icon and layout without
 * searching again. Binding sets the description, starts the picture download with center-crop
 * scaling, and attaches a click handler. That handler opens a ProductInfoPopWindow over the
 * picture and hides the icon and the description.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltaria.dialog.ProductInfoPopWindow;
import com.taltaria.modle.ImageModel;
import com.taltaria.ui.MainApplication;
import com.taltaria.ui.R;
import com.taltaria.view.FitScrennImageView;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	private ArrayList<ImageModel> mImageList = null;
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private MainApplication mMainApplication = null;

	public GalleryAdapter(Context context) {
		super();
		this.mContext = context;
		if (this.mMainApplication == null) {
			this.mMainApplication = (MainApplication)mContext.getApplicationContext();
		}
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	@Override
	public int getCount() {
		return mImageList != null ? mImageList.size() : 0;
	}

    public void setImageList(ArrayList<ImageModel> imageList) {
        this.mImageList = imageList;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the ImageModel; a caller
		// that needs the model has to read it from the image list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FitScrennImageView productDetailPictureImageView = null;
		TextView tvDescTextView = null;
		RelativeLayout rllayout = null;
		ImageView iv_check_info = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.product_detail_picture_list_item, null);
			productDetailPictureImageView = (FitScrennImageView)convertView.findViewById(R.id.imgProductDetailPicture);
			tvDescTextView = (TextView)convertView.findViewById(R.id.tv_desc);
			rllayout =(RelativeLayout) convertView.findViewById(R.id.rllayout);
			iv_check_info = (ImageView)convertView.findViewById(R.id.iv_check_info);
			// The keyed form of setTag requires an application resource id as its key, which is
			// why the child view ids double as tag keys.
			convertView.setTag(R.id.imgProductDetailPicture,productDetailPictureImageView);
			convertView.setTag(R.id.tv_desc, tvDescTextView);
			convertView.setTag(R.id.iv_check_info, iv_check_info);
			convertView.setTag(R.id.rllayout,rllayout);
		} else {
			productDetailPictureImageView = (FitScrennImageView)convertView.getTag(R.id.imgProductDetailPicture);
			tvDescTextView = (TextView)convertView.getTag(R.id.tv_desc);
			iv_check_info = (ImageView)convertView.getTag(R.id.iv_check_info);
			rllayout = (RelativeLayout)convertView.getTag(R.id.rllayout);
		}

		setContentView(
				rllayout,
				productDetailPictureImageView,
				tvDescTextView,
				iv_check_info,
				position);
		return convertView;
	}

	/**
	 * 設置VIEW顯示數據
	 *
	 * @param productDetailPictureImageView 產品詳細圖片
	 * @param position 序號
	 */
	private void setContentView(
			RelativeLayout rllayout,
			final FitScrennImageView productDetailPictureImageView,
			final TextView tvDescTextView,
			final ImageView iv_check_info,
			int position) {
		// With a null or empty list nothing is bound, and the row keeps whatever its previous item
		// set.
		if (mImageList != null && mImageList.size() > 0) {
			final ImageModel image = mImageList.get(position);
			if (image != null) {
				// A new listener is set on each bind, replacing the one from the row's previous
				// item, so a click always uses the description of the item now shown. image is
				// final so that the anonymous listener can capture it.
				iv_check_info.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ProductInfoPopWindow popWindow = new ProductInfoPopWindow(mContext, image.getImageDesc(), iv_check_info, tvDescTextView );
						popWindow.setView(productDetailPictureImageView);
						// The icon and the description are hidden as soon as the popup is created,
						// and both views are also passed to its constructor.
						iv_check_info.setVisibility(View.GONE);
						tvDescTextView.setVisibility(View.GONE);
					}
				});
				tvDescTextView.setText(image.getImageDesc());
				mMainApplication.getImageDownloader().download(image.getImageUrl(),productDetailPictureImageView, ImageView.ScaleType.CENTER_CROP);
			}
		}
	}
}
