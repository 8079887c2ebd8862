/*
 * Carries one upload draft between Android components through a Parcel: its text, the chosen
 * images, the @-mentions and the location fields. writeToParcel and the Parcel constructor must
 * use the same field order, because Parcel reads are positional. That order is desc, imgList,
 * draftId, extraKeyWord, latlong, addr, poiTitle, country, province, city, county. CREATOR lets
 * the framework rebuild instances from that stream.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.List;

public class UploadBean implements Parcelable {
    public String draftId;  // 草稿id
    public String desc;    // 输入框文字内容
    public List<SelectImgBean> imgList;  // 添加的图片

    public String country;
    public String province;

    public String city;
    public String county;//区或县
    public String addr;  // 地址地点
    public String poiTitle;
    public String latlong;
    // @的时候用
    public List<AtPersonKeyWord> extraKeyWord;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        // writeTypedList accepts a null list and createTypedArrayList then returns null, so an
        // unset imgList comes back as null, not as an empty list.
        dest.writeTypedList(this.imgList);
        dest.writeString(this.draftId);
        dest.writeTypedList(this.extraKeyWord);
        dest.writeString(this.latlong);
        dest.writeString(this.addr);
        dest.writeString(this.poiTitle);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
    }

    public UploadBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go in at the
     * same position in both methods or every later field shifts.
     */
    protected UploadBean(Parcel in) {
        this.desc = in.readString();
        this.imgList = in.createTypedArrayList(SelectImgBean.CREATOR);
        this.draftId = in.readString();
        this.extraKeyWord = in.createTypedArrayList(AtPersonKeyWord.CREATOR);
        this.latlong = in.readString();
        this.addr = in.readString();
        this.poiTitle = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
    }

    public static final Parcelable.Creator<UploadBean> CREATOR = new Parcelable.Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel source) {
            return new UploadBean(source);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };
}
