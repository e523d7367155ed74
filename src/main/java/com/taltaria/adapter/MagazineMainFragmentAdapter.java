/*
 * Pages through a list of ImageModels in a ViewPager, with one MainArticleTemplateFragment1 per
 * page. Each fragment is created with its position, its own model and the whole list in its
 * arguments bundle. It reads them back in onCreate, inflates viewpager_item in onCreateView, and
 * downloads the image of the list entry at its position into a DragImageView. setArticlePageList
 * must be called before the pager asks for pages, since getCount is 0 until then.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltaria.modle.ImageModel;
import com.taltaria.modle.Template;
import com.taltaria.ui.MainApplication;
import com.taltaria.ui.R;
import com.taltaria.utils.Logger;
import com.taltaria.view.DragImageView;

import java.util.ArrayList;

public class MagazineMainFragmentAdapter extends FragmentPagerAdapter {
	private final static String TAG = MagazineMainFragmentAdapter.class.getSimpleName();
	private ArrayList<ImageModel> mImageModelList;
	/**
	 * Holds only the model of the most recently created page, because each getItem call overwrites
	 * it.
	 */
	private ImageModel mImageModel;
	
	public interface OnFragmentItemClickListener{
		public void onItemClick();
	}

	public MagazineMainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setArticlePageList(ArrayList<ImageModel> imageModelPageList) {
		mImageModelList = imageModelPageList;
	}

	@Override
	public int getCount() {
		return mImageModelList != null ? mImageModelList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment yet for
		// that position. So pages already created keep the arguments they were built with, even
		// after setArticlePageList replaces the list.
		mImageModel = mImageModelList.get(position);
		return MainArticleTemplateFragment1
				.newInstance(position, mImageModel,mImageModelList);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		return super.instantiateItem(container, position);
	} 
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Shows the image of one pager page.
	 */

	public static class MainArticleTemplateFragment1 extends Fragment {
		private int mCurrentPosition = 0;
		private MainApplication mMainApplication = null;
		private Context mContext = null;
		private LayoutInflater mLayoutInflater = null;
		private ArrayList<ImageModel> mImageModelFragmentList = null;
		private ImageModel mImageModelFragment;
		private Template mTemplate;
		private Display mDisplay;
		private int mScreenWidth;
		private int mScreenHeight;

		/**
		 * The values go into the arguments bundle so that the fragment gets them back in onCreate,
		 * including when the system recreates it.
		 */
		static MainArticleTemplateFragment1 newInstance(int num,
				ImageModel imageModel, ArrayList<ImageModel> imageModelList) {
			MainArticleTemplateFragment1 commonFragment = new MainArticleTemplateFragment1();
			Bundle args = new Bundle();
			args.putInt("num", num);
			args.putParcelable("company", imageModel);
			args.putParcelableArrayList("companyList", imageModelList);
			commonFragment.setArguments(args);
			return commonFragment;
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Only the position read guards against missing arguments. The next two lines call
			// getArguments() unchecked, so the fragment must be created through newInstance.
			mCurrentPosition = getArguments() != null ? getArguments().getInt(
					"num") : 0;
			mImageModelFragment = getArguments().getParcelable("company");
			mImageModelFragmentList = getArguments().getParcelableArrayList("companyList");
			mContext = getActivity();
			if (mLayoutInflater == null) {
				mLayoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			if (mMainApplication == null) {
				mMainApplication = (MainApplication) mContext
						.getApplicationContext();
			}
			mDisplay = this.getActivity().getWindowManager()
					.getDefaultDisplay();
			// The default display's size in pixels, taken from the hosting activity.
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();
		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View convertView = inflater.inflate(R.layout.viewpager_item, null);
		    mTemplate = getViewHolder(convertView);
			setMainArticleTemplate1(mTemplate, mCurrentPosition);
			return convertView;
		}

		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * The image URL comes from the list entry at position. The single model from the arguments
		 * is only checked for null, and a null URL leaves the image view as the layout set it.
		 */
		private void setMainArticleTemplate1(Object objHolder, int position) {
			if (objHolder != null) {
				Logger.d(TAG, "current position is " + position);
				Template template = (Template) objHolder;
				ImageModel imageModel = mImageModelFragmentList.get(position);
				if (mImageModelFragment != null) {
					String imageUrl = imageModel.getImageUrl();
					if (imageUrl != null) {		
						mMainApplication.getImageDownloader().download(imageUrl, template.mLogoImageView, ImageView.ScaleType.FIT_XY);
					}
				}
			}
		}

		/**
		 * Wraps the layout's image view, expected to be a DragImageView, in a Template.
		 */
		public Template getViewHolder(View convertViews) {
			Template template = new Template();
			template.mLogoImageView = (DragImageView)convertViews.findViewById(R.id.image);
			return template;
		}

	}

}
