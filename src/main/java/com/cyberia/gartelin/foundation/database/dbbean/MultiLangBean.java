/*
 * Stores one row of table_language for each langCode, holding a version number and a languageEntry
 * string. The same three fields can be passed between components as a Parcelable. ORMLite creates
 * instances through the no-argument constructor.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_language")
public class MultiLangBean implements Parcelable{

    @DatabaseField(id = true)
    private String langCode;

    @DatabaseField
    private int version;

    @DatabaseField
    private String languageEntry;

    /**
     * Never returns null: a null column or an unset field comes back as an empty string, so
     * callers can use string methods without a null check. The field itself stays null, and
     * getLanguageEntry below follows the same rule.
     */
    public String getLangCode() {
        return langCode==null?"":langCode;
    }

    public String getLanguageEntry() {
        return languageEntry==null?"":languageEntry;
    }

    public int getVersion() {
        return version;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setLanguageEntry(String languageEntry) {
        this.languageEntry = languageEntry;
    }

    public void setVersion(int updateTime) {
        this.version = updateTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order langCode, version, languageEntry. The Parcel constructor must read
        // in this same order, or values land in the wrong fields.
        dest.writeString(this.langCode);
        dest.writeInt(this.version);
        dest.writeString(this.languageEntry);
    }

    public MultiLangBean() {
    }

    public MultiLangBean(Parcel in) {
        this.langCode = in.readString();
        this.version = in.readInt();
        this.languageEntry = in.readString();
    }

    public static final Creator<MultiLangBean> CREATOR = new Creator<MultiLangBean>() {
        @Override
        public MultiLangBean createFromParcel(Parcel source) {
            return new MultiLangBean(source);
        }

        @Override
        public MultiLangBean[] newArray(int size) {
            return new MultiLangBean[size];
        }
    };
}
