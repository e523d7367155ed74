/*
 * Shows each Item as a horizontal row built in code rather than inflated from a layout. Each row
 * has a white 16sp title and a hidden text view holding the item's menu id.
 */
package com.taltaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltaria.modle.Item;
import com.taltaria.ui.R;

import java.util.List;

/**
 * Row adapter for Item titles. setItemList must be called before rows are requested, because
 * getCount returns 0 until then.
 */
public class ItemsAdatper extends BaseAdapter{
	private List<Item> myItemList;
	private Context context;
	private LayoutInflater mLayoutInflater; 
	public ItemsAdatper(Context context){
		this.context = context;
		if(mLayoutInflater == null){
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	public void setItemList(List<Item> itemList){
		myItemList = itemList;
	}
	
	@Override
	public int getCount() {
		return myItemList != null ? myItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Throws if setItemList has not been called. The list view only asks for positions
		// below getCount, though.
		return myItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused. Each call builds a new row from the item at position.
		Item myItem = myItemList.get(position);
		return new MyAdapterView(this.context, myItem); 
	}
	
	/**
	 * A row view whose children are created in its constructor from one Item.
	 */
	class MyAdapterView extends LinearLayout{
		public static final String LOG_TAG = "MyAdapterView";
		
		public MyAdapterView(Context context, Item myListItem) {
			super(context);
			
			this.setOrientation(HORIZONTAL);

			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the title gets 10 px on every side whatever the screen
			// density.
			nameParams.setMargins(10, 10, 10, 10); 
						
			TextView name = new TextView(context);
			name.setText(myListItem.getmTitle());
			name.setTextSize(16f);
			name.setTextColor(getResources().getColor(R.color.white));

			this.addView(name,nameParams); 
			
			LinearLayout.LayoutParams pcodeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pcodeParams.setMargins(10, 10, 10, 10);
			
			TextView pcode = new TextView(context);
			// Concatenating with "" turns the menu id into its string form for the text view.
			pcode.setText(myListItem.getmMenuId()+"");

			this.addView(pcode,pcodeParams);
			// GONE takes no space in the row, but the id stays in the view's text.
			pcode.setVisibility(View.GONE);
	}
		
	}
}
