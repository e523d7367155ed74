/*
 * Binds a list of Item objects to rows that each show one title. getView inflates
 * listview_brand_item only when no recycled row is given, caches its tv_brand TextView in an
 * ItemHolder tag, and then writes the item's title into it. The list comes from setItemList and is
 * read by position in getCount, getItem and the bind step.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltaria.modle.Item;
import com.taltaria.ui.MainApplication;
import com.taltaria.ui.R;

import java.util.ArrayList;

public class BrandListViewAdatper extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private ArrayList<Item> mItemList = null;
	private MainApplication mMainApplication = null;

	public BrandListViewAdatper(final Context context) {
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
	 * Keeps the given list by reference and does not call notifyDataSetChanged, so the caller has
	 * to trigger a refresh after setting it.
	 */
	public void setItemList(ArrayList<Item> subjectList) {
		this.mItemList = subjectList;
	}

	@Override
	public int getCount() {
		return this.mItemList != null ? this.mItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.mItemList != null ? this.mItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position, so ids shift when items are inserted or removed.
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
		ItemHolder subjectHolder = (ItemHolder)objHolder;
		Item subject = mItemList.get(position);
		// A null entry leaves the row untouched, so a recycled row keeps the title of the item it
		// last showed.
		if (subject != null) {
			subjectHolder.mBrandTextView.setText(subject.getmTitle());
		}
	}

	private Object getViewHolder(View convertView, int position) {
		ItemHolder subjectHolder = new ItemHolder();
		subjectHolder.mBrandTextView = (TextView)convertView.findViewById(R.id.tv_brand);
		return subjectHolder;
	}

	private View getContentView(int position) {
		return mLayoutInflater.inflate(R.layout.listview_brand_item, null);
	}

	public class  ItemHolder {
		public TextView mBrandTextView;
	}
}
