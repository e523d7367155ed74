/*
 * Holds one information article (id, channel id, title, style, keywords, description, author,
 * source, a count, creation and edit time strings, and content) and makes it a Parcelable so it
 * can travel between Android components. Objects are built empty and filled through setters, or
 * rebuilt by the CREATOR. writeToParcel emits the fields in a fixed order that the private Parcel
 * constructor reads back one for one. The class-level string constants and the channel id
 * constants are values for other code; nothing in this class reads them.
 */
package com.taltaria.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class Informations  implements Parcelable{

	public static final String INFORMATION = "informations";

	public static final String INFORMATION_LIST = "informations_list";

	public static final String POSITION = "position";

	/**
	 * An inner (non-static) class, but its members are compile-time string constants, so they can
	 * still be read through the class name with no Informations instance.
	 */
	public class INFORNATION_CHANNEL_ID{
		
		public static final String ENTERPRISE_INFORMATION_ID = "106";

		public static final String LINE_INFORMATION_ID = "222";
		
		public static final String ALL_INFORMATION = "454";
		
	}


	private long mInformationsId;

	private long mInformationChannelId;

	private String mInformationsTitle;

	private String mInformationStyle;

	private String mInformationKeywords;

	private String mInformationDesc;

	private String mInformationAuthor;

	private String mInformationSource;

	/**
	 * Kept as a String rather than a number, both in memory and in the parcel, so any text passes
	 * through unchanged.
	 */
	private String mInformationCounts;

	private String mInformationDtTime;

	private String mInformationEditTime;

	private String mInformationsContent;

	/**
	 * Ids start at 0 and strings at null until setters run; null strings are written and read back
	 * as null by Parcel.
	 */
	public Informations(){}

	public long getmInformationsId() {
		return mInformationsId;
	}

	public void setmInformationsId(long mInformationsId) {
		this.mInformationsId = mInformationsId;
	}

	public long getmInformationChannelId() {
		return mInformationChannelId;
	}

	public void setmInformationChannelId(long mInformationChannelId) {
		this.mInformationChannelId = mInformationChannelId;
	}

	public String getmInformationsTitle() {
		return mInformationsTitle;
	}

	public void setmInformationsTitle(String mInformationsTitle) {
		this.mInformationsTitle = mInformationsTitle;
	}

	public String getmInformationStyle() {
		return mInformationStyle;
	}

	public void setmInformationStyle(String mInformationStyle) {
		this.mInformationStyle = mInformationStyle;
	}

	public String getmInformationKeywords() {
		return mInformationKeywords;
	}

	public void setmInformationKeywords(String mInformationKeywords) {
		this.mInformationKeywords = mInformationKeywords;
	}

	public String getmInformationDesc() {
		return mInformationDesc;
	}

	public void setmInformationDesc(String mInformationDesc) {
		this.mInformationDesc = mInformationDesc;
	}

	public String getmInformationAuthor() {
		return mInformationAuthor;
	}

	public void setmInformationAuthor(String mInformationAuthor) {
		this.mInformationAuthor = mInformationAuthor;
	}

	public String getmInformationSource() {
		return mInformationSource;
	}

	public void setmInformationSource(String mInformationSource) {
		this.mInformationSource = mInformationSource;
	}

	public String getmInformationCounts() {
		return mInformationCounts;
	}

	public void setmInformationCounts(String mInformationCounts) {
		this.mInformationCounts = mInformationCounts;
	}

	public String getmInformationDtTime() {
		return mInformationDtTime;
	}

	public void setmInformationDtTime(String mInformationDtTime) {
		this.mInformationDtTime = mInformationDtTime;
	}

	public String getmInformationEditTime() {
		return mInformationEditTime;
	}

	public void setmInformationEditTime(String mInformationEditTime) {
		this.mInformationEditTime = mInformationEditTime;
	}

	public String getmInformationsContent() {
		return mInformationsContent;
	}

	public void setmInformationsContent(String mInformationsContent) {
		this.mInformationsContent = mInformationsContent;
	}

	/**
	 * Returns 0 because the parcel holds only longs and strings, no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes two longs, then ten strings; the private constructor must read the same types in the
	 * same order, or every later field shifts by one.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(mInformationsId);
		out.writeLong(mInformationChannelId);
		out.writeString(mInformationsTitle);
		out.writeString(mInformationStyle);
		out.writeString(mInformationKeywords);
		out.writeString(mInformationDesc);
		out.writeString(mInformationAuthor);
		out.writeString(mInformationSource);
		out.writeString(mInformationCounts);
		out.writeString(mInformationDtTime);
		out.writeString(mInformationEditTime);
		out.writeString(mInformationsContent);
	}

	/**
	 * Android finds this field by its exact name; createFromParcel defers to the private
	 * constructor and newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<Informations> CREATOR =
			new Parcelable.Creator<Informations>(){

		@Override
		public Informations createFromParcel(Parcel in) {
			return new Informations(in);
		}

		@Override
		public Informations[] newArray(int size) {

			return new Informations[size];
		}

	};

	/**
	 * Mirrors writeToParcel step for step; inserting a read here without a matching write would
	 * make, for example, the title read the style value.
	 */
	private Informations(Parcel in){
		mInformationsId = in.readLong();
		mInformationChannelId = in.readLong();
		mInformationsTitle = in.readString();
		mInformationStyle = in.readString();
		mInformationKeywords = in.readString();
		mInformationDesc = in.readString();
		mInformationAuthor = in.readString();
		mInformationSource = in.readString();
		mInformationCounts = in.readString();
		mInformationDtTime = in.readString();
		mInformationEditTime = in.readString();
		mInformationsContent = in.readString();
	}



}
