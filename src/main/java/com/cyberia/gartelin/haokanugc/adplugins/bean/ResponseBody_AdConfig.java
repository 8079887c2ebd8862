/*
 * Models an ad-configuration response: a status plus a list of per-page results. Each result holds
 * a page id, an advance value and a list of ad-source entries. Each entry names an ad company,
 * lists typed groups of ad ids and carries numeric settings such as interval, max count, weight,
 * cache count and expiry. The three nested config types implement Parcelable, so they can be
 * passed through a Parcel. Each of their Parcel constructors must read fields in exactly the order
 * its writeToParcel writes them. PageInfoDetail is a separate page-level record that is not
 * parcelable.
 */
package com.cyberia.gartelin.haokanugc.adplugins.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import androidx.annotation.Nullable;

/**
 * The outer response is a plain bean, not Parcelable; only its nested result types can travel in a
 * Parcel.
 */
public class ResponseBody_AdConfig{


    private int status;
    /**
     * Stays null until set, so callers should check it before iterating.
     */
    private List<AdConfigResult> result;



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AdConfigResult> getResult() {
        return result;
    }

    public void setResult(List<AdConfigResult> result) {
        this.result = result;
    }


    /**
     * One page's ad setup, keyed by pageId, with its ad-source entries in content.
     */
    public static class AdConfigResult implements Parcelable{

        private int pageId;
        private int advance;
        private List<AdInfoDetail> content;

        /**
         * Reads pageId, advance, then the typed list, matching writeToParcel; swapping any two
         * reads would assign values to the wrong fields. If a null list was written,
         * createTypedArrayList gives back null.
         */
        public AdConfigResult(Parcel in) {
            pageId = in.readInt();
            advance = in.readInt();
            content = in.createTypedArrayList(AdInfoDetail.CREATOR);
        }

        /**
         * Android locates this public static final field by the name CREATOR when unparcelling, so
         * it must keep that name.
         */
        public static final Creator<AdConfigResult> CREATOR = new Creator<AdConfigResult>() {
            @Override
            public AdConfigResult createFromParcel(Parcel in) {
                return new AdConfigResult(in);
            }

            @Override
            public AdConfigResult[] newArray(int size) {
                return new AdConfigResult[size];
            }
        };

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public int getAdvance() {
            return advance;
        }

        public void setAdvance(int advance) {
            this.advance = advance;
        }

        public List<AdInfoDetail> getContent() {
            return content;
        }

        public void setContent(List<AdInfoDetail> content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pageId);
            dest.writeInt(advance);
            // Each AdInfoDetail in content is flattened through its own writeToParcel.
            dest.writeTypedList(content);
        }
    }

    /**
     * One ad-source entry for a page, identified for equality purposes by index alone.
     */
    public static class AdInfoDetail implements Parcelable {
        private String adCompany;
        private List<AdCompanyDetail> adType;
        private int interval;
        private int maxAdNum;
        private int weight;
        private int cacheCount;
        private int timeInterval;
        private int cacheExpire;
        private int index;


        public String getAdCompany() {
            return adCompany;
        }

        public void setAdCompany(String adCompany) {
            this.adCompany = adCompany;
        }

        public List<AdCompanyDetail> getAdType() {
            return adType;
        }

        public void setAdType(List<AdCompanyDetail> adType) {
            this.adType = adType;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public int getMaxAdNum() {
            return maxAdNum;
        }

        public void setMaxAdNum(int maxAdNum) {
            this.maxAdNum = maxAdNum;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getCacheCount() {
            return cacheCount;
        }

        public void setCacheCount(int cacheCount) {
            this.cacheCount = cacheCount;
        }

        public int getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(int timeInterval) {
            this.timeInterval = timeInterval;
        }

        public int getCacheExpire() {
            return cacheExpire;
        }

        public void setCacheExpire(int cacheExpire) {
            this.cacheExpire = cacheExpire;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o){
                return true;
            }
            if (o == null || getClass() != o.getClass()) return false;
            AdInfoDetail another = (AdInfoDetail)o;
            // Only index is compared: two entries with index 3 but different companies or weights
            // are equal, so list contains/remove or a HashSet treats them as the same entry.
            return index == another.index;
        }

        @Override
        public int hashCode() {
            return Objects.hash(index);
        }

        /**
         * Reads nine values in the same order writeToParcel writes them: company, type list, then
         * the seven ints ending with index. Adding a field means adding it at the same position on
         * both sides.
         */
        public AdInfoDetail(Parcel in) {
            adCompany = in.readString();
            adType = in.createTypedArrayList(AdCompanyDetail.CREATOR);
            interval = in.readInt();
            maxAdNum = in.readInt();
            weight = in.readInt();
            cacheCount = in.readInt();
            timeInterval = in.readInt();
            cacheExpire = in.readInt();
            index = in.readInt();
        }

        public static final Creator<AdInfoDetail> CREATOR = new Creator<AdInfoDetail>() {
            @Override
            public AdInfoDetail createFromParcel(Parcel in) {
                return new AdInfoDetail(in);
            }

            @Override
            public AdInfoDetail[] newArray(int size) {
                return new AdInfoDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(adCompany);
            dest.writeTypedList(adType);
            dest.writeInt(interval);
            dest.writeInt(maxAdNum);
            dest.writeInt(weight);
            dest.writeInt(cacheCount);
            dest.writeInt(timeInterval);
            dest.writeInt(cacheExpire);
            dest.writeInt(index);
        }
    }

    /**
     * A typed group of ad ids; type is a string label and adId the list of ids for it.
     */
    public static class AdCompanyDetail implements Parcelable {
        private String type;
        private List<String> adId;

        public AdCompanyDetail(Parcel in) {
            type = in.readString();
            // createStringArrayList is the reading counterpart of writeStringList used in
            // writeToParcel.
            adId = in.createStringArrayList();
        }

        public static final Creator<AdCompanyDetail> CREATOR = new Creator<AdCompanyDetail>() {
            @Override
            public AdCompanyDetail createFromParcel(Parcel in) {
                return new AdCompanyDetail(in);
            }

            @Override
            public AdCompanyDetail[] newArray(int size) {
                return new AdCompanyDetail[size];
            }
        };

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getAdId() {
            return adId;
        }

        public void setAdId(List<String> adId) {
            this.adId = adId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeStringList(adId);
        }
    }

    /**
     * A non-static inner class, so creating one needs an enclosing ResponseBody_AdConfig instance
     * (outer.new PageInfoDetail()). It is not Parcelable.
     */
    public class PageInfoDetail implements Comparable<PageInfoDetail>{
        private int pageId;
        private int interval;
        private int maxAdNum;
        private int startCursor;//广告起始位置

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public int getMaxAdNum() {
            return maxAdNum;
        }

        public void setMaxAdNum(int maxAdNum) {
            this.maxAdNum = maxAdNum;
        }

        public int getStartCursor() {
            return startCursor;
        }

        public void setStartCursor(int startCursor) {
            this.startCursor = startCursor;
        }

        @Override
        public int compareTo(PageInfoDetail o) {
            // Every pair compares as equal. A stable sort such as Collections.sort therefore
            // leaves the order unchanged, and a TreeSet would keep only the first one added.
            return 0;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Two PageInfoDetail objects match on pageId alone. For null or any other type,
            // Object.equals runs, and that can only be false because obj is not this.
            if(obj instanceof PageInfoDetail){
                PageInfoDetail another = (PageInfoDetail) obj;
                return another.pageId == this.pageId;
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Hashes pageId alone, which keeps it consistent with equals.
            return Objects.hash(pageId);
        }
    }
}
