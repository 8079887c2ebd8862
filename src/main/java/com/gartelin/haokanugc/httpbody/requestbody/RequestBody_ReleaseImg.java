/*
 * Request body for publishing an image post. It holds the cover file and its size, shooting
 * metadata, one Child per image file, location and region strings, the lock-image fields and the
 * at-person keywords in contentExtra. It is Parcelable, so it can pass between Android components.
 * writeToParcel and the Parcel constructor move the fields strictly by position, and CREATOR calls
 * that constructor. Child follows the same pattern for each file.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;

import java.util.ArrayList;
import java.util.List;

public class RequestBody_ReleaseImg implements Parcelable {

    public String userId;
    public String token;
    public String content;
    public String coverFileName;//封面图片
    public int coverW;//封面的宽
    public int coverH;//封面的高
    public String shootaddr;//拍摄地址，城市
    public String shootXY;//拍摄地址，经纬度
    public String cameraInfo;//相机型号
    public String ev;//曝光
    public String focalLength;//焦距
    public String shootTime;//拍摄时间
    /**
     * After unparceling this is never null, because the Parcel constructor always allocates a
     * fresh ArrayList before reading into it.
     */
    public List<Child> list;
    public String lanlon;
    public String addr;
    public String poiTitle;

    public String country;//国家
    public String province;//省份
    public String city;//城市
    public String county;//区县
    public String lockImgUrl;
    public String lockImgIndex;
    public String lockImgX;
    public String lockImgY;
    public String lockImgW;
    public String lockImgH;

    /**
     * Written with writeTypedList, so elements are written without class names and must be rebuilt
     * through AtPersonKeyWord.CREATOR.
     */
    public List<AtPersonKeyWord> contentExtra;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.token);
        dest.writeString(this.content);
        dest.writeString(this.coverFileName);
        // The cover size goes out with writeInt, so the constructor must call readInt at these
        // same two positions.
        dest.writeInt(this.coverW);
        dest.writeInt(this.coverH);
        dest.writeString(this.shootaddr);
        dest.writeString(this.shootXY);
        dest.writeString(this.cameraInfo);
        dest.writeString(this.ev);
        dest.writeString(this.focalLength);
        dest.writeString(this.shootTime);
        // writeList goes through Parcel's generic value writer, which is why the reader passes
        // Child's class loader.
        dest.writeList(this.list);
        dest.writeString(this.lanlon);
        dest.writeString(this.addr);
        dest.writeString(this.poiTitle);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.lockImgUrl);
        dest.writeString(this.lockImgIndex);
        dest.writeString(this.lockImgX);
        dest.writeString(this.lockImgY);
        dest.writeString(this.lockImgW);
        dest.writeString(this.lockImgH);
        dest.writeTypedList(this.contentExtra);
    }

    public RequestBody_ReleaseImg() {
    }

    /**
     * Mirrors writeToParcel exactly; for example, coverW is the fifth value read, after userId,
     * token, content and coverFileName, just as it is the fifth written.
     */
    protected RequestBody_ReleaseImg(Parcel in) {
        this.userId = in.readString();
        this.token = in.readString();
        this.content = in.readString();
        this.coverFileName = in.readString();
        this.coverW = in.readInt();
        this.coverH = in.readInt();
        this.shootaddr = in.readString();
        this.shootXY = in.readString();
        this.cameraInfo = in.readString();
        this.ev = in.readString();
        this.focalLength = in.readString();
        this.shootTime = in.readString();
        // readList fills the list it is given rather than returning one, so the list must exist
        // first.
        this.list = new ArrayList<Child>();
        in.readList(this.list, Child.class.getClassLoader());
        this.lanlon = in.readString();
        this.addr = in.readString();
        this.poiTitle = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.lockImgUrl = in.readString();
        this.lockImgIndex = in.readString();
        this.lockImgX = in.readString();
        this.lockImgY = in.readString();
        this.lockImgW = in.readString();
        this.lockImgH = in.readString();
        this.contentExtra = in.createTypedArrayList(AtPersonKeyWord.CREATOR);
    }

    /**
     * Android rebuilds instances through CREATOR: createFromParcel delegates to the protected
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<RequestBody_ReleaseImg> CREATOR = new Creator<RequestBody_ReleaseImg>() {
        @Override
        public RequestBody_ReleaseImg createFromParcel(Parcel source) {
            return new RequestBody_ReleaseImg(source);
        }

        @Override
        public RequestBody_ReleaseImg[] newArray(int size) {
            return new RequestBody_ReleaseImg[size];
        }
    };

    public static class Child implements Parcelable {
        public String fileName;
        /**
         * Width and height travel as strings here, unlike the outer coverW and coverH ints.
         */
        public String fileW;
        public String fileH;
        public String shootaddr;//拍摄地址，城市
        public String shootXY;//拍摄地址，经纬度
        public String cameraInfo;//相机型号
        public String ev;//曝光
        public String focalLength;//焦距
        public String shootTime;//拍摄时间

        @Override
        public int describeContents() {
            return 0;
        }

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
            dest.writeString(this.shootTime);
        }

        public Child() {
        }

        /**
         * Reads the nine strings in write order; since all are strings, a mismatch would not fail
         * but would put values in the wrong fields.
         */
        protected Child(Parcel in) {
            this.fileName = in.readString();
            this.fileW = in.readString();
            this.fileH = in.readString();
            this.shootaddr = in.readString();
            this.shootXY = in.readString();
            this.cameraInfo = in.readString();
            this.ev = in.readString();
            this.focalLength = in.readString();
            this.shootTime = in.readString();
        }

        public static final Creator<Child> CREATOR = new Creator<Child>() {
            @Override
            public Child createFromParcel(Parcel source) {
                return new Child(source);
            }

            @Override
            public Child[] newArray(int size) {
                return new Child[size];
            }
        };
    }
}
