/*
 * A Parcelable holder for a product series' title, image and ID. The private Parcel constructor is
 * reached only through CREATOR. Reordering a write without the matching read shifts every later
 * field.
 */
package com.taltaria.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品系列：标题、图片、编号。writeToParcel与Parcel构造方法的读写顺序一致
 */
public class Series implements Parcelable{

	private String mTitle;

	private String mImg;

	private int mId;


	public Series(){}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setmImg(String mImg) {
		this.mImg = mImg;
	}

	public void setId(int mId) {
		this.mId = mId;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mTitle);
		out.writeString(mImg);
		// The int is written last, after the two strings, and must be read back last.
		out.writeInt(mId);
	}

	public static final Parcelable.Creator<Series> CREATOR =
			new Parcelable.Creator<Series>(){

		@Override
		public Series createFromParcel(Parcel in) {
			return new Series(in);
		}

		@Override
		public Series[] newArray(int size) {

			return new Series[size];
		}

	};

	/**
	 * 与writeToParcel的顺序相同
	 */
	private Series(Parcel in){
		mTitle = in.readString();
		mImg = in.readString();
		mId = in.readInt();
	}

}
