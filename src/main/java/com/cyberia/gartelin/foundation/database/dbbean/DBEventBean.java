/*
 * Holds one tracked event as a row of table_log_event that can also be parceled.
 * transFormToEventBean copies a stored row into an EventTrackingBean field by field. The Parcel
 * constructor reads back exactly what writeToParcel wrote, in the same order. The two long fields
 * can never be null, while the Integer fields can.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.eventtracking.EventTrackingBean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = ("table_log_event"))
public class DBEventBean implements Parcelable {

    /**
     * The event time is the primary key, so two events with an equal time value address the same
     * row. Creating the second one fails on the key, while an update or createOrUpdate overwrites
     * the first.
     */
    @DatabaseField(id = true)
    public long time;

    /**
     * A primitive long, so it holds 0 rather than null when never set, unlike the Integer fields
     * below.
     */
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
     * The Integer fields may be null in a row; writeToParcel writes each one with writeValue, so
     * a null field is kept as null when the bean is parceled.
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
        // Copies all twenty-one stored fields, including the key time and stay_time, with one
        // setter call each.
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
        // This field order is the parcel format: the Parcel constructor must read the same types
        // in the same sequence, or every later field shifts.
        dest.writeLong(this.time);
        dest.writeLong(this.stay_time);
        dest.writeString(this.countryCode);
        dest.writeString(this.languageCode);
        dest.writeString(this.cid);
        dest.writeString(this.eid);
        dest.writeString(this.pid);
        dest.writeString(this.did);
        // writeValue stores a type tag ahead of each Integer, which is what lets readValue return
        // null for a field written as null.
        dest.writeValue(this.appid);
        dest.writeValue(this.os);
        dest.writeValue(this.appv);
        dest.writeValue(this.userId);
        dest.writeValue(this.action);
        dest.writeValue(this.targetUserId);
        dest.writeValue(this.viewId);
        dest.writeValue(this.groupId);
        dest.writeValue(this.tagId);
        dest.writeValue(this.wallpaperId);
        dest.writeValue(this.storyId);
        dest.writeValue(this.oldversion);
        dest.writeValue(this.newversion);
    }

    /**
     * Restores the same 21 fields in writeToParcel order: two longs, six strings, then thirteen
     * Integer values. An Integer field that was null when written comes back as null.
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
        // The cast to Integer holds only because writeToParcel put an Integer or null at this
        // position.
        this.appid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.os = (Integer) in.readValue(Integer.class.getClassLoader());
        this.appv = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.action = (Integer) in.readValue(Integer.class.getClassLoader());
        this.targetUserId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.viewId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tagId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.wallpaperId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.storyId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oldversion = (Integer) in.readValue(Integer.class.getClassLoader());
        this.newversion = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR to rebuild the bean from a Parcel; both methods delegate
     * to the Parcel constructor or to a plain array.
     */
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
