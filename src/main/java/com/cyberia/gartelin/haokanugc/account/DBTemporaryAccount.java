/*
 * Stores a user's profile fields as one ORMLite row keyed by mUID, and carries the same fields
 * across Parcels. The Parcel constructor reads the thirteen fields in exactly the order
 * writeToParcel writes them, so adding or moving a field means changing both together. ORMLite
 * builds instances through the no-arg constructor.
 */
package com.cyberia.gartelin.haokanugc.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

/**
 * Holds one user's profile snapshot, keyed by mUID; each field marked DatabaseField is a stored column.
 */
@DatabaseTable(tableName = DBTemporaryAccount.TABLE_NAME)
public class DBTemporaryAccount implements Parcelable {//暂存用户信息

    public static final String TABLE_NAME = "table_temporaryaccounts";

    /**
     * As the table id, mUID is unique, so two objects with the same mUID map to the same row.
     */
    @DatabaseField(id = true)
    public String mUID;

    @DatabaseField
    public String mToken;

    @DatabaseField
    public String mUserDesc;

    @DatabaseField
    public String mNickName;

    @DatabaseField
    public String mHeadUrl;

    @DatabaseField
    public int mUserSex;

    @DatabaseField
    public String mUserRegion;

    @DatabaseField
    public String mUserDescExtra;

    @DatabaseField
    public String mHomepage;

    @DatabaseField
    public String mMobile;

    @DatabaseField
    public String mShareUrl;

    @DatabaseField
    public long createTime;

    @DatabaseField
    public boolean isGuest;

    public DBTemporaryAccount() {
    }

    /**
     * Reads strictly in write order; a Parcel written with another field layout would shift every
     * later field.
     */
    public DBTemporaryAccount(Parcel in) {
        mUID = in.readString();
        mToken = in.readString();
        mUserDesc = in.readString();
        mNickName = in.readString();
        mHeadUrl = in.readString();
        mUserSex = in.readInt();
        mUserRegion = in.readString();
        mUserDescExtra = in.readString();
        mHomepage = in.readString();
        mMobile = in.readString();
        mShareUrl = in.readString();
        createTime = in.readLong();
        // Parcel.readBoolean and writeBoolean exist only from API level 29, so parceling this
        // class needs that level or newer.
        isGuest = in.readBoolean();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUID);
        dest.writeString(mToken);
        dest.writeString(mUserDesc);
        dest.writeString(mNickName);
        dest.writeString(mHeadUrl);
        dest.writeInt(mUserSex);
        dest.writeString(mUserRegion);
        dest.writeString(mUserDescExtra);
        dest.writeString(mHomepage);
        dest.writeString(mMobile);
        dest.writeString(mShareUrl);
        dest.writeLong(createTime);
        dest.writeBoolean(isGuest);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel;
     * newArray supports reading typed arrays.
     */
    public static final Creator<DBTemporaryAccount> CREATOR = new Creator<DBTemporaryAccount>() {
        @Override
        public DBTemporaryAccount createFromParcel(Parcel in) {
            return new DBTemporaryAccount(in);
        }

        @Override
        public DBTemporaryAccount[] newArray(int size) {
            return new DBTemporaryAccount[size];
        }
    };
}
