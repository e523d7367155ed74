/*
 * Carries one image's URL, ID, group ID and description, and lets it travel in Intents and Bundles
 * through Parcelable. Adding a field means writing and reading it at the same position in both
 * writeToParcel and the Parcel constructor, or every later field is misread.
 */
package com.taltaria.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片：地址、编号、分组编号、描述。writeToParcel与Parcel构造方法的读写顺序一致
 */
public class ImageModel implements Parcelable{

	private String mImageUrl;

	private int mId;

	private int mGroupId;

	private String mImageDesc;


	public ImageModel(){}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public void setGroupId(int mGroupId) {
		this.mGroupId = mGroupId;
	}

	public String getImageDesc() {
		return mImageDesc;
	}

	public void setImageDesc(String mImageDesc) {
		this.mImageDesc = mImageDesc;
	}


	@Override
	public int describeContents() {
		// No file descriptors are written, so this returns 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mImageUrl);
		out.writeInt(mId);
		out.writeInt(mGroupId);
		out.writeString(mImageDesc);
	}

	/**
	 * The platform looks up this static field by the name CREATOR to rebuild instances, so it must
	 * stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<ImageModel> CREATOR =
			new Parcelable.Creator<ImageModel>(){

		@Override
		public ImageModel createFromParcel(Parcel in) {
			// Delegates to the private Parcel constructor, which is reachable only through here.
			return new ImageModel(in);
		}

		@Override
		public ImageModel[] newArray(int size) {

			return new ImageModel[size];
		}

	};

	/**
	 * 与writeToParcel的顺序相同
	 */
	private ImageModel(Parcel in){
		mImageUrl = in.readString();
		mId = in.readInt();
		mGroupId = in.readInt();
		mImageDesc = in.readString();
	}

}
