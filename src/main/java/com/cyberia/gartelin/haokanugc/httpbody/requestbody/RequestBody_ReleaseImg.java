/*
 * Holds a request for publishing images or a video and lets it travel between Android components
 * as a Parcelable. writeToParcel writes the top-level fields in a fixed order, writing each Child
 * of list through Child.writeToParcel. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order. A Parcel stores no field names, so the write order and the read order
 * must match exactly. Changing a field means changing both methods at the same position.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;

import java.util.List;

/**
 * 描述：发布图片、视频的body，注意要区分下是否隐私锁图
 */
public class RequestBody_ReleaseImg implements Parcelable {
    public String userId;
    public String token;

    public String content;
    public String coverFileName;
    public int    coverW;
    public int    coverH;

    public String    shootaddr;
    public String    shootXY;
    public String    cameraInfo;
    public String    ev;
    public String    focalLength;
    public String    aperture;
    public String    shutter;
    public String    iso;
    public String    shootTime;

    //所有图片list
    public List<Child> list;

    public String lanlon;
    public String addr;
    public String poiTitle;
    public String country;
    public String province;
    public String city;
    public String county;

    /***********  隐私锁图  **********/
    public String lockImgUrl;
    public String lockImgIndex;
    public String lockImgX;
    public String lockImgY;
    public String lockImgW;
    public String lockImgH;

    /**************视频字段***************/
    public boolean isVideo;
    public String  coverVideoUrl;
    public List<AtPersonKeyWordBean> contentExtra;
    /**
     * The Parcel constructor never sets this field, so a copy rebuilt from a Parcel always has
     * false here.
     */
    public boolean syncImageStorage;//不写入Parcel
    public boolean isMute;//视频是否静音
    public int workType;
    public int videoDuration;//视频时长
    public String authority;
    public String albumIds;

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor.
        // Swapping two writeString calls would swap their values silently on the other side.
        dest.writeString(this.userId);
        dest.writeString(this.token);
        dest.writeString(this.content);
        dest.writeString(this.coverFileName);
        dest.writeInt(this.coverW);
        dest.writeInt(this.coverH);
        dest.writeString(this.shootaddr);
        dest.writeString(this.shootXY);
        dest.writeString(this.cameraInfo);
        dest.writeString(this.ev);
        dest.writeString(this.focalLength);
        dest.writeString(this.aperture);
        dest.writeString(this.shutter);
        dest.writeString(this.iso);
        dest.writeString(this.shootTime);
        // writeTypedList writes the element count, then each Child's own fields. A null list is
        // written as a count of -1.
        dest.writeTypedList(this.list);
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
        // The boolean goes in as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverVideoUrl);
        // contentExtra elements are written by AtPersonKeyWordBean itself and rebuilt through
        // AtPersonKeyWordBean.CREATOR.
        dest.writeTypedList(this.contentExtra);
        // syncImageStorage is skipped between contentExtra and isMute, and the reader skips it at
        // the same point.
        dest.writeByte(this.isMute ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workType);
        dest.writeInt(this.videoDuration);
        dest.writeString(this.authority);
        dest.writeString(this.albumIds);
    }

    /**
     * No-argument constructor for filling the request field by field before it is sent.
     */
    public RequestBody_ReleaseImg() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Any reordering shifts every
     * later field.
     */
    public RequestBody_ReleaseImg(Parcel in) {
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
        this.aperture = in.readString();
        this.shutter = in.readString();
        this.iso = in.readString();
        this.shootTime = in.readString();
        this.list = in.createTypedArrayList(Child.CREATOR);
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
        this.isVideo = in.readByte() != 0;
        this.coverVideoUrl = in.readString();
        this.contentExtra = in.createTypedArrayList(AtPersonKeyWordBean.CREATOR);
        this.isMute = in.readByte() != 0;
        this.workType = in.readInt();
        this.videoDuration = in.readInt();
        this.authority = in.readString();
        this.albumIds = in.readString();
    }

    /**
     * The Parcelable framework finds this public static field by its name, so it must keep the
     * name CREATOR.
     */
    public static final Creator<RequestBody_ReleaseImg> CREATOR = new Creator<RequestBody_ReleaseImg>() {
        @Override
        public RequestBody_ReleaseImg createFromParcel(Parcel source) {
            return new RequestBody_ReleaseImg(source);
        }

        @Override
        public RequestBody_ReleaseImg[] newArray(int size) {
            // Returns an array of the given length with every slot null.
            return new RequestBody_ReleaseImg[size];
        }
    };

    /**
     * One file entry in list, holding its size and shooting details plus video url and id. It
     * parcels its own fields in a fixed order.
     */
    public static class Child implements Parcelable {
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes must match the reads in Child(Parcel) one for one.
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

        public Child() {
        }

        public Child(Parcel in) {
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
