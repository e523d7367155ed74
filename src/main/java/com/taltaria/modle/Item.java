/*
 * Holds one menu entry (menu id, parent id, title, picture path and content text) as a Parcelable
 * so it can be passed between Android components. writeToParcel writes two longs and three
 * strings, and the CREATOR rebuilds the object through the private Parcel constructor in that same
 * order.
 */
package com.taltaria.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class Item implements Parcelable{

	public static final String ITEM = "item";

	public static final String ITEM_LIST = "item_list";

	private long mMenuId;

	private long mParentId;

	private String mTitle;

	private String mOriginalPic;

	private String mCotent;


	public Item(){}

	public long getmMenuId() {
		return mMenuId;
	}

	public void setmMenuId(long mMenuId) {
		this.mMenuId = mMenuId;
	}

	public long getmParentId() {
		return mParentId;
	}

	public void setmParentId(long mParentId) {
		this.mParentId = mParentId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmOriginalPic() {
		return mOriginalPic;
	}

	public void setmOriginalPic(String mOriginalPic) {
		this.mOriginalPic = mOriginalPic;
	}

	public String getmCotent() {
		return mCotent;
	}

	public void setmCotent(String mCotent) {
		this.mCotent = mCotent;
	}


	/**
	 * Returns the same shared CREATOR instance that Android uses; no new one is made per call.
	 */
	public static Creator<Item> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order is two longs, then title, picture, content; the private constructor depends on it.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(mMenuId);
		out.writeLong(mParentId);
		out.writeString(mTitle);
		out.writeString(mOriginalPic);
		out.writeString(mCotent);
	}

	public static final Parcelable.Creator<Item> CREATOR =
			new Parcelable.Creator<Item>(){

		@Override
		public Item createFromParcel(Parcel in) {
			return new Item(in);
		}

		@Override
		public Item[] newArray(int size) {

			return new Item[size];
		}

	};

	/**
	 * Reads in the exact write order; changing one side alone scrambles the fields.
	 */
	private Item(Parcel in){
		mMenuId = in.readLong();
		mParentId = in.readLong();
		mTitle = in.readString();
		mOriginalPic = in.readString();
		mCotent = in.readString();
	}

}
