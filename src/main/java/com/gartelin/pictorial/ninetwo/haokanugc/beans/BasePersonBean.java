/*
 * Describes a person shown in social lists: identity, profile text and avatar, verification and
 * follow state, a list type and a time, and cover images for suggested users. copyself makes a
 * field-by-field copy, and the Parcelable methods carry the bean between Android components.
 * Equality uses only userId, so copies and parcelled versions of the same user compare equal.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class BasePersonBean implements Parcelable {
    public String userId; //用户Id
    public String userName; //用户昵称
    public String userUrl; //用户头像url
    public String vipLevel; //是否V认证 1:V ,0:非V
    public String vType; // 认证类型 1 个人认证 2 企业认证
    public String userSign; // 用户描述
    public String recommSource; //关注来源  --来自简介,来自联系人,来自推荐,来自注册,来自关键字搜索
    public String userMobile;
    public String authEct;

    public int isFan;
    public int isFollowed;//-1未登录  0未关注 1:关注 2:互相关注
    public int isMutual;//是否是QR联系人 1是，0否
    public int isSelect; //关注推荐是否选择
    public String isRed; //是否是红人 0普通 1红人

    public int type;//1:关注推荐人数据，2:选取推荐人数据,3:其他
    public int mType; // 0：默认 1：自己
    /** The time the person stands for in a list (a suggested person's newest post). */
    public long time;

    /**
     * Builds a fresh bean and assigns each listed field. Any field not assigned here starts at its
     * default of 0 or null in the copy, and the copy shares the same immutable String instances.
     */
    public BasePersonBean copyself(){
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
        bean.mType = mType;
        bean.time = time;
        return bean;
    }

    /**
     * Holds one post's id and thumbnail url as an element of latestImages.
     */
    public static class ResultImage {
        public String groupId; // 帖子的id
        public String smallUrl; // 缩略图
    }

    public List<ResultImage> latestImages; //最新的四张帖子的封面url，只有用于展示推荐的关注用户时才会有些字段

    public BasePersonBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BasePersonBean bean = (BasePersonBean) o;
        // Objects.equals makes two beans with null userId equal. A bean with userId "12" equals
        // any other with "12", whatever the name or follow state.
        return Objects.equals(userId, bean.userId);
    }

    @Override
    public int hashCode() {

        // Hashes only userId so it agrees with equals, and a null userId hashes to 31.
        return Objects.hash(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field. For example, isMutual is
        // written after isRed rather than in declaration order, and the reader follows that same
        // position.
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
        dest.writeLong(this.time);
    }

    public BasePersonBean(Parcel in) {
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
        this.time = in.readLong();
    }

    /**
     * The platform uses this to rebuild a person bean from a Parcel and to size typed arrays.
     */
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
}
