/*
 * Holds one message entry (id, user name, email, home page, two content fields, a time string and
 * a telephone string) as a Parcelable so Android can pass it between components. Objects are built
 * empty and filled with setters, or rebuilt by the CREATOR. writeToParcel writes one long and then
 * seven strings in a fixed order, and the private Parcel constructor reads them back in that same
 * order.
 */
package com.taltaria.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable{

	public static final String MESSAGE_LIST = "message_list";

	private long mMessageId;

	private String mUserName;

	private String mUserEmail;

	private String mHomePage;

	private String mMessageContent;

	/**
	 * A second, separate content field; it is parceled right after the first one.
	 */
	private String mMessageContent1;

	private String mMessageDtTime;

	private String mMessageTelephone;

	/**
	 * The id starts at 0 and every string at null; Parcel writes null strings and reads them back
	 * as null.
	 */
	public Message(){}

	public long getmMessageId() {
		return mMessageId;
	}

	public void setmMessageId(long mMessageId) {
		this.mMessageId = mMessageId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUserEmail() {
		return mUserEmail;
	}

	public void setmUserEmail(String mUserEmail) {
		this.mUserEmail = mUserEmail;
	}

	public String getmHomePage() {
		return mHomePage;
	}

	public void setmHomePage(String mHomePage) {
		this.mHomePage = mHomePage;
	}

	public String getmMessageContent() {
		return mMessageContent;
	}

	public void setmMessageContent(String mMessageContent) {
		this.mMessageContent = mMessageContent;
	}

	public String getmMessageContent1() {
		return mMessageContent1;
	}

	public void setmMessageContent1(String mMessageContent1) {
		this.mMessageContent1 = mMessageContent1;
	}

	public String getmMessageDtTime() {
		return mMessageDtTime;
	}

	public void setmMessageDtTime(String mMessageDtTime) {
		this.mMessageDtTime = mMessageDtTime;
	}

	public String getmMessageTelephone() {
		return mMessageTelephone;
	}

	public void setmMessageTelephone(String mMessageTelephone) {
		this.mMessageTelephone = mMessageTelephone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * One long, then seven strings; the private constructor must match this order and type for
	 * type, or each later field receives its neighbour's value.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(mMessageId);
		out.writeString(mUserName);
		out.writeString(mUserEmail);
		out.writeString(mHomePage);
		out.writeString(mMessageContent);
		out.writeString(mMessageContent1);
		out.writeString(mMessageDtTime);
		out.writeString(mMessageTelephone);
	}


	/**
	 * Android finds this field by its exact name; newArray only allocates null slots.
	 */
	public static final Parcelable.Creator<Message> CREATOR =
			new Parcelable.Creator<Message>(){

		@Override
		public Message createFromParcel(Parcel in) {
			return new Message(in);
		}

		@Override
		public Message[] newArray(int size) {

			return new Message[size];
		}

	};

	/**
	 * Reads back in write order; any change here needs the same change in writeToParcel.
	 */
	private Message(Parcel in){
		mMessageId = in.readLong();
		mUserName = in.readString();
		mUserEmail = in.readString();
		mHomePage = in.readString();
		mMessageContent = in.readString();
		mMessageContent1 = in.readString();
		mMessageDtTime = in.readString();
		mMessageTelephone = in.readString();
	}

}
