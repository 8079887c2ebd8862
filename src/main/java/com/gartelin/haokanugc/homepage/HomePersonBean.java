/*
 * Carries one person's profile, recommendation and read state, and travels between components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * ending with the ad config list. Adding or reordering a field therefore means changing both
 * methods in step. copyself builds a separate bean carrying most of the same values.
 */
package com.gartelin.haokanugc.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.adsystem.base.AdConfigBean;

import java.util.ArrayList;

public class HomePersonBean implements Parcelable {
    public String userId;
    public String userName;
    public String userUrl;
    public int vipLevel;//等级会员  1金牌 2 银牌 3铜牌
    public String vType;
    public String userSign;
    public String recommSource;//1标记为联系人 2：标记手机通讯录
    public String userMobile;
    public String authEct;//认证描述

    public int isFollowed;//是否已订阅
    public int isSelect;//选中状态
    public String isRed;//"2"表示已读
    public int isMutual;//是否相互关注1：是; 0:否
    public int mType;
    public HomePersonBean(){}

    /**
     * Copies every field except isMutual and mAdConfigBeans, which stay 0 and null in the new
     * bean. String fields share references, and String is immutable.
     */
    public HomePersonBean copyself() {
        HomePersonBean bean = new HomePersonBean();
        bean.userId = this.userId;
        bean.userName = this.userName;
        bean.userUrl = this.userUrl;
        bean.vipLevel = this.vipLevel;
        bean.vType = this.vType;
        bean.userSign = this.userSign;
        bean.recommSource = this.recommSource;
        bean.userMobile = this.userMobile;
        bean.authEct = this.authEct;
        bean.isFollowed = this.isFollowed;
        bean.isSelect = this.isSelect;
        bean.isRed = this.isRed;
        bean.mType = this.mType;
        return bean;
    }

    /**
     * The reading order must mirror writeToParcel one for one; any mismatch shifts every later
     * value into the wrong field.
     */
    protected HomePersonBean(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userUrl = in.readString();
        vipLevel = in.readInt();
        vType = in.readString();
        userSign = in.readString();
        recommSource = in.readString();
        userMobile = in.readString();
        authEct = in.readString();
        isFollowed = in.readInt();
        isSelect = in.readInt();
        isRed = in.readString();
        isMutual = in.readInt();
        mType = in.readInt();
        // The ad list is rebuilt through AdConfigBean.CREATOR, matching writeTypedList on the
        // write side.
        mAdConfigBeans = in.createTypedArrayList(AdConfigBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userUrl);
        dest.writeInt(vipLevel);
        dest.writeString(vType);
        dest.writeString(userSign);
        dest.writeString(recommSource);
        dest.writeString(userMobile);
        dest.writeString(authEct);
        dest.writeInt(isFollowed);
        dest.writeInt(isSelect);
        dest.writeString(isRed);
        dest.writeInt(isMutual);
        dest.writeInt(mType);
        dest.writeTypedList(mAdConfigBeans);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Static creator that Android uses to rebuild single beans and bean arrays from a Parcel.
     */
    public static final Creator<HomePersonBean> CREATOR = new Creator<HomePersonBean>() {
        @Override
        public HomePersonBean createFromParcel(Parcel in) {
            return new HomePersonBean(in);
        }

        @Override
        public HomePersonBean[] newArray(int size) {
            return new HomePersonBean[size];
        }
    };

    /**
     * Declared after the other members, but still written last to the parcel and read last from
     * it.
     */
    public ArrayList<AdConfigBean> mAdConfigBeans;
}
