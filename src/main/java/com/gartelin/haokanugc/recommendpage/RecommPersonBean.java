/*
 * Carries one recommended person's profile and follow state so Android can pass it between
 * components as a Parcelable. writeToParcel writes the fields in a fixed sequence, the Parcel
 * constructor reads them back in that same sequence, and CREATOR hands the constructor to the
 * framework.
 */
package com.gartelin.haokanugc.recommendpage;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommPersonBean implements Parcelable {
	public String userName;
	public String userMobile;
	public String userId;
	public String userUrl;

	public String userSign;
	public int vipLevel;

	public String authEct;
	public String num;

	public String flag;
	public int isSelect;
	public String recommSource;

	/**
	 * A value of 1 means the current user follows this person. The adapter treats only 1 as
	 * followed when binding, but any non-zero value as followed when refreshing.
	 */
	public int isFollow;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.userName);
		dest.writeString(this.userUrl);
		dest.writeInt(this.vipLevel);
		dest.writeString(this.flag);
		dest.writeString(this.num);
		dest.writeString(this.userSign);
		dest.writeString(this.recommSource);
		dest.writeString(this.userMobile);
		dest.writeString(this.authEct);
		dest.writeInt(this.isFollow);

	}

	public RecommPersonBean() {
	}

	protected RecommPersonBean(Parcel in) {
		this.userId = in.readString();
		this.userName = in.readString();
		this.userUrl = in.readString();
		this.vipLevel = in.readInt();
		this.flag = in.readString();
		this.num = in.readString();
		this.userSign = in.readString();
		this.recommSource = in.readString();
		this.userMobile = in.readString();
		this.authEct = in.readString();
		this.isFollow = in.readInt();
	}

	public static final Parcelable.Creator<RecommPersonBean> CREATOR = new Parcelable.Creator<RecommPersonBean>() {
		@Override
		public RecommPersonBean createFromParcel(Parcel source) {
			return new RecommPersonBean(source);
		}

		@Override
		public RecommPersonBean[] newArray(int size) {
			return new RecommPersonBean[size];
		}
	};
}
