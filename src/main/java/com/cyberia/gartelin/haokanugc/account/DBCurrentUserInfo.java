/*
 * ORMLite row for the currently signed-in account, keyed by user_id. It is also Parcelable, so it
 * can travel between Android components. writeToParcel and the Parcel constructor use the same
 * order (three strings, an int, then a long), and changing one without the other breaks the data
 * read back.
 */
package com.cyberia.gartelin.haokanugc.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_account_info_current")
public class DBCurrentUserInfo implements Parcelable {
    /**
     * user_id is the table's primary key, so a second row with the same id replaces the first
     * rather than sitting next to it.
     */
    @DatabaseField(id = true)
    public String user_id;
    @DatabaseField
    public String user_token;
    @DatabaseField
    public String user_nickname;
    @DatabaseField
    public int user_is_guest;
    @DatabaseField
    public long createTime;
    public static final Parcelable.Creator<DBCurrentUserInfo> CREATOR = new Parcelable.Creator<DBCurrentUserInfo>() {
        @Override
        public DBCurrentUserInfo createFromParcel(Parcel parcel) {
            return new DBCurrentUserInfo(parcel);
        }

        @Override
        public DBCurrentUserInfo[] newArray(int size) {
            return new DBCurrentUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ORMLite needs a no-argument constructor to build rows. This one starts the strings empty,
     * user_is_guest at 0 and createTime at the current time.
     */
    public DBCurrentUserInfo() {
        this.user_id = "";
        this.user_token = "";
        this.user_nickname = "";
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.user_id);
        parcel.writeString(this.user_token);
        parcel.writeString(this.user_nickname);
        parcel.writeInt(this.user_is_guest);
        parcel.writeLong(this.createTime);
    }

    /**
     * Sets createTime to now, so it suits a fresh login rather than a restored record.
     */
    public DBCurrentUserInfo(String userId, String userToken, String userNickname, int isGuest) {
        this.user_id = userId;
        this.user_token = userToken;
        this.user_nickname = userNickname;
        this.user_is_guest = isGuest;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Keeps a caller-supplied createTime, so an existing timestamp can be carried over unchanged.
     */
    public DBCurrentUserInfo(String userId, String userToken, String userNickname, int isGuest, long createTime) {
        this.user_id = userId;
        this.user_token = userToken;
        this.user_nickname = userNickname;
        this.user_is_guest = isGuest;
        this.createTime = createTime;
    }

    public DBCurrentUserInfo(Parcel parcel) {
        this.user_id = parcel.readString();
        this.user_token = parcel.readString();
        this.user_nickname = parcel.readString();
        this.user_is_guest = parcel.readInt();
        this.createTime = parcel.readLong();
    }
}
