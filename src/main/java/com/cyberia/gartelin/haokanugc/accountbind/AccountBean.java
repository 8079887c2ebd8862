/*
 * Holds one account's fields and flattens them into a Parcel so they can travel through Android
 * Intents or Bundles. writeToParcel and the Parcel constructor handle the same six fields, and
 * CREATOR rebuilds objects through that constructor.
 */
package com.cyberia.gartelin.haokanugc.accountbind;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * data class
 */
public class AccountBean implements Parcelable {
    public int flag;
    public int accountType;
    public String account;
    public String uid;
    public String name;
    public String phoneCode;

    public AccountBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly; a new field
        // goes in the same position in both.
        dest.writeInt(flag);
        dest.writeInt(accountType);
        dest.writeString(account);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(phoneCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AccountBean(Parcel in) {
        flag = in.readInt();
        accountType = in.readInt();
        account = in.readString();
        uid = in.readString();
        name = in.readString();
        phoneCode = in.readString();
    }

    public static final Creator<AccountBean> CREATOR = new Creator<AccountBean>() {
        @Override
        public AccountBean createFromParcel(Parcel in) {
            return new AccountBean(in);
        }

        @Override
        public AccountBean[] newArray(int size) {
            return new AccountBean[size];
        }
    };
}
