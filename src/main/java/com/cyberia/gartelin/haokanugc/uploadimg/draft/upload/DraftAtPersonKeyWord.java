/*
 * Stores one keyword tied to a user, for table_draft_upload_personkeyword: its position range in
 * the text, the user's id, name and type, and a creation time. ORMLite persists every annotated
 * field, keyed by personkeyword_id. The Parcelable methods copy only the other six fields, in a
 * fixed order.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_draft_upload_personkeyword")
public class DraftAtPersonKeyWord implements Parcelable {
    /**
     * 草稿的个人关键字id
     */
    @DatabaseField(id = true)
    public String personkeyword_id;

    /**
     * 第一次出现该该关键字的位置
     */
    @DatabaseField
    public int start = 0;
    /**
     * 第一次出现该关键字的截止位(不包括end)
     */
    @DatabaseField
    public int end = 0;

    /**
     * Defaults to 0. This class defines no other values for it.
     */
    @DatabaseField
    public int type = 0;//该对象的用户类型

    @DatabaseField
    public long createTime;//创建时间

    @DatabaseField
    public String userId;
    @DatabaseField
    public String userName;

    /**
     * ORMLite creates rows through this constructor. start, end and type begin at 0.
     */
    public DraftAtPersonKeyWord() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // start and end form a half-open range. For example, start 3 and end 8 cover characters 3
        // through 7, a length of 5. personkeyword_id is not written, so an instance rebuilt from a
        // Parcel has a null id.
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.type);
        dest.writeLong(this.createTime);
    }

    /**
     * Reads the same six fields in the same order they were written. Fields absent from the Parcel
     * keep their Java defaults.
     */
    public DraftAtPersonKeyWord(Parcel in) {
        this.start = in.readInt();
        this.end = in.readInt();
        this.userId = in.readString();
        this.userName = in.readString();
        this.type = in.readInt();
        this.createTime = in.readLong();
    }

    public static final Creator<DraftAtPersonKeyWord> CREATOR = new Creator<DraftAtPersonKeyWord>() {
        @Override
        public DraftAtPersonKeyWord createFromParcel(Parcel source) {
            return new DraftAtPersonKeyWord(source);
        }

        @Override
        public DraftAtPersonKeyWord[] newArray(int size) {
            return new DraftAtPersonKeyWord[size];
        }
    };
}
