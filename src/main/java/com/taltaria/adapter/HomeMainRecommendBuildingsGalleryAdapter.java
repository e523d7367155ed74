/*
 * Splits a list of buildings into pages of four and shows each page as one gallery item with four
 * tiles. Tapping a tile opens BuildingInfoActivity with the whole list and that tile's index in
 * it. setBuildingsList builds the page map, and getCount, getItem and getView all read from that
 * map. getView inflates a page layout once and caches its views in a BuildingsHolder kept in the
 * view's tag. setBuildingsContentView then refills the four tiles on every call, and images load
 * through the application's image downloader. Until setBuildingsList runs, the map is empty and
 * getCount is 0.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltaria.modle.Buildings;
import com.taltaria.ui.BuildingInfoActivity;
import com.taltaria.ui.MainApplication;
import com.taltaria.ui.R;
import com.taltaria.view.HomeFitScrennImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeMainRecommendBuildingsGalleryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater; 
	private ArrayList<Buildings> mBuildingsList = new ArrayList<Buildings>();
	private MainApplication mMainApplication = null;
	/**
	 * Keys are page numbers as decimal strings ("0", "1", ...), and each value is a four-element
	 * view into mBuildingsList.
	 */
	private HashMap<String, List<Buildings>> mapList = new HashMap<String, List<Buildings>>();
	public HomeMainRecommendBuildingsGalleryAdapter(Context context){
		mContext = context;
		if(mLayoutInflater == null){
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if(mMainApplication == null){
			mMainApplication = (MainApplication)mContext.getApplicationContext();
		}
	}

	 /**
	  * Loop counters j and i move together, so j always equals i*4. With 10 buildings, page "0"
	  * holds 0..3 and "1" holds 4..7, while 8 and 9 get no page. The pages are subList views
	  * backed by list, so list must not change size afterwards. A new list replaces every page.
	  */
	 public void setBuildingsList(ArrayList<Buildings> list){
	    	// The full list is kept so that each click can pass it whole, and the index
	    	// page*4+tile then points straight into it.
	    	mBuildingsList = list;
	    	mapList.clear();
	    	// groups the list into pages of four; an incomplete last group is dropped
	    	for(int j=0,i =0; j<list.size();j+=4,i++){
	    		if(i*4+3< list.size()){
	    			mapList.put(i+"", list.subList(i*4, i*4+4));
	    		}else{
	    			continue;
	    		}
	    	}	
	    }
	 
	@Override
	public int getCount() {
		return mapList != null ? mapList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns that page's four-building list, looked up by the position turned into a string,
		// or null for a position that has no page.
		return mapList != null ? mapList.get(position+"") : null; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Object viewHolder = null;
		// A new view is inflated and given a fresh holder. A recycled view already carries the
		// holder it got here, which is what the cast in setBuildingsContentView relies on.
		if(null == convertView){
			convertView = getContentView(position);
			viewHolder = getViewHolder(convertView, position);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = convertView.getTag();
		}
		// Content is set on every call, for new and recycled views alike, because a recycled view
		// still shows the page it last held.
		setBuildingsContentView(viewHolder, position);

		return convertView;
	}
	
    /**
     * Tile k of page position shows building position*4+k. For example, page 1 tile 2 is building
     * 6. The click listeners are set anew on each call and replace the ones left from the view's
     * previous page.
     */
    private void setBuildingsContentView(Object objHolder, final int position) {
    	BuildingsHolder subjectHolder = (BuildingsHolder)objHolder;
    	List<Buildings> subject = mapList.get(position+"");
        // subject is null only for a position without a page. Every stored page has exactly four
        // entries, so get(0) through get(3) are in range.
        if(subject != null && subject.size()>0){
        	subjectHolder.buildingOneRelativelayout.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(mContext,BuildingInfoActivity.class);
        			intent.putParcelableArrayListExtra("building_list", mBuildingsList);
        			// The first tile of page 2 passes index 8. position is final so that each
        			// listener captures the page it was built for.
        			intent.putExtra("\tbuilding_position", position*4);
        			mContext.startActivity(intent);
        		}
            });
        	// A null entry in the list leaves the tile with empty text and the loading drawable.
        	// Without this, a recycled view would keep the previous building's title and picture.
        	if(subject.get(0) != null){
        		subjectHolder.mIntroduceTextView.setText(subject.get(0).getmBuildingsTitle());
        		String url = subject.get(0).getmBuildingImageThumbUrl();
        		// The downloader fills the tile's image view from the thumbnail URL, asking for
        		// ScaleType.MATRIX.
        		mMainApplication.getImageDownloader().download(url,subjectHolder.mBuildingsPictureFitScrennImageView,ImageView.ScaleType.MATRIX);
        	}else{
        		subjectHolder.mIntroduceTextView.setText("");
        		subjectHolder.mBuildingsPictureFitScrennImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading));
        	}
        	
        	subjectHolder.buildingTwoRelativelayout.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(mContext,BuildingInfoActivity.class);
        			intent.putParcelableArrayListExtra("building_list", mBuildingsList);
        			intent.putExtra("\tbuilding_position", position*4+1);
        			mContext.startActivity(intent);
        		}
            });
        	
        	if(subject.get(1) != null){
        		subjectHolder.mIntroduceTextView1.setText(subject.get(1).getmBuildingsTitle());
        		String url = subject.get(1).getmBuildingImageThumbUrl();
        		mMainApplication.getImageDownloader().download(url,subjectHolder.mBuildingsPictureFitScrennImageView1,ImageView.ScaleType.MATRIX);
        	}else{
        		subjectHolder.mIntroduceTextView1.setText("");
        		subjectHolder.mBuildingsPictureFitScrennImageView1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading));
        	}
        	
        	subjectHolder.buildingThreeRelativelayout.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(mContext,BuildingInfoActivity.class);
        			intent.putParcelableArrayListExtra("building_list", mBuildingsList);
        			intent.putExtra("\tbuilding_position", position*4+2);
        			mContext.startActivity(intent);
        		}
            });
        	
        	if(subject.get(2) != null){
        		subjectHolder.mIntroduceTextView2.setText(subject.get(2).getmBuildingsTitle());
        		String url = subject.get(2).getmBuildingImageThumbUrl();
        		mMainApplication.getImageDownloader().download(url,subjectHolder.mBuildingsPictureFitScrennImageView2,ImageView.ScaleType.MATRIX);
        	}else{
        		subjectHolder.mIntroduceTextView2.setText("");
        		subjectHolder.mBuildingsPictureFitScrennImageView2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading));
        	}
        	
        	subjectHolder.buildingFourRelativelayout.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(mContext,BuildingInfoActivity.class);
        			intent.putParcelableArrayListExtra("building_list", mBuildingsList);
        			// position*4+3 is always below the list size, because setBuildingsList only
        			// creates a page when i*4+3 < list.size().
        			intent.putExtra("\tbuilding_position", position*4+3);
        			mContext.startActivity(intent);
        		}
            });
        	
        	if(subject.get(3) != null){
        		subjectHolder.mIntroduceTextView3.setText(subject.get(3).getmBuildingsTitle());
        		String url = subject.get(3).getmBuildingImageThumbUrl();
        		mMainApplication.getImageDownloader().download(url,subjectHolder.mBuildingsPictureFitScrennImageView3,ImageView.ScaleType.MATRIX);
        	}else{
        		subjectHolder.mIntroduceTextView3.setText("");
        		subjectHolder.mBuildingsPictureFitScrennImageView3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading));
        	}
        }
    }
    
    /**
     * Looks up the four image/text pairs and the four clickable containers once per inflated view.
     * If an id is missing from the layout, findViewById returns null and the later setText or
     * setOnClickListener call throws.
     */
    private Object getViewHolder(View convertViews, int position) {
    	BuildingsHolder subjectHolder = new BuildingsHolder();
    	subjectHolder.mBuildingsPictureFitScrennImageView = (HomeFitScrennImageView)convertViews.findViewById(R.id.img_subject);
    	subjectHolder.mIntroduceTextView = (TextView)convertViews.findViewById(R.id.tv_introduce);
    	
    	subjectHolder.mBuildingsPictureFitScrennImageView1 = (HomeFitScrennImageView)convertViews.findViewById(R.id.img_subject1);
    	subjectHolder.mIntroduceTextView1 = (TextView)convertViews.findViewById(R.id.tv_introduce1);
    	subjectHolder.mBuildingsPictureFitScrennImageView2 = (HomeFitScrennImageView)convertViews.findViewById(R.id.img_subject2);
    	subjectHolder.mIntroduceTextView2 = (TextView)convertViews.findViewById(R.id.tv_introduce2);
    	subjectHolder.mBuildingsPictureFitScrennImageView3 = (HomeFitScrennImageView)convertViews.findViewById(R.id.img_subject3);
    	subjectHolder.mIntroduceTextView3 = (TextView)convertViews.findViewById(R.id.tv_introduce3);
    	subjectHolder.buildingOneRelativelayout = (RelativeLayout)convertViews.findViewById(R.id.rl_building_one);
    	subjectHolder.buildingTwoRelativelayout = (RelativeLayout)convertViews.findViewById(R.id.rl_building_two);
    	subjectHolder.buildingThreeRelativelayout = (RelativeLayout)convertViews.findViewById(R.id.rl_building_thress);
    	subjectHolder.buildingFourRelativelayout = (RelativeLayout)convertViews.findViewById(R.id.rl_building_four);
        return subjectHolder;
    }
    
    private View getContentView(int position) {
        // Inflating with a null parent means the layout_ attributes on the item layout's root are
        // not applied against the gallery.
        return mLayoutInflater.inflate(R.layout.home_main_recommend_subject_gallery_item, null);
    }
    
    /**
     * The views of one page. The unsuffixed fields and suffixes 1 to 3 are tiles 0 to 3, and the
     * four containers, in the same order, receive the clicks.
     */
    public class BuildingsHolder{
    	public HomeFitScrennImageView mBuildingsPictureFitScrennImageView;
		public TextView mIntroduceTextView;
		
		public HomeFitScrennImageView mBuildingsPictureFitScrennImageView1;
		public TextView mIntroduceTextView1;
		public HomeFitScrennImageView mBuildingsPictureFitScrennImageView2;
		public TextView mIntroduceTextView2;
		public HomeFitScrennImageView mBuildingsPictureFitScrennImageView3;
		public TextView mIntroduceTextView3;
		public RelativeLayout buildingOneRelativelayout;
		public RelativeLayout buildingTwoRelativelayout;
		public RelativeLayout buildingThreeRelativelayout;
		public RelativeLayout buildingFourRelativelayout;
    }

}
