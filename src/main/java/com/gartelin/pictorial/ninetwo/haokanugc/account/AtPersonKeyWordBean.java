/*
 * Holds one @-mention in a text: its start and end offsets, the mentioned user's id and name, and
 * a type. It moves between screens as a Parcelable and converts to and from DraftAtPersonKeyWord
 * for drafts. The parcel carries five fields; tag travels neither through the parcel nor to or
 * from a draft.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftAtPersonKeyWord;

public class AtPersonKeyWordBean implements Parcelable {
    public int start = 0, end = 0;
    public String userId, userName;
    public int type = 0;

    public String tag;

    public AtPersonKeyWordBean(int start, int end, String userName, String userId) {
        this.start = start;
        this.end = end;
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * String.valueOf on start forces string concatenation; without it, start + end would be added
     * as numbers. Example: start 3, end 8, userId "42", userName "amy", type 0 give "3842amy0",
     * not a string starting with 11.
     */
    public String buildKey() {
        return String.valueOf(start) + end + userId + userName + type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public DraftAtPersonKeyWord toDraftWord() {
        DraftAtPersonKeyWord word = new DraftAtPersonKeyWord();
        word.start = start;
        word.end = end;
        word.userId = userId;
        word.userName = userName;
        word.type = type;
        // The draft's id is the same key, so two mentions with identical fields get identical ids.
        word.personkeyword_id = buildKey();
        return word;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order start, end, userId, userName, type; the Parcel constructor reads in
        // exactly this order, and both must change together.
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(type);
    }

    public AtPersonKeyWordBean(Parcel in) {
        start = in.readInt();
        end = in.readInt();
        userId = in.readString();
        userName = in.readString();
        type = in.readInt();
    }

    public static final Creator<AtPersonKeyWordBean> CREATOR = new Creator<AtPersonKeyWordBean>() {
        @Override
        public AtPersonKeyWordBean createFromParcel(Parcel in) {
            return new AtPersonKeyWordBean(in);
        }

        @Override
        public AtPersonKeyWordBean[] newArray(int size) {
            return new AtPersonKeyWordBean[size];
        }
    };

    /**
     * Copies the five fields back from a draft; personkeyword_id is not read, and tag stays null.
     */
    public AtPersonKeyWordBean(DraftAtPersonKeyWord draft) {
        this.start = draft.start;
        this.end = draft.end;
        this.userId = draft.userId;
        this.userName = draft.userName;
        type = draft.type;
    }
}
