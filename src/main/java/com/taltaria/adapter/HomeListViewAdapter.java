/*
 * Lists Informations entries as single-line text rows. A row is inflated from
 * home_main_information_listview_item only when no recycled view is supplied, and its
 * tv_information_item TextView is cached in an InformationsHolder tag. Each bind writes the
 * entry's title into that TextView. Replacing the list through setInformationsList triggers a
 * redraw at once.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltaria.modle.Informations;
import com.taltaria.ui.R;

import java.util.List;

public class HomeListViewAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private List<Informations> mInformationsList = null;

	public HomeListViewAdapter(final Context context) {
		super();
		this.mContext = context;
		
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * The list is held by reference, so later changes the caller makes to that same list appear
	 * only after another notifyDataSetChanged.
	 */
	public void setInformationsList(List<Informations> subjectList) {
		this.mInformationsList = subjectList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mInformationsList != null ? this.mInformationsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.mInformationsList != null ? this.mInformationsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object objHolder = null;

		// The holder cast in the bind step relies on every row having been created here, since
		// only this branch puts an InformationsHolder into the tag.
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
		InformationsHolder subjectHolder = (InformationsHolder)objHolder;
		Informations subject = mInformationsList.get(position);
		if (subject != null) {
			subjectHolder.mInformationItemTextView.setText(subject.getmInformationsTitle());
		}
	}

	private Object getViewHolder(View convertView, int position) {
		InformationsHolder subjectHolder = new InformationsHolder();
		subjectHolder.mInformationItemTextView = (TextView)convertView.findViewById(R.id.tv_information_item);
		return subjectHolder;
	}

	private View getContentView(int position) {
		return mLayoutInflater.inflate(R.layout.home_main_information_listview_item, null);
	}

	public class  InformationsHolder {
		public TextView mInformationItemTextView;
	}
}
