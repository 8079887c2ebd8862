/*
 * Carries account fields between Android components as a Parcelable. writeToParcel flattens the
 * two ints and four strings, and the Parcel constructor, reached through CREATOR, reads them back.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountBean implements Parcelable {

    public int flag;
    public int accountType;
    public String account;
    public String uid;
    public String name;
    public String phoneCode;

    public AccountBean() {
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild instances
     * when unparcelling.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeInt(accountType);
        dest.writeString(account);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(phoneCode);
    }

    /**
     * Reads must follow writeToParcel's exact order and types. Swapping any two lines would shift
     * every later field into the wrong slot.
     */
    public AccountBean(Parcel in) {
        flag = in.readInt();
        accountType = in.readInt();
        account = in.readString();
        uid = in.readString();
        name = in.readString();
        phoneCode = in.readString();
    }

}
