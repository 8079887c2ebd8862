/*
 * Describes a person and passes it between Android components as a Parcelable. Equality and
 * hashing use only userId, so collections treat two beans with the same userId as one, whatever
 * their other fields hold. copyself and the Parcel round trip each carry only some of the fields.
 * After either one, latestImages, type and isFan come back at their defaults, and copyself also
 * drops isMutual.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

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
    public String isRed;
    public int isFollowed;
    public int isSelect;
    public int isMutual;
    public int type;
    public List<ResultImage> latestImages;
    public int isFan;
    /** The time the person stands for in a list (a suggested person's newest post). */
    public long time;

    public int mType;
    public BasePersonBean() {
    }

    /**
     * Assigns field by field into a fresh bean, so later changes to the copy's fields leave this
     * bean untouched. isMutual, type, isFan and latestImages stay at 0 or null in the copy.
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
        basePersonBean.time = time;
        return basePersonBean;
    }

    /**
     * Has no Parcelable support, and latestImages, the list that holds it here, is not written to
     * a Parcel.
     */
    public static class ResultImage {
        public String smallUrl;
        public String groupId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a subclass instance never equals a plain BasePersonBean, even
        // with the same userId. Two beans whose userId are both null count as equal.
        if (o == null || getClass() != o.getClass()) return false;
        BasePersonBean that = (BasePersonBean) o;
        return Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    public static final Creator<BasePersonBean> CREATOR = new Creator<BasePersonBean>() {
        @Override
        public BasePersonBean createFromParcel(Parcel in) {
            return new BasePersonBean(in);
        }

        @Override
        public BasePersonBean[] newArray(int size) {
            return new BasePersonBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeLong(time);
    }

    /**
     * Must read in writeToParcel's order. Fields not written there keep their Java defaults, such
     * as 0 for type and isFan and null for latestImages.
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
        time = in.readLong();
    }
}
