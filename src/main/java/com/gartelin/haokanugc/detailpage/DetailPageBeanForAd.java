/*
 * Extends the detail item with ad data: a config bean, a list of configs, a wrapped page bean, an
 * ad position, a render holder and a removal flag. Parceling writes the parent's fields first and
 * then appends mAdConfigBeans and mPageBean, so of the ad fields only those two survive a round
 * trip.
 */
package com.gartelin.haokanugc.detailpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.adsystem.base.AdViewGenerateBase;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 详情页展示的内容，带广告信息的子类
 */
public class DetailPageBeanForAd extends DetailPageBean {

    public AdConfigBean mAdConfigBean;

    //广告位置
    public int mPosition;

    //渲染feeds广告的holder
    public AdViewGenerateBase.IadViewHolder mAdHolder;

    public boolean mIsRemoved;

    public List<AdConfigBean> mAdConfigBeans = new ArrayList<>();
    public DetailPageBean mPageBean;

    public DetailPageBeanForAd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the parent's sequence; the Parcel constructor reads them back in the same
        // order right after super(in).
        dest.writeList(this.mAdConfigBeans);
        dest.writeParcelable(this.mPageBean, flags);
    }

    protected DetailPageBeanForAd(Parcel in) {
        super(in);
        this.mAdConfigBeans = new ArrayList<AdConfigBean>();
        // readList is given AdConfigBean's class loader so it can locate that class while
        // rebuilding the elements.
        in.readList(this.mAdConfigBeans, AdConfigBean.class.getClassLoader());
        this.mPageBean = in.readParcelable(DetailPageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<DetailPageBeanForAd> CREATOR = new Parcelable.Creator<DetailPageBeanForAd>() {
        @Override
        public DetailPageBeanForAd createFromParcel(Parcel source) {
            return new DetailPageBeanForAd(source);
        }

        @Override
        public DetailPageBeanForAd[] newArray(int size) {
            return new DetailPageBeanForAd[size];
        }
    };
}
