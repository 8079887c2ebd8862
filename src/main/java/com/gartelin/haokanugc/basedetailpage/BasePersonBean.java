/*
 * Parcelable record of a user profile with follow and selection flags plus a list of ad configs.
 * writeToParcel and the Parcel constructor read and write the same fields in the same order, and
 * CREATOR rebuilds instances through that constructor. copyself makes a field-by-field copy that
 * leaves the ad config list out.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.adsystem.base.AdConfigBean;

import java.util.ArrayList;

public class BasePersonBean implements Parcelable {

    public String userId;
    public String userName;
    public String userUrl;
    public String vipLevel;
    public String vType;
    public String userSign;
    public String recommSource;
    public String userMobile;
    public String authEct;
    public int isFollowed;
    public int isSelect;
    public String isRed;
    public int isMutual;
    public int mType;
    /**
     * The only field copyself does not copy. It is parcelled as a typed list and may be null.
     */
    public ArrayList<AdConfigBean> mAdConfigBeans;


    public BasePersonBean() {
    }

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userUrl);
        dest.writeString(this.vipLevel);
        dest.writeString(this.vType);
        dest.writeString(this.userSign);
        dest.writeString(this.recommSource);
        dest.writeString(this.userMobile);
        dest.writeString(this.authEct);
        dest.writeInt(this.isFollowed);
        dest.writeInt(this.isSelect);
        dest.writeString(this.isRed);
        dest.writeInt(this.isMutual);
        dest.writeInt(this.mType);
        // A null list is written as length -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.mAdConfigBeans);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them.
     */
    protected BasePersonBean(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userUrl = in.readString();
        this.vipLevel = in.readString();
        this.vType = in.readString();
        this.userSign = in.readString();
        this.recommSource = in.readString();
        this.userMobile = in.readString();
        this.authEct = in.readString();
        this.isFollowed = in.readInt();
        this.isSelect = in.readInt();
        this.isRed = in.readString();
        this.isMutual = in.readInt();
        this.mType = in.readInt();
        this.mAdConfigBeans = in.createTypedArrayList(AdConfigBean.CREATOR);
    }

    public static final Creator<BasePersonBean> CREATOR = new Creator<BasePersonBean>() {
        @Override
        public BasePersonBean createFromParcel(Parcel source) {
            return new BasePersonBean(source);
        }

        @Override
        public BasePersonBean[] newArray(int size) {
            return new BasePersonBean[size];
        }
    };

    /**
     * Shallow copy: the strings are shared, and mAdConfigBeans stays null on the copy.
     */
    public BasePersonBean copyself() {
        BasePersonBean bean = new BasePersonBean();
        bean.userId = userId;
        bean.userName = userName;
        bean.userUrl = userUrl;
        bean.vipLevel = vipLevel;
        bean.vType = vType;
        bean.userSign = userSign;
        bean.recommSource = recommSource;
        bean.userMobile = userMobile;
        bean.authEct = authEct;
        bean.isFollowed = isFollowed;
        bean.isSelect = isSelect;
        bean.isRed = isRed;
        bean.isMutual = isMutual;
        bean.mType = mType;

        return bean;
    }
}
