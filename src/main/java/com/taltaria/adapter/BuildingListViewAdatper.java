/*
 * Shows a list of Buildings, each row carrying a name, a description, an sn value and a thumbnail.
 * Rows are inflated from building_information_listview_item only when no recycled row is passed
 * in. Their four child views are found once and cached in a BuildingsHolder kept in the row's tag.
 * Each bind copies the building's text fields into the holder's views and hands the thumbnail URL
 * to the application's image downloader, which fills the ImageView. Setting a new list notifies
 * the adapter so that the attached list redraws.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaria.modle.Buildings;
import com.taltaria.ui.MainApplication;
import com.taltaria.ui.R;

import java.util.List;

public class BuildingListViewAdatper extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private List<Buildings> mBuildingsList = null;
	private MainApplication mMainApplication = null;
	public BuildingListViewAdatper(final Context context) {
		super();
		this.mContext = context;
		
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (this.mMainApplication == null) {
			this.mMainApplication = (MainApplication)mContext.getApplicationContext();
		}
	}

	/**
	 * Unlike the grid and brand adapters, this setter calls notifyDataSetChanged. The list view
	 * then re-queries getCount and rebinds the visible rows right away.
	 */
	public void setBuildingsList(List<Buildings> subjectList) {
		this.mBuildingsList = subjectList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mBuildingsList != null ? this.mBuildingsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.mBuildingsList != null ? this.mBuildingsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object objHolder = null;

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
		BuildingsHolder subjectHolder = (BuildingsHolder)objHolder;
		Buildings buildings = mBuildingsList.get(position);
		// A null entry skips all four updates, so a recycled row keeps the text and image of its
		// previous building.
		if (buildings != null) {
			subjectHolder.mBuildingNameTextView.setText(buildings.getBuildingName());
			subjectHolder.mBuildingDescTextView.setText(buildings.getmBuildingsTitle());
			subjectHolder.mBuildingNumberTextView.setText(buildings.getSn());
			String url = buildings.getmBuildingImageThumbUrl();
			// The scale type argument is null here, whereas the grid and gallery adapters pass
			// CENTER_CROP.
			mMainApplication.getImageDownloader().download(url, subjectHolder.mBuildingImageView, null);
		}
	}

	private Object getViewHolder(View convertView, int position) {
		BuildingsHolder subjectHolder = new BuildingsHolder();
		// These four lookups run once per inflated row; recycled rows get the same references back
		// from the tag.
		subjectHolder.mBuildingNameTextView = (TextView)convertView.findViewById(R.id.tv_building_name);
		subjectHolder.mBuildingNumberTextView = (TextView)convertView.findViewById(R.id.tv_building_number);
		subjectHolder.mBuildingDescTextView = (TextView)convertView.findViewById(R.id.tv_building_desc);
		subjectHolder.mBuildingImageView = (ImageView)convertView.findViewById(R.id.iv_building_img);
		return subjectHolder;
	}

	private View getContentView(int position) {
		return mLayoutInflater.inflate(R.layout.building_information_listview_item, null);
	}

	public class  BuildingsHolder {
		public TextView mBuildingNameTextView;
		public TextView mBuildingNumberTextView;
		public TextView mBuildingDescTextView;
		public ImageView mBuildingImageView;
	}
}
