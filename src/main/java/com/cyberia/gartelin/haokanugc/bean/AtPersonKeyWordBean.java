/*
 * Holds a start–end range with a user id, user name and type, and converts it to and from a Parcel
 * and the DraftAtPersonKeyWord database bean. The id field is not parcelled and is not read back
 * from the database bean; getId derives a key from the other fields each time it is called.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftAtPersonKeyWord;

public class AtPersonKeyWordBean implements Parcelable {
    public int start = 0;
    public int end = 0;
    public String userId;
    public String userName;
    public int type = 0;
    public String id;

    public AtPersonKeyWordBean(int start, int end, String userName, String userId) {
        this.start = start;
        this.end = end;
        this.userName = userName;
        this.userId = userId;
    }

    /**
     * Concatenates the fields without separators and never reads the id field, so setId has no
     * effect on the result. For example, start 3, end 10, userId "u1", userName "x" and type 0
     * give "310u1x0", and a null userId appears as "null".
     */
    public String getId() {
        return String.valueOf(start) + String.valueOf(end) + userId + userName + type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DraftAtPersonKeyWord transformToDBData() {
        DraftAtPersonKeyWord dbBean = new DraftAtPersonKeyWord();
        dbBean.start = start;
        dbBean.end = end;
        dbBean.userId = userId;
        dbBean.userName = userName;
        dbBean.type = type;
        // Stores the derived key, so the saved record carries the same id the bean would compute
        // again after being rebuilt through the constructor that takes the database bean.
        dbBean.personkeyword_id = getId();
        return dbBean;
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

    public AtPersonKeyWordBean(Parcel in) {
        start = in.readInt();
        end = in.readInt();
        userId = in.readString();
        userName = in.readString();
        type = in.readInt();
    }

    public AtPersonKeyWordBean(DraftAtPersonKeyWord dbBean) {
        start = dbBean.start;
        end = dbBean.end;
        userId = dbBean.userId;
        userName = dbBean.userName;
        type = dbBean.type;
    }

}
