/*
 * Holds one account's id, token, nickname, an int guest flag and createTime as a row of
 * table_account_info_current, keyed by user_id. The bean can be parceled, with writeToParcel and
 * the Parcel constructor handling the fields in the same order.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = ("table_account_info_current"))
public class DBCurrentUserInfo implements Parcelable {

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

    /**
     * Gives the strings empty values and stamps the current time, so a bean made here never has
     * null strings. When OrmLite loads a row through this constructor, the column values then
     * replace these defaults.
     */
    public DBCurrentUserInfo() {
        user_id = "";
        user_token = "";
        user_nickname = "";

        createTime = System.currentTimeMillis();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_token);
        dest.writeString(this.user_nickname);
        dest.writeInt(this.user_is_guest);
        dest.writeLong(this.createTime);
    }

    /**
     * Stamps createTime with the current clock. The five-argument form keeps a given timestamp
     * instead, for example one taken from an earlier record.
     */
    public DBCurrentUserInfo(String user_id, String user_token, String user_nickname, int user_is_guest) {
        this.user_id = user_id;
        this.user_token = user_token;
        this.user_nickname = user_nickname;
        this.user_is_guest = user_is_guest;
        this.createTime = System.currentTimeMillis();
    }

    public DBCurrentUserInfo(String user_id, String user_token, String user_nickname, int user_is_guest, long createTime) {
        this.user_id = user_id;
        this.user_token = user_token;
        this.user_nickname = user_nickname;
        this.user_is_guest = user_is_guest;
        this.createTime = createTime;
    }

    /**
     * Reads in writeToParcel order: three strings, then the guest int, then the long time. A
     * changed order would shift every later value.
     */
    public DBCurrentUserInfo(Parcel in) {
        this.user_id = in.readString();
        this.user_token = in.readString();
        this.user_nickname = in.readString();
        this.user_is_guest = in.readInt();
        this.createTime = in.readLong();
    }

    public static final Creator<DBCurrentUserInfo> CREATOR = new Creator<DBCurrentUserInfo>() {
        @Override
        public DBCurrentUserInfo createFromParcel(Parcel source) {
            return new DBCurrentUserInfo(source);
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
}
