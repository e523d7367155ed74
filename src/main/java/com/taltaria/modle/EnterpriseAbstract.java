/*
 * Holds one enterprise article record (three numeric ids, title, keywords, description, content,
 * content description, a time string and two picture paths) and lets Android pass it between
 * components as a Parcelable. Values arrive either through the public constructor plus setters, or
 * through the CREATOR. writeToParcel flattens the fields in a fixed order. The CREATOR rebuilds an
 * object through the private Parcel constructor, which reads them back in that same order. The
 * string constants declared here are plain values for other code; the class itself never reads
 * them.
 */
package com.taltaria.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterpriseAbstract implements Parcelable{

	public static final String ENTERPRISE_ABSTRACT = "enterprise_bstract";
	
	/**
	 * Static nested holder, so these ids can be read without any EnterpriseAbstract instance; they
	 * are kept as strings, not numbers.
	 */
	public static class ARTICLE_ID{
		
		public static final String ARTICLE_ID = "5";
		
		public static final String COMPANY_DESC = "48";
		
		public static final String TECH_DESC = "107";
	
		public static final String CONTACTS_US= "223";
		
		public static final String EQUIPMENTS_ID= "181";
		
	}
	
	private long mEnterpriseId;
	
	private long mEnterpriseChannelId;
	
	private long mEnterprisePageId;
	
	private String mEnterpriseTitle;
	
	private String mEnterpriseKeywords;
	
	private String mEnterpriseDescription;
	
	private String mEnterpriseContent;
	
	private String mEnterpriseContentDesc;
	
	private String mEnterpriseDtTime;
	
	private String mEnterpriseSmallPic;
	
	private String mEnterpriseOriginalPic;
	
	/**
	 * Leaves the three ids at 0 and every string null until setters run; writeString accepts null
	 * and readString gives null back, so a bare object survives a parcel round trip.
	 */
	public EnterpriseAbstract(){}
	
	
	public String getmEnterpriseTitle() {
		return mEnterpriseTitle;
	}
	public void setmEnterpriseTitle(String mEnterpriseTitle) {
		this.mEnterpriseTitle = mEnterpriseTitle;
	}
	public long getmEnterpriseId() {
		return mEnterpriseId;
	}
	public void setmEnterpriseId(long mEnterpriseId) {
		this.mEnterpriseId = mEnterpriseId;
	}
	public long getmEnterpriseChannelId() {
		return mEnterpriseChannelId;
	}
	public void setmEnterpriseChannelId(long mEnterpriseChannelId) {
		this.mEnterpriseChannelId = mEnterpriseChannelId;
	}
	public long getmEnterprisePageId() {
		return mEnterprisePageId;
	}
	public void setmEnterprisePageId(long mEnterprisePageId) {
		this.mEnterprisePageId = mEnterprisePageId;
	}
	public String getmEnterpriseKeywords() {
		return mEnterpriseKeywords;
	}
	public void setmEnterpriseKeywords(String mEnterpriseKeywords) {
		this.mEnterpriseKeywords = mEnterpriseKeywords;
	}
	public String getmEnterpriseDescription() {
		return mEnterpriseDescription;
	}
	public void setmEnterpriseDescription(String mEnterpriseDescription) {
		this.mEnterpriseDescription = mEnterpriseDescription;
	}
	public String getmEnterpriseContent() {
		return mEnterpriseContent;
	}
	public void setmEnterpriseContent(String mEnterpriseContent) {
		this.mEnterpriseContent = mEnterpriseContent;
	}
	public String getmEnterpriseContentDesc() {
		return mEnterpriseContentDesc;
	}
	public void setmEnterpriseContentDesc(String mEnterpriseContentDesc) {
		this.mEnterpriseContentDesc = mEnterpriseContentDesc;
	}
	public String getmEnterpriseDtTime() {
		return mEnterpriseDtTime;
	}
	public void setmEnterpriseDtTime(String mEnterpriseDtTime) {
		this.mEnterpriseDtTime = mEnterpriseDtTime;
	}
	public String getmEnterpriseSmallPic() {
		return mEnterpriseSmallPic;
	}
	public void setmEnterpriseSmallPic(String mEnterpriseSmallPic) {
		this.mEnterpriseSmallPic = mEnterpriseSmallPic;
	}
	public String getmEnterpriseOriginalPic() {
		return mEnterpriseOriginalPic;
	}
	public void setmEnterpriseOriginalPic(String mEnterpriseOriginalPic) {
		this.mEnterpriseOriginalPic = mEnterpriseOriginalPic;
	}
	

	/**
	 * Returns 0 because only longs and strings are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes three longs, then eight strings; this order is the contract with the private Parcel
	 * constructor, so a new field must be added at the same position in both. The flags argument
	 * is not used.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(mEnterpriseId);
		out.writeLong(mEnterpriseChannelId);
		out.writeLong(mEnterprisePageId);
		out.writeString(mEnterpriseTitle);
		out.writeString(mEnterpriseKeywords);
		out.writeString(mEnterpriseDescription);
		out.writeString(mEnterpriseContent);
		out.writeString(mEnterpriseContentDesc);
		out.writeString(mEnterpriseDtTime);
		out.writeString(mEnterpriseSmallPic);
		out.writeString(mEnterpriseOriginalPic);
	}
	
	/**
	 * Android looks up a public static field with exactly this name to rebuild the object;
	 * newArray only allocates an array whose slots are all null.
	 */
	public static final Parcelable.Creator<EnterpriseAbstract> CREATOR =
			new Parcelable.Creator<EnterpriseAbstract>(){

				@Override
				public EnterpriseAbstract createFromParcel(Parcel in) {
					return new EnterpriseAbstract(in);
				}

				@Override
				public EnterpriseAbstract[] newArray(int size) {
					
					return new EnterpriseAbstract[size];
				}
		
	};
	
	/**
	 * Reads in exactly the order writeToParcel wrote; swapping, say, the title and keywords reads
	 * here would silently put each value in the other field.
	 */
	private EnterpriseAbstract(Parcel in){
		mEnterpriseId = in.readLong();
		mEnterpriseChannelId = in.readLong();
		mEnterprisePageId = in.readLong();
		mEnterpriseTitle = in.readString();
		mEnterpriseKeywords = in.readString();
		mEnterpriseDescription = in.readString();
		mEnterpriseContent = in.readString();
		mEnterpriseContentDesc = in.readString();
		mEnterpriseDtTime = in.readString();
		mEnterpriseSmallPic = in.readString();
		mEnterpriseOriginalPic = in.readString();
	}

	
	
}
