/*
 * Carries one update's state between processes as a Parcelable: a business code, current and new
 * version numbers, downloaded and total sizes, download speed, a status and a flag. CREATOR calls
 * the parcel constructor to rebuild what writeToParcel wrote, and a copy constructor duplicates
 * every field.
 */
package com.valberen.sau.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DataresUpdateInfo implements Parcelable {
    public static final Creator<DataresUpdateInfo> CREATOR = new Creator<DataresUpdateInfo>() {
        @Override
        public DataresUpdateInfo createFromParcel(Parcel in) {
            return new DataresUpdateInfo(in);
        }

        @Override
        public DataresUpdateInfo[] newArray(int size) {
            return new DataresUpdateInfo[size];
        }
    };
    public String busCode;
    public int currentVersion;
    public int newVersion;
    public long currentSize;
    public long totalSize;
    public long downloadSpeed;
    /**
     * Starts at -1 for objects made by the no-argument constructor; the parcel and copy
     * constructors overwrite it.
     */
    public int downloadStatus = -1;
    public int flag;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists every field except totalSize.
     */
    public String toString() {
        return "busCode=" + this.busCode + ", currentVersion=" + this.currentVersion
                + ", newVersion=" + this.newVersion + ", currentSize=" + this.currentSize
                + ", downloadSpeed=" + this.downloadSpeed + ", downloadStatus="
                + this.downloadStatus + ", flag=" + this.flag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.busCode);
        parcel.writeInt(this.currentVersion);
        parcel.writeInt(this.newVersion);
        parcel.writeLong(this.currentSize);
        parcel.writeLong(this.totalSize);
        parcel.writeLong(this.downloadSpeed);
        parcel.writeInt(this.downloadStatus);
        parcel.writeInt(this.flag);
    }

    /**
     * Copies all eight fields; busCode shares the same immutable String.
     */
    public DataresUpdateInfo(DataresUpdateInfo dataresUpdateInfo) {
        this.busCode = dataresUpdateInfo.busCode;
        this.currentVersion = dataresUpdateInfo.currentVersion;
        this.newVersion = dataresUpdateInfo.newVersion;
        this.totalSize = dataresUpdateInfo.totalSize;
        this.currentSize = dataresUpdateInfo.currentSize;
        this.downloadSpeed = dataresUpdateInfo.downloadSpeed;
        this.downloadStatus = dataresUpdateInfo.downloadStatus;
        this.flag = dataresUpdateInfo.flag;
    }

    public DataresUpdateInfo() {
    }

    public DataresUpdateInfo(Parcel parcel) {
        this.busCode = parcel.readString();
        this.currentVersion = parcel.readInt();
        this.newVersion = parcel.readInt();
        this.currentSize = parcel.readLong();
        this.totalSize = parcel.readLong();
        this.downloadSpeed = parcel.readLong();
        this.downloadStatus = parcel.readInt();
        this.flag = parcel.readInt();
    }
}
