/*
 * Holds fourteen public String fields that describe one file: its name and dimensions, shooting
 * details, and a video url and id. The class implements Parcelable. Because every field is a
 * String, even the width and height, the parcel format is just fourteen writeString calls read
 * back with readString.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ReleaseImgChild implements Parcelable {

    public String fileName;
    public String fileW;
    public String fileH;
    public String shootaddr;
    public String shootXY;
    public String cameraInfo;
    public String ev;
    public String focalLength;
    public String aperture;
    public String shutter;
    public String iso;
    public String shootTime;
    public String videoUrl;
    public String videoId;

    /**
     * Leaves every field null until it is assigned directly.
     */
    public ReleaseImgChild() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, and the Parcel constructor reads them in that same
     * order. Since every entry is a string, a misaligned pair would not fail when read but would
     * quietly put, say, fileH into fileW, so both lists must stay identical.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.fileW);
        dest.writeString(this.fileH);
        dest.writeString(this.shootaddr);
        dest.writeString(this.shootXY);
        dest.writeString(this.cameraInfo);
        dest.writeString(this.ev);
        dest.writeString(this.focalLength);
        dest.writeString(this.aperture);
        dest.writeString(this.shutter);
        dest.writeString(this.iso);
        dest.writeString(this.shootTime);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoId);
    }

    public ReleaseImgChild(Parcel in) {
        this.fileName = in.readString();
        this.fileW = in.readString();
        this.fileH = in.readString();
        this.shootaddr = in.readString();
        this.shootXY = in.readString();
        this.cameraInfo = in.readString();
        this.ev = in.readString();
        this.focalLength = in.readString();
        this.aperture = in.readString();
        this.shutter = in.readString();
        this.iso = in.readString();
        this.shootTime = in.readString();
        this.videoUrl = in.readString();
        this.videoId = in.readString();
    }

    /**
     * Android finds this CREATOR by name; it delegates to the Parcel constructor or allocates an
     * empty array.
     */
    public static final Creator<ReleaseImgChild> CREATOR = new Creator<ReleaseImgChild>() {
        @Override
        public ReleaseImgChild createFromParcel(Parcel source) {
            return new ReleaseImgChild(source);
        }

        @Override
        public ReleaseImgChild[] newArray(int size) {
            return new ReleaseImgChild[size];
        }
    };
}
