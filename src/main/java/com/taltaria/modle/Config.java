/*
 * Holds the app configuration: version and update path, logo, phone, about image, version text, an
 * update flag and two image lists. It is carried across a Parcel through writeToParcel and the
 * private Parcel constructor, which must keep the same field order. Each list is written as a
 * count followed by its strings, and the boolean as a single byte.
 */
package com.taltaria.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Config implements Parcelable {

	// 更新,版本号
	private String mVersionCode;
	// 更新,下载路径
	private String mUpdatePath;
	// 企业标志
	private String mEnterpriseLogo;
	// 企业大图集合
	private ArrayList<String> mEnterpriseLargeImageList;
	// 企业电话
	private String mEnterprisePhone;
	// 关于大图
	private String mAboutImg;
	// 是否需要更新
	private boolean isUpdate;
	// 版本描述
	private String versionDesc;
	// 引导页图片
	private ArrayList<String> mGuideImageList;
	
	/**
	 * All fields start null and isUpdate starts false. The parser in VersionJson fills everything
	 * except isUpdate, which changes only through setUpdate.
	 */
	public Config() {
		super();
	}

	public ArrayList<String> getmGuideImageList() {
		return mGuideImageList;
	}

	public void setmGuideImageList(ArrayList<String> mGuideImageList) {
		this.mGuideImageList = mGuideImageList;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public boolean getIsUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getmVersionCode() {
		return mVersionCode;
	}

	public void setmVersionCode(String mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public String getmUpdatePath() {
		return mUpdatePath;
	}

	public void setmUpdatePath(String mUpdatePath) {
		this.mUpdatePath = mUpdatePath;
	}

	public String getmEnterpriseLogo() {
		return mEnterpriseLogo;
	}

	public void setmEnterpriseLogo(String mEnterpriseLogo) {
		this.mEnterpriseLogo = mEnterpriseLogo;
	}

	public ArrayList<String> getmEnterpriseLargeImageList() {
		return mEnterpriseLargeImageList;
	}

	public void setmEnterpriseLargeImageList(
			ArrayList<String> mEnterpriseLargeImageList) {
		this.mEnterpriseLargeImageList = mEnterpriseLargeImageList;
	}

	public String getmEnterprisePhone() {
		return mEnterprisePhone;
	}

	public void setmEnterprisePhone(String mEnterprisePhone) {
		this.mEnterprisePhone = mEnterprisePhone;
	}

	public String getmAboutImg() {
		return mAboutImg;
	}

	public void setmAboutImg(String mAboutImg) {
		this.mAboutImg = mAboutImg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mVersionCode);
		out.writeString(mUpdatePath);
		out.writeString(mEnterpriseLogo);
		// Null and empty lists both write 0 and both read back as null, so an empty list does not
		// round-trip as an empty list.
		if (mEnterpriseLargeImageList != null&&mEnterpriseLargeImageList.size()>0) {
			int enterpriseLargeImageCount = mEnterpriseLargeImageList.size();
			out.writeInt(enterpriseLargeImageCount);
			for (int i = 0; i < enterpriseLargeImageCount; i++) {
				out.writeString(mEnterpriseLargeImageList.get(i));
			}
		} else {
			out.writeInt(0);
		}
		out.writeString(mEnterprisePhone);
		out.writeString(mAboutImg);
		// The flag is stored as a byte, 1 or 0, and reads back as true only when it equals 1.
		out.writeByte((byte) (isUpdate ? 1 : 0));
		out.writeString(versionDesc);
		if (mGuideImageList != null&&mGuideImageList.size()>0) {
			int guideImageListCount = mGuideImageList.size();
			out.writeInt(guideImageListCount);
			for (int i = 0; i < guideImageListCount; i++) {
				out.writeString(mGuideImageList.get(i));
			}
		} else {
			out.writeInt(0);
		}
	}

	/**
	 * Required by the Parcelable contract; the platform finds this public static field by name
	 * when rebuilding a Config.
	 */
	public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {
		public Config createFromParcel(Parcel in) {
			return new Config(in);
		}

		public Config[] newArray(int size) {
			return new Config[size];
		}
	};

	/**
	 * Reads must mirror writeToParcel exactly. A mismatch makes every later string or count come
	 * from the wrong position, so a count could be misread and the loops below would consume the
	 * wrong values.
	 */
	private Config(Parcel in) {
		mVersionCode = in.readString();
		mUpdatePath = in.readString();
		mEnterpriseLogo = in.readString();
		int enterpriseLargeImageCount = in.readInt();
		if (enterpriseLargeImageCount > 0) {
			mEnterpriseLargeImageList = new ArrayList<String>();
			for (int i = 0; i < enterpriseLargeImageCount; i++) {
				String enterpriseLargeImage = in.readString();
				mEnterpriseLargeImageList.add(enterpriseLargeImage);
			}
		} else {
			mEnterpriseLargeImageList = null;
		}
		mEnterprisePhone = in.readString();
		mAboutImg = in.readString();
		isUpdate = in.readByte() == 1 ? true : false;
		versionDesc=in.readString();
		int guideImageListCount = in.readInt();
		if (guideImageListCount > 0) {
			mGuideImageList = new ArrayList<String>();
			for (int i = 0; i < guideImageListCount; i++) {
				String guideImageString= in.readString();
				mGuideImageList.add(guideImageString);
			}
		} else {
			mGuideImageList = null;
		}
	}
}
