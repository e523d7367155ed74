/*
 * Model for one building entry as filled by the JSON parser: ids as longs, text and price fields
 * as strings, and a list of Message objects. It implements Parcelable so it can travel in a
 * Parcel. writeToParcel writes the fields in a fixed order, followed by a message count and each
 * message, and the private Parcel constructor reads them back in that same order. The nested
 * BuildingChannels class holds two channel id strings.
 */
package com.taltaria.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Buildings implements Parcelable {

	public static final String Buildings = "buildings";
	public static final String Buildings_LIST = "buildings_list";
	public static final String BUILDINGS_POSITION = "buildings_position";

	private long mBuildingsId;
	private long mBuildingChannelId;
	private String mBuildingsTitle;
	private String keyWords;
	private String mDesc;
	private String sn;
	private String spec;
	private String mDtTime;
	private String mCounts;
	private String mSellPrice;
	private String mPreferPrice;
	private String mBuildingImageThumbUrl;
	private String mBuildingImageLageUrl;
	private String BuildingName;
	private String mContent;
	/**
	 * Holds null rather than an empty list after unparcelling when zero messages were written, so
	 * readers must handle both null and empty.
	 */
	private ArrayList<Message> mUserMessage;

	public Buildings() {
		super();
	}

	public String getmDesc() {
		return mDesc;
	}

	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public long getmBuildingsId() {
		return mBuildingsId;
	}

	public void setmBuildingsId(long mBuildingsId) {
		this.mBuildingsId = mBuildingsId;
	}

	public long getmBuildingChannelId() {
		return mBuildingChannelId;
	}

	public void setmBuildingChannelId(long mBuildingChannelId) {
		this.mBuildingChannelId = mBuildingChannelId;
	}

	public String getmBuildingsTitle() {
		return mBuildingsTitle;
	}

	public void setmBuildingsTitle(String mBuildingsTitle) {
		this.mBuildingsTitle = mBuildingsTitle;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getmDtTime() {
		return mDtTime;
	}

	public void setmDtTime(String mDtTime) {
		this.mDtTime = mDtTime;
	}

	public String getmCounts() {
		return mCounts;
	}

	public void setmCounts(String mCounts) {
		this.mCounts = mCounts;
	}

	public String getmSellPrice() {
		return mSellPrice;
	}

	public void setmSellPrice(String mSellPrice) {
		this.mSellPrice = mSellPrice;
	}

	public String getmPreferPrice() {
		return mPreferPrice;
	}

	public void setmPreferPrice(String mPreferPrice) {
		this.mPreferPrice = mPreferPrice;
	}

	public String getmBuildingImageThumbUrl() {
		return mBuildingImageThumbUrl;
	}

	public void setmBuildingImageThumbUrl(String mBuildingImageThumbUrl) {
		this.mBuildingImageThumbUrl = mBuildingImageThumbUrl;
	}

	public String getmBuildingImageLageUrl() {
		return mBuildingImageLageUrl;
	}

	public void setmBuildingImageLageUrl(String mBuildingImageLageUrl) {
		this.mBuildingImageLageUrl = mBuildingImageLageUrl;
	}

	public String getBuildingName() {
		return BuildingName;
	}

	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public ArrayList<Message> getmUserMessage() {
		return mUserMessage;
	}

	public void setmUserMessage(ArrayList<Message> mUserMessage) {
		this.mUserMessage = mUserMessage;
	}

	/**
	 * Returns the same CREATOR instance that the Parcel machinery uses to rebuild instances.
	 */
	public static Parcelable.Creator<Buildings> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(mBuildingsId);
		out.writeLong(mBuildingChannelId);
		out.writeString(mBuildingsTitle);
		out.writeString(keyWords);
		out.writeString(mDesc);
		out.writeString(sn);
		out.writeString(spec);
		out.writeString(mDtTime);
		out.writeString(mCounts);
		out.writeString(mSellPrice);
		out.writeString(mPreferPrice);
		out.writeString(mBuildingImageThumbUrl);
		out.writeString(mBuildingImageLageUrl);
		out.writeString(BuildingName);
		out.writeString(mContent);
		// A null list and an empty list are both written as a count of 0, and both come back as
		// null. For example, two messages write 2 and then two parcelables, and the reader reads 2
		// and loops twice.
		if (mUserMessage != null && mUserMessage.size() > 0) {
			int userMessageCount = mUserMessage.size();
			out.writeInt(userMessageCount);
			for (int i = 0; i < userMessageCount; i++) {
				// writeParcelable also records each Message's class name, and reading it back
				// needs Message's CREATOR.
				out.writeParcelable(mUserMessage.get(i), flags);
			}
		} else {
			out.writeInt(0);
		}
	}

	/**
	 * Required by the Parcelable contract; the platform looks up this public static field by name
	 * to rebuild instances.
	 */
	public static final Parcelable.Creator<Buildings> CREATOR = new Parcelable.Creator<Buildings>() {
		public Buildings createFromParcel(Parcel in) {
			return new Buildings(in);
		}

		public Buildings[] newArray(int size) {
			return new Buildings[size];
		}
	};

	private Buildings(Parcel in) {
		mBuildingsId = in.readLong();
		mBuildingChannelId = in.readLong();
		mBuildingsTitle = in.readString();
		keyWords = in.readString();
		mDesc = in.readString();
		sn = in.readString();
		spec = in.readString();
		mDtTime = in.readString();
		mCounts = in.readString();
		mSellPrice = in.readString();
		mPreferPrice = in.readString();
		mBuildingImageThumbUrl = in.readString();
		mBuildingImageLageUrl = in.readString();
		BuildingName = in.readString();
		mContent = in.readString();
		// This count is the last value writeToParcel wrote. A count of 0 leaves mUserMessage null.
		int userMessageCount = in.readInt();
		if (userMessageCount > 0) {
			mUserMessage = new ArrayList<Message>();
			for (int i = 0; i < userMessageCount; i++) {
				Message userMessage = in
						.readParcelable(Message.class.getClassLoader());
				mUserMessage.add(userMessage);
			}
		} else {
			mUserMessage = null;
		}
	}

	/**
	 * Channel ids are held here as strings while mBuildingChannelId is a long, so comparing the
	 * two needs a conversion.
	 */
	public static class BuildingChannels {

		public static final String ALL_BRAND = "102";
		public static final String ALL_PRODUCTS = "4";
	}


}
