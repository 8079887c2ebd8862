/*
 * ORMLite row for one user ID that has logged in, together with the time it was recorded. It is
 * also Parcelable: it writes userID and then createTime, and reads them back in that order.
 */
package com.cyberia.gartelin.haokanugc.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = DBAccountHasLogin.TABLE_NAME)
public class DBAccountHasLogin implements Parcelable{

    public static final String TABLE_NAME = "table_accounts_haslogin";//登录过的账号表

    /**
     * Column name constant equal to the field name, which ORMLite uses by default as a column's
     * name.
     */
    public final static String USER_ID = "userID";
    @DatabaseField(id = true)
    public String userID;

    public static final String CREATE_TIME = "createTime";
    @DatabaseField
    public long createTime;


    /**
     * No-arg constructor that ORMLite needs to build objects from query results.
     */
    public DBAccountHasLogin() {
    }

    public DBAccountHasLogin(String userID, long createTime) {
        this.userID = userID;
        this.createTime = createTime;
    }




    /**
     * The read order here must match writeToParcel field for field.
     */
    public DBAccountHasLogin(Parcel in) {
        userID = in.readString();
        createTime = in.readLong();
    }

    public static final Creator<DBAccountHasLogin> CREATOR = new Creator<DBAccountHasLogin>() {
        @Override
        public DBAccountHasLogin createFromParcel(Parcel in) {
            return new DBAccountHasLogin(in);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeLong(createTime);
    }



}
