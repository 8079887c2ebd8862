/*
 * Stores one language entry per langCode in table_language through ORMLite, and can also be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the three fields in one shared order, and the CREATOR field is what the framework uses to
 * rebuild instances.
 */
package com.cyberia.gartelin.foundation.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "table_language")
public class MultiLangBean implements Parcelable {

    @DatabaseField(id = true)
    public String langCode;

    @DatabaseField
    public int version;

    @DatabaseField
    public String languageEntry;

    /**
     * Returns an empty string instead of null, as getLanguageEntry also does; reading the public
     * field directly skips this substitution.
     */
    public String getLangCode() {
        return langCode == null ? "" : langCode;
    }

    public String getLanguageEntry() {
        return languageEntry == null ? "" : languageEntry;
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

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes langCode, version and languageEntry in that order; the Parcel constructor reads them
     * back in the same order, so a new field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.langCode);
        dest.writeInt(this.version);
        dest.writeString(this.languageEntry);
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-argument constructor that ORMLite needs to build rows.
     */
    public MultiLangBean() {
    }

    public MultiLangBean(Parcel in) {
        this.langCode = in.readString();
        this.version = in.readInt();
        this.languageEntry = in.readString();
    }

    /**
     * Parcelable requires this static field; newArray only allocates an empty array of the
     * requested size.
     */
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
