/*
 * Holds one row of the table_wallpaper_settings table and can also be passed between Android
 * components as a Parcelable. ORMLite builds instances through the no-argument constructor and
 * reads and writes the annotated private fields directly. writeToParcel and the Parcel constructor
 * carry the same nine fields in the same order, and CREATOR is how Android rebuilds the object
 * from a parcel.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_wallpaper_settings")
public class DBWallpaperSettingsQueryImage implements Parcelable {

    /**
     * Primary key of the table, so the table holds at most one row for each login user id.
     */
    @DatabaseField(id = true)
    private String currentLoginUserId;

    @DatabaseField
    private int userId;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String content;
    @DatabaseField
    private int imageId;
    @DatabaseField
    private String imageUrl;
    @DatabaseField
    private String md5;
    @DatabaseField
    private long fileSize;
    @DatabaseField
    private long score;



    public String getContent() {
        return content;
    }

    public String getCurrentLoginUserId() {
        return currentLoginUserId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMd5() {
        return md5;
    }

    public long getScore() {
        return score;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentLoginUserId(String currentLoginUserId) {
        this.currentLoginUserId = currentLoginUserId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads query results.
     * Until values are set, the strings are null and the numbers are 0.
     */
    public DBWallpaperSettingsQueryImage() {
    }


    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly. A Parcel is read
        // back as a plain sequence, so adding, dropping or swapping one write shifts every later
        // read; for example, userName would end up holding the content value.
        dest.writeString(this.currentLoginUserId);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.content);
        dest.writeInt(this.imageId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.md5);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.score);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them. A null string that was
     * written comes back as null, so unset text fields survive the round trip.
     */
    public DBWallpaperSettingsQueryImage(Parcel in) {
        this.currentLoginUserId = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.content = in.readString();
        this.imageId = in.readInt();
        this.imageUrl = in.readString();
        this.md5 = in.readString();
        this.fileSize = in.readLong();
        this.score = in.readLong();
    }

    /**
     * The Parcelable contract requires this static field. Android looks it up by name to rebuild
     * single instances and arrays when reading a parcel.
     */
    public static final Parcelable.Creator<DBWallpaperSettingsQueryImage> CREATOR = new Parcelable.Creator<DBWallpaperSettingsQueryImage>() {
        @Override
        public DBWallpaperSettingsQueryImage createFromParcel(Parcel source) {
            return new DBWallpaperSettingsQueryImage(source);
        }

        @Override
        public DBWallpaperSettingsQueryImage[] newArray(int size) {
            return new DBWallpaperSettingsQueryImage[size];
        }
    };

}
