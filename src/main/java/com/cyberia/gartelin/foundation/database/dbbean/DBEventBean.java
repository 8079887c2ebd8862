package com.cyberia.gartelin.foundation.database.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.eventtracking.EventTrackingBean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = ("table_log_event"))
public class DBEventBean implements Parcelable {

    /**
     * The event time is the primary key, so two events recorded with the same time value map to
     * one row.
     */
    @DatabaseField(id = true)
    public long time;

    @DatabaseField
    public long stay_time;

    @DatabaseField
    public String countryCode;

    @DatabaseField
    public String languageCode;

    @DatabaseField
    public String cid;

    @DatabaseField
    public String eid;

    @DatabaseField
    public String pid;

    @DatabaseField
    public String did;

    /**
     * The Integer fields may be null in a row, but writeToParcel unboxes each one with writeInt.
     * All thirteen must be set before the bean is parceled.
     */
    @DatabaseField
    public Integer appid;

    @DatabaseField
    public Integer os;

    @DatabaseField
    public Integer appv;

    @DatabaseField
    public Integer userId;

    @DatabaseField
    public Integer action;

    @DatabaseField
    public Integer targetUserId;

    @DatabaseField
    public Integer viewId;

    @DatabaseField
    public Integer groupId;

    @DatabaseField
    public Integer tagId;

    @DatabaseField
    public Integer wallpaperId;

    @DatabaseField
    public Integer storyId;

    @DatabaseField
    public Integer oldversion;

    @DatabaseField
    public Integer newversion;

    // 框架保存不带参数的构造函数
    public DBEventBean() {

    }

    /**
     * 将获取的数据库的数据放到dataBean中
     *
     * @return dataBean
     */
    public EventTrackingBean transFormToEventBean() {
        // Copies every stored column into a new EventTrackingBean, including the key time and
        // stay_time.
        EventTrackingBean dataBean = new EventTrackingBean();
        dataBean.setCountryCode(countryCode);
        dataBean.setLanguageCode(languageCode);
        dataBean.setCid(cid);
        dataBean.setEid(eid);
        dataBean.setPid(pid);
        dataBean.setDid(did);
        dataBean.setAppid(appid);
        dataBean.setOs(os);
        dataBean.setAppv(appv);
        dataBean.setUserId(userId);
        dataBean.setAction(action);
        dataBean.setTargetUserId(targetUserId);
        dataBean.setViewId(viewId);
        dataBean.setGroupId(groupId);
        dataBean.setTagId(tagId);
        dataBean.setWallpaperId(wallpaperId);
        dataBean.setStoryId(storyId);
        dataBean.setTime(time);
        dataBean.setStay_time(stay_time);
        dataBean.setOldversion(oldversion);
        dataBean.setNewversion(newversion);
        return dataBean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
        dest.writeLong(this.stay_time);
        dest.writeString(this.countryCode);
        dest.writeString(this.languageCode);
        dest.writeString(this.cid);
        dest.writeString(this.eid);
        dest.writeString(this.pid);
        dest.writeString(this.did);
        dest.writeInt(this.appid);
        dest.writeInt(this.os);
        dest.writeInt(this.appv);
        dest.writeInt(this.userId);
        dest.writeInt(this.action);
        dest.writeInt(this.targetUserId);
        dest.writeInt(this.viewId);
        dest.writeInt(this.groupId);
        dest.writeInt(this.tagId);
        dest.writeInt(this.wallpaperId);
        dest.writeInt(this.storyId);
        dest.writeInt(this.oldversion);
        dest.writeInt(this.newversion);
    }

    /**
     * Restores the same 21 fields in writeToParcel order: two longs, six strings, then thirteen
     * ints. The Integer fields always come back non-null, because readInt cannot carry null.
     */
    public DBEventBean(Parcel in) {
        this.time = in.readLong();
        this.stay_time = in.readLong();
        this.countryCode = in.readString();
        this.languageCode = in.readString();
        this.cid = in.readString();
        this.eid = in.readString();
        this.pid = in.readString();
        this.did = in.readString();
        this.appid = in.readInt();
        this.os = in.readInt();
        this.appv = in.readInt();
        this.userId = in.readInt();
        this.action = in.readInt();
        this.targetUserId = in.readInt();
        this.viewId = in.readInt();
        this.groupId = in.readInt();
        this.tagId = in.readInt();
        this.wallpaperId = in.readInt();
        this.storyId = in.readInt();
        this.oldversion = in.readInt();
        this.newversion = in.readInt();
    }

    public static final Creator<DBEventBean> CREATOR = new Creator<DBEventBean>() {
        @Override
        public DBEventBean createFromParcel(Parcel source) {
            return new DBEventBean(source);
        }

        @Override
        public DBEventBean[] newArray(int size) {
            return new DBEventBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
