/*
 * Holds one album record as a network response body (it extends BaseResultBody) and lets it cross
 * a Parcel. The private fields have plain getters and setters, while isOwner and albumStyle are
 * public and used directly. writeToParcel and the Parcel constructor are a pair: the constructor
 * must read exactly the fields that were written, with the same types and in the same order, or
 * every later value shifts into the wrong field.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class PersonalCenterAlbumInfoBean extends BaseResultBody implements Parcelable {

    private int userId;//用户UID
    private int albumId;//专辑ID
    private String albumUrl;//作者ID作为封面
    private int isRlease;//是否发布
    private int isLsVisable;//是否可见
    private String albumName;//专辑名
    private int albumUserCount;//专辑人数
    private int albumImageCount;//图片数量
    private int albumAuthority;//专辑权限：0不允许投稿；1允许投稿并审核，2允许投稿不需要审核
    private int albumUserId;//专辑作者ID
    private String albumUserName;//专辑作者昵称
    private String albumUserUrl;//专辑作者头像
    private int isSub;//是否关注
    private int isJoin;//是否在专辑中
    private int albumUrlType;//专辑封面类型，0：普通封面、1：聚合封面
    /**
     * Public with no getter or setter, unlike the private fields above, so callers read and write
     * it directly; it is still carried through the parcel.
     */
    public int isOwner;//是否是owner
    public int albumStyle; //专辑样式   0和1自定义 不带渐变  >1的带渐变
    private List<String> albumUrls;//聚合封面url图

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public int getIsRlease() {
        return isRlease;
    }

    public void setIsRlease(int isRlease) {
        this.isRlease = isRlease;
    }

    public int getIsLsVisable() {
        return isLsVisable;
    }

    public void setIsLsVisable(int isLsVisable) {
        this.isLsVisable = isLsVisable;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getAlbumUserCount() {
        return albumUserCount;
    }

    public void setAlbumUserCount(int albumUserCount) {
        this.albumUserCount = albumUserCount;
    }

    public int getAlbumImageCount() {
        return albumImageCount;
    }

    public void setAlbumImageCount(int albumImageCount) {
        this.albumImageCount = albumImageCount;
    }

    public int getAlbumAuthority() {
        return albumAuthority;
    }

    public void setAlbumAuthority(int albumAuthority) {
        this.albumAuthority = albumAuthority;
    }

    public int getAlbumUserId() {
        return albumUserId;
    }

    public void setAlbumUserId(int albumUserId) {
        this.albumUserId = albumUserId;
    }

    public String getAlbumUserName() {
        return albumUserName;
    }

    public void setAlbumUserName(String albumUserName) {
        this.albumUserName = albumUserName;
    }

    public String getAlbumUserUrl() {
        return albumUserUrl;
    }

    public void setAlbumUserUrl(String albumUserUrl) {
        this.albumUserUrl = albumUserUrl;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getAlbumUrlType() {
        return albumUrlType;
    }

    public void setAlbumUrlType(int albumUrlType) {
        this.albumUrlType = albumUrlType;
    }

    public List<String> getAlbumUrls() {
        return albumUrls;
    }

    public void setAlbumUrls(List<String> albumUrls) {
        this.albumUrls = albumUrls;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only case this flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 18 values: ints with writeInt, strings with writeString, and the cover URL list last.
     * This order is the wire format shared with the Parcel constructor, so a new field has to be
     * written here and read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeInt(this.albumId);
        dest.writeString(this.albumUrl);
        dest.writeInt(this.isRlease);
        dest.writeInt(this.isLsVisable);
        dest.writeString(this.albumName);
        dest.writeInt(this.albumUserCount);
        dest.writeInt(this.albumImageCount);
        dest.writeInt(this.albumAuthority);
        dest.writeInt(this.albumUserId);
        dest.writeString(this.albumUserName);
        dest.writeString(this.albumUserUrl);
        dest.writeInt(this.isSub);
        dest.writeInt(this.isJoin);
        dest.writeInt(this.albumUrlType);
        // albumStyle goes before isOwner even though isOwner is declared first; the constructor
        // reads them in this same order, so the two lines must only ever be swapped together.
        dest.writeInt(this.albumStyle);
        dest.writeInt(this.isOwner);
        dest.writeStringList(this.albumUrls);
    }

    /**
     * Leaves every int at 0 and every reference, including albumUrls, at null until the setters or
     * public fields are used.
     */
    public PersonalCenterAlbumInfoBean() {
    }

    /**
     * Rebuilds the object from data produced by writeToParcel, taking each value in the written
     * order.
     */
    public PersonalCenterAlbumInfoBean(Parcel in) {
        this.userId = in.readInt();
        this.albumId = in.readInt();
        this.albumUrl = in.readString();
        this.isRlease = in.readInt();
        this.isLsVisable = in.readInt();
        this.albumName = in.readString();
        this.albumUserCount = in.readInt();
        this.albumImageCount = in.readInt();
        this.albumAuthority = in.readInt();
        this.albumUserId = in.readInt();
        this.albumUserName = in.readString();
        this.albumUserUrl = in.readString();
        this.isSub = in.readInt();
        this.isJoin = in.readInt();
        this.albumUrlType = in.readInt();
        this.albumStyle = in.readInt();
        this.isOwner = in.readInt();
        // createStringArrayList builds a new ArrayList, so the rebuilt object does not share its
        // list with the one that was written.
        this.albumUrls = in.createStringArrayList();
    }

    /**
     * Android finds this static CREATOR by name when unparceling; createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<PersonalCenterAlbumInfoBean> CREATOR = new Parcelable.Creator<PersonalCenterAlbumInfoBean>() {
        @Override
        public PersonalCenterAlbumInfoBean createFromParcel(Parcel source) {
            return new PersonalCenterAlbumInfoBean(source);
        }

        @Override
        public PersonalCenterAlbumInfoBean[] newArray(int size) {
            return new PersonalCenterAlbumInfoBean[size];
        }
    };
}
