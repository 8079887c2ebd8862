/*
 * Holds one mention in post text: its character range, the name shown, the id opened on click and
 * a type flag. It is Parcelable so that lists of mentions can be put into Intents and Bundles.
 */
package com.gartelin.haokanugc.uploadimg.searchperson;

import android.os.Parcel;
import android.os.Parcelable;

public class AtPersonKeyWord implements Parcelable {

    public int start;
    public int end;
    /**
     * The public constructor does not set this, so it stays 0 unless assigned; AtPersonClickSpan
     * treats 1 as a tag and any other value as a user.
     */
    public int type;
    //    用来显示名字
    public String userName;
    //    用来点击跳转ID
    public String userId;

    public AtPersonKeyWord(int start, int end, String userName, String userId) {
        this.start = start;
        this.end = end;
        this.userName = userName;
        this.userId = userId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in AtPersonKeyWord(Parcel); userId comes before
        // userName here, unlike the field order.
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.type);
    }

    protected AtPersonKeyWord(Parcel in) {
        this.start = in.readInt();
        this.end = in.readInt();
        this.userId = in.readString();
        this.userName = in.readString();
        this.type = in.readInt();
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
