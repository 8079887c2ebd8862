/*
 * A Parcelable record of one mention or tag keyword in text, made of a start/end range, a type, a
 * name and an id. It converts to and from DraftAtPersonKeyWord for draft storage, and it writes
 * the same five fields to a Parcel. The id field is carried by neither path: getId derives a key
 * from the other fields.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchperson;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftAtPersonKeyWord;

public class AtPersonKeyWord implements Parcelable {
    public int start = 0;
    public int end = 0;
    public int type=0;//0人，1标签

    public String userName;
    public String userId;

    public String id;

    /**
     * The postNo argument is stored as userId. Type stays 0, which marks a person.
     */
    public AtPersonKeyWord(int start, int end, String userName, String postNo) {
        this.start = start;
        this.end = end;
        this.userName = userName;
        this.userId = postNo;
    }

    public String getId() {
        // The key is the fields joined with no separator. For example, start 3, end 8, userId
        // "42", userName "name" and type 0 give "3842name0".
        String keyWordId = String.valueOf(start) + end + userId + userName+type;
        return keyWordId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DraftAtPersonKeyWord transformToDBData() {
        DraftAtPersonKeyWord keyword = new DraftAtPersonKeyWord();
        keyword.start = start;
        keyword.end = end;
        keyword.userId = userId;
        keyword.userName = userName;
        keyword.type=type;
        // The stored key is recomputed from the fields, not taken from the id field.
        keyword.personkeyword_id = getId();

        return keyword;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(type);
    }

    public AtPersonKeyWord(Parcel in) {
        start = in.readInt();
        end = in.readInt();
        userId = in.readString();
        userName = in.readString();
        type=in.readInt();
    }

    /**
     * Copies the same five fields back from a draft row, leaving id null.
     */
    public AtPersonKeyWord(DraftAtPersonKeyWord draftAtPersonKeyWord) {
        this.start = draftAtPersonKeyWord.start;
        this.end = draftAtPersonKeyWord.end;
        this.userId = draftAtPersonKeyWord.userId;
        this.userName = draftAtPersonKeyWord.userName;
        this.type=draftAtPersonKeyWord.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when rebuilding the object from a Parcel.
     */
    public static final Creator<AtPersonKeyWord> CREATOR = new Creator<AtPersonKeyWord>() {
        @Override
        public AtPersonKeyWord createFromParcel(Parcel in) {
            return new AtPersonKeyWord(in);
        }

        @Override
        public AtPersonKeyWord[] newArray(int size) {
            return new AtPersonKeyWord[size];
        }
    };

}
