/*
 * Stores a user account in table_temporaryaccounts, keyed by mUID, and lets it travel in a Parcel.
 * writeToParcel and the Parcel constructor handle all fourteen fields in the same order, so a new
 * field must go in at the same position in both. The bgImage column reaches older databases
 * through upgrade step 18 of the database helper.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = ("table_temporaryaccounts"))
public class DBTemporaryAccount implements Parcelable {

    /**
     * The primary key, so saving a second account with the same mUID targets the existing row.
     */
    @DatabaseField(id = true)
    public String mUID;

    @DatabaseField
    public  String mToken;

    @DatabaseField
    public  String mUserDesc;

    @DatabaseField
    public  String mNickName;

    @DatabaseField
    public  String mHeadUrl;

    /**
     * Added by upgrade step 18; rows stored before that step hold NULL here.
     */
    @DatabaseField
    public  String bgImage;

    @DatabaseField
    public  int mUserSex;

    @DatabaseField
    public  String mUserRegion;

    @DatabaseField
    public  String mUserDescExtra;

    @DatabaseField
    public  String mHomepage;

    @DatabaseField
    public  String mMobile;

    @DatabaseField
    public  String mShareUrl;


    @DatabaseField()
    public  long createTime;

    /**
     * 是否为游客账号
     */
    @DatabaseField
    public boolean isGuest;

    /**
     * No-argument constructor, which OrmLite uses to build beans from table rows.
     */
    public DBTemporaryAccount() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUID);
        dest.writeString(this.mToken);
        dest.writeString(this.mUserDesc);
        dest.writeString(this.mNickName);
        dest.writeString(this.mHeadUrl);
        dest.writeString(this.bgImage);
        dest.writeInt(this.mUserSex);
        dest.writeString(this.mUserRegion);
        dest.writeString(this.mUserDescExtra);
        dest.writeString(this.mHomepage);
        dest.writeString(this.mMobile);
        dest.writeString(this.mShareUrl);
        dest.writeLong(this.createTime);
        // The flag travels as one byte, 1 for true and 0 for false. On reading, any nonzero byte
        // counts as true.
        dest.writeByte(this.isGuest ? (byte) 1 : (byte) 0);
    }

    /**
     * Must mirror writeToParcel: five strings, then the sex int, then five strings, then the long
     * time and the guest byte.
     */
    public DBTemporaryAccount(Parcel in) {
        this.mUID = in.readString();
        this.mToken = in.readString();
        this.mUserDesc = in.readString();
        this.mNickName = in.readString();
        this.mHeadUrl = in.readString();
        this.bgImage = in.readString();
        this.mUserSex = in.readInt();
        this.mUserRegion = in.readString();
        this.mUserDescExtra = in.readString();
        this.mHomepage = in.readString();
        this.mMobile = in.readString();
        this.mShareUrl = in.readString();
        this.createTime = in.readLong();
        this.isGuest = in.readByte() != 0;
    }

    public static final Creator<DBTemporaryAccount> CREATOR = new Creator<DBTemporaryAccount>() {
        @Override
        public DBTemporaryAccount createFromParcel(Parcel source) {
            return new DBTemporaryAccount(source);
        }

        @Override
        public DBTemporaryAccount[] newArray(int size) {
            return new DBTemporaryAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
