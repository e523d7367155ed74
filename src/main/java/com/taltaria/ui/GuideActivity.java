/*
 * Shows a set of guide images that arrive asynchronously, and lets the user switch between a
 * one-at-a-time Gallery and a GridView of the same list. onCreate builds the views, then asks
 * ImageExec for the image list, passing it mHandler and the current connectivity flag. The handler
 * appends the received images to mGuideImageList and pushes that one list into both adapters. One
 * header TextView is both the mode toggle and a counter: it shows "position/total" in gallery mode
 * and only the total in grid mode. Tapping a gallery image opens LargeImage with the whole list
 * and the tapped index.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltaria.adapter.AppGridViewAdapter;
import com.taltaria.adapter.GalleryAdapter;
import com.taltaria.modle.ImageModel;
import com.taltaria.net.execution.ImageExec;
import com.taltaria.utils.HelperUtils;
import com.taltaria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class GuideActivity extends Activity {
	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ArrayList<ImageModel> mGuideImageList = null;
	private RelativeLayout mLoadingRelativeLayout = null;
	
	private TextView tvChange;
	private Gallery mProductPictureGallery;
	/**
	 * True while the Gallery is the visible view. Every toggle flips this flag together with both
	 * views' visibility and the header text.
	 */
	private boolean isGallery = true;
	private GalleryAdapter mGalleryAdapter;
	private AppGridViewAdapter mGridViewAdapter;
	/**
	 * 1-based index of the selected gallery item, used only for the header. For example, selecting
	 * index 2 of 5 images makes it 3 and shows "3/5".
	 */
	private int mPosition = 1;
	private GridView mImageGrideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mGuideImageList = new ArrayList<ImageModel>();
		initViews();
		// initViews must run first, because initData shows mLoadingRelativeLayout, which is only
		// looked up in initViews.
		initData();
	}

	private void initData() {
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		// The result comes back as a Message on mHandler, which hides the loading overlay again.
		ImageExec.getInstance(mContext).execAllImageList(mHandler,
				HelperUtils.isConnect(this));
	}

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvChange = (TextView) findViewById(R.id.tv_change);
		tvChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isGallery) {
					mProductPictureGallery.setVisibility(View.GONE);
					mImageGrideView.setVisibility(View.VISIBLE);
					isGallery = false;
					// Grid mode shows just the count, such as "5", because no single image is
					// current there.
					tvChange.setText(mGuideImageList.size() + "");
				} else {
					mProductPictureGallery.setVisibility(View.VISIBLE);
					mImageGrideView.setVisibility(View.GONE);
					isGallery = true;
					tvChange.setText(mPosition + "/" + mGuideImageList.size());
				}
			}
		});
		mProductPictureGallery = (Gallery) findViewById(R.id.gProductPicture);
		mGalleryAdapter = new GalleryAdapter(this);
		mProductPictureGallery.setAdapter(mGalleryAdapter);

		mProductPictureGallery
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mPosition = position + 1;
						tvChange.setText(mPosition + "/"
								+ mGuideImageList.size());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		mProductPictureGallery
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent mIntent = new Intent();
						mIntent.setClass(mContext, LargeImage.class);
						// Passes the whole list as a parcelable ArrayList, so the next screen
						// receives every image along with the tapped index.
						mIntent.putExtra("image_list", mGuideImageList);
						mIntent.putExtra("image_position", position);
						mContext.startActivity(mIntent);
					}
				});
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		mImageGrideView = (GridView) findViewById(R.id.gridview);
		mGridViewAdapter = new AppGridViewAdapter(mContext);
		mImageGrideView.setAdapter(mGridViewAdapter);
		mImageGrideView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(isGallery){
					mProductPictureGallery.setVisibility(View.GONE);
					mImageGrideView.setVisibility(View.VISIBLE);
					isGallery = false;
					tvChange.setText(mGuideImageList.size() + "");
				}else{
					mProductPictureGallery.setVisibility(View.VISIBLE); 
					// Leaving grid mode moves the Gallery to the tapped grid cell; both adapters
					// index the same list, so the positions match.
					mProductPictureGallery.setSelection(position);
					mImageGrideView.setVisibility(View.GONE);
					isGallery = true;
					tvChange.setText(mPosition + "/" + mGuideImageList.size());
				}
			}
		});
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only code 42 carries data. Every other code, including the default branch, just
			// hides the loading overlay.
			case 42:
				Bundle mBundle = msg.getData();
				if (mBundle != null) {
					ArrayList<ImageModel> mList = mBundle.getParcelableArrayList("image_list");
					if (mList != null && mList.size() > 0) {
						// addAll appends, so a second delivery adds to the images already shown
						// rather than replacing them. Both adapters receive the same list object.
						mGuideImageList.addAll(mList);
						mGridViewAdapter.setImageList(mGuideImageList);
						mGridViewAdapter.notifyDataSetChanged();
						
						mGalleryAdapter.setImageList(mGuideImageList);
						mGalleryAdapter.notifyDataSetChanged();
						
						// The header reads "1/N" unless an item was already selected, because
						// mPosition starts at 1.
						tvChange.setText(mPosition + "/" + mGuideImageList.size());
					}
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			case 41:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			case 43:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			default:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}
	};
}
