/*
 * Holds one user's profile fields, carries them between Android components as a Parcelable, and
 * can make a field-by-field duplicate of itself. writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order. type and latestImages are left out of that
 * round trip, so an instance rebuilt from a parcel has type 0 and latestImages null.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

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
    public String isRed;// 是否加红外框
    public int isMutual; // userMobile通讯录好友字段 0/1
    public int mType;

    public int type;
    public int isSelect;
    public List<ResultImage> latestImages;

    /**
     * Shallow copy of every field, including type and latestImages. The new object shares the same
     * latestImages list, so a change to that list through one object is seen through the other.
     */
    public BasePersonBean copyself() {
        BasePersonBean basePersonBean = new BasePersonBean();
        basePersonBean.userId = userId;
        basePersonBean.userName = userName;
        basePersonBean.userUrl = userUrl;
        basePersonBean.vipLevel = vipLevel;
        basePersonBean.vType = vType;
        basePersonBean.userSign = userSign;
        basePersonBean.recommSource = recommSource;
        basePersonBean.userMobile = userMobile;
        basePersonBean.authEct = authEct;
        basePersonBean.isFollowed = isFollowed;
        basePersonBean.isSelect = isSelect;
        basePersonBean.isRed = isRed;
        basePersonBean.mType = mType;
        basePersonBean.isMutual = isMutual;
        basePersonBean.type = type;
        basePersonBean.latestImages = latestImages;
        return basePersonBean;
    }

    public static class ResultImage {
        public String groupId;//分组id
        public String smallUrl;//小图
    }

    public static final Creator<BasePersonBean> CREATOR = new Creator<BasePersonBean>() {
        @Override
        public BasePersonBean createFromParcel(Parcel parcel) {
            return new BasePersonBean(parcel);
        }

        @Override
        public BasePersonBean[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return new BasePersonBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with the Parcel constructor: isSelect sits between isFollowed
        // and isRed. Moving any line here without moving its matching read shifts every later
        // field.
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userUrl);
        dest.writeString(vipLevel);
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
    }

    /**
     * Reads in exactly the order writeToParcel writes; fields that are not in the parcel keep
     * their Java defaults.
     */
    public BasePersonBean(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userUrl = in.readString();
        vipLevel = in.readString();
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
    }

    public BasePersonBean() {
    }

}
