/*
 * Holds one signed-in account (a type code, the account string, uid, name and phone code) and
 * carries it between Android components as a Parcelable.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountBean implements Parcelable {

    public int flag;
    public int accountType;// 登录类型：0：手机号登录 1：Facebook登录、2：Google登录
    public String account;
    public String uid;
    public String name;
    public String phoneCode;

    public AccountBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order and the Parcel constructor reads them back in
        // exactly that order. Adding or moving a field means changing both methods together, or
        // later values land in the wrong fields.
        dest.writeInt(this.flag);
        dest.writeInt(this.accountType);
        dest.writeString(this.account);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.phoneCode);
    }

    public AccountBean(Parcel in) {
        this.flag = in.readInt();
        this.accountType = in.readInt();
        this.account = in.readString();
        this.uid = in.readString();
        this.name = in.readString();
        this.phoneCode = in.readString();
    }

    /**
     * The platform uses this to rebuild beans from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<AccountBean> CREATOR = new Creator<AccountBean>() {
        @Override
        public AccountBean createFromParcel(Parcel source) {
            return new AccountBean(source);
        }

        @Override
        public AccountBean[] newArray(int size) {
            return new AccountBean[size];
        }
    };
}
