/*
 * Carries one @ mention placed in the text, with its character range, display name, user id and a
 * type, and lets it be passed in a Parcel. The Parcel constructor must read the fields in exactly
 * the order writeToParcel writes them: start, end, id, name, type.
 */
package com.gartelin.haokanugc.atperson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: 重写一个@ 的实体类
 */

public class AtPersonKeyWord implements Parcelable {
    public int start;  //起始位置
    public int end;  //结束位置
    public String userName;
    public String userId;
    /**
     * The public constructor leaves type at 0; only the Parcel constructor sets it.
     */
    public int type;

    public AtPersonKeyWord(int start, int end, String name, String id) {
        this.start = start;
        this.end = end;
        this.userName = name;
        userId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(type);
    }

    protected AtPersonKeyWord(Parcel in) {
        this.start = in.readInt();
        this.end = in.readInt();
        this.userId = in.readString();
        this.userName = in.readString();
        type = in.readInt();
    }

    public static final Parcelable.Creator<AtPersonKeyWord> CREATOR = new Parcelable.Creator<AtPersonKeyWord>() {
        @Override
        public AtPersonKeyWord createFromParcel(Parcel source) {
            return new AtPersonKeyWord(source);
        }

        @Override
        public AtPersonKeyWord[] newArray(int size) {
            return new AtPersonKeyWord[size];
        }
    };

}
