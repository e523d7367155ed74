/*
 * Holds a named location as two int coordinates and a name, made Parcelable so Android can pass it
 * between components. writeToParcel writes the two ints and then the name, and the private Parcel
 * constructor reads them back in the same order.
 */
package com.taltaria.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class Point implements Parcelable{


	public static final String POINT = "point";
	
	public static final String OWNER_POINT = "owner_point";
	
	private int mLat1;
	
	private int mLon1;
	
	private String mLocationName;
	
	
	public Point(){
		
	}
	

	/**
	 * Sets all three fields at once, as an alternative to the empty constructor plus setters.
	 */
	public Point(int mLat1, int mLon1, String mLocationName) {
		this.mLat1 = mLat1;
		this.mLon1 = mLon1;
		this.mLocationName = mLocationName;
	}

	
	public int getmLat1() {
		return mLat1;
	}

	public void setmLat1(int mLat1) {
		this.mLat1 = mLat1;
	}

	public int getmLon1() {
		return mLon1;
	}

	public void setmLon1(int mLon1) {
		this.mLon1 = mLon1;
	}

	public String getmLocationName() {
		return mLocationName;
	}

	public void setmLocationName(String mLocationName) {
		this.mLocationName = mLocationName;
	}


	/**
	 * Returns the shared static CREATOR; no new one is made.
	 */
	public static Creator<Point> getCreator() {
		return CREATOR;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The coordinates go out as ints, so the reader must use readInt; reading them as longs would
	 * consume both ints and misread the name.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mLat1);
		out.writeInt(mLon1);
		out.writeString(mLocationName);
	}
	
	public static final Parcelable.Creator<Point> CREATOR =
			new Parcelable.Creator<Point>(){

				@Override
				public Point createFromParcel(Parcel in) {
					return new Point(in);
				}

				@Override
				public Point[] newArray(int size) {
					
					return new Point[size];
				}
		
	};
	
	/**
	 * Reads in write order: both ints first, then the name.
	 */
	private Point(Parcel in){
		mLat1 = in.readInt();
		mLon1 = in.readInt();
		mLocationName = in.readString();
	}
	
	
}
