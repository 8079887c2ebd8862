/*
 * Records a logged-in user id with its createTime in table_accounts_haslogin, with one row per
 * userID. It can also travel in a Parcel: writeToParcel and the Parcel constructor must keep the
 * same order, string then long, because a Parcel is read back by position.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_accounts_haslogin")
public class DBAccountHasLogin implements Parcelable {

    @DatabaseField(id = true)
    public  String userID;

    @DatabaseField
    public  long createTime;

    /**
     * No-argument constructor, which OrmLite uses to build beans from table rows.
     */
    public DBAccountHasLogin() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userID);
        dest.writeLong(this.createTime);
    }

    public DBAccountHasLogin(String userID, long createTime) {
        this.userID = userID;
        this.createTime = createTime;
    }

    public DBAccountHasLogin(Parcel in) {
        this.userID = in.readString();
        this.createTime = in.readLong();
    }

    public static final Creator<DBAccountHasLogin> CREATOR = new Creator<DBAccountHasLogin>() {
        @Override
        public DBAccountHasLogin createFromParcel(Parcel source) {
            return new DBAccountHasLogin(source);
        }

        @Override
        public DBAccountHasLogin[] newArray(int size) {
            return new DBAccountHasLogin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
