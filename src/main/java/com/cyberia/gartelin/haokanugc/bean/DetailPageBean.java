/*
 * Holds one feed or detail-page entry and moves it between Android components as a Parcelable. The
 * entry is an image work, an ad slot or a composite card, and its type decides which type lists
 * are filled. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * including the nested ChildImage and UserInfo lists and the recursive storyList, so any added or
 * reordered field must change in both places together. equals and hashCode key ad entries (types
 * 12, 14 and 15) by adIndex and every other entry by groupId. numOfBlank, isShowImageText and
 * adWrapper are not parceled and come back at their defaults after a round trip.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.adplugins.AdWrapper;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_WallPaperList;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DetailPageBean extends BaseResultBody implements Parcelable {

    public String groupId;
    public String title;
    public String content;
    public String url;
    public String originUrl;
    public String clickurl;
    public String shareUrl;
    public String authorId;
    public String authorName;
    public String authorUrl;
    public int vipLevel;
    public String vType;
    /**
     * Starts as an empty list so a bean from the no-arg constructor can be iterated at once. The
     * Parcel constructor replaces it with whatever was read, and that is null if a null list was
     * written.
     */
    public List<ChildImage> childs = new ArrayList<>();
    public int isFllow;

    public String smallUrl;
    public int width;
    public int height;

    // 收藏数
    public int collectNum;
    public int shareNum;
    public int commentNum;


    public String isCollect;
    /**
     * "0" is only the no-arg default. The Parcel constructor overwrites it with the written value,
     * even when that value is null.
     */
    public String isCollect2 = "0";
    public long createtime;
    public String videoUrl;
    public int collect2Num;

    public boolean isMute;//用来记录上一次在列表页播放时是否静音
    public List<AtPersonKeyWordBean> contentExtra;

    public int mItemH;//内存级，存放该item的高度
    public boolean mShowRecommend;//内存级，用于详情页由于item高度一样可以复用判断是否需要更新推荐内容

    // 条目的展示类型；12、14、15 为广告类条目，以 adIndex 作为唯一标识
    public int type;
    //以下根据具体组件，分别存放数据
    public List<BasePersonBean> type1List;
    public int type1initIndex;
    public List<SearchResultBean> type56List;
    public List<ResponseBody_CommentList.Comment> comments;
    public List<Item6RecommTagResultBean> type8List;// 可关注关键词，人，标签
    public int type8initIndex;

    // 拍摄参数
    public String shootAddr;
    public String shootXY;
    public String cameraInfo;
    public String ev;
    public String focalLength;
    public String aperture;
    public String shutter;
    public String iso;
    public String shootTime;
    public String lanlon;
    public String addr;
    public String poiTitle;
    public String transContent;
    public int strongPush;
    public String origin;


    public String tagId;
    public String tagName;
    public String tagUrl;
    public String tagImageCount; // 标签页中显示个数
    public boolean mIsCachedImage;
    public boolean mShowAddCommentLayout;
    public boolean mIsLoadedDetailInfo;
    public int mLoadedDetailStates; //选填，储存详情页已加载的模块


    public List<WallpaperItemInfo> topWallpaperList;
    public ResponseBody_WallPaperList topWallpaperBody;

    //故事列表字段
    public List<UserInfo> userUrl;
    public int showNum;
    public String latestFollower;
    public String latestFollowerId;
    public int workType;
    public List<DetailPageBean> storyList;
    public boolean isHasShowTip;
    public int downloadNum;

    //广告字段
    public String advId;
    public String advBtnText;
    public String advBtnColor;
    public String advBtnTextColor;
    public String linkType;
    public String advLink;
    public String advLinkScheme;
    /**
     * Reached only through the getters and setters below. It is written with writeStringList and
     * read back with createStringArrayList, so a null list stays null across a parcel.
     */
    private List<String> exposureLinks;
    private List<String> clickLinks;
    private boolean isLoadAdFailed;// 内存级
    /** Story image/text toggle (memory only, like isLoadAdFailed). */
    public boolean isShowImageText;
    /**
     * This is the identity of ad entries in equals and hashCode. Changing it while the bean sits
     * in a HashSet or is a HashMap key leaves the bean filed under its old hash.
     */
    private int adIndex;// 内存级
    private String recExt;
    private long storyExposureCurrentTime;
    private int authority;
    private String requestUserId;
    private int payStatus;
    private String payH5Url;
    /**
     * Not written to the parcel, so it is null on every bean built by the Parcel constructor.
     */
    public AdWrapper adWrapper;

    @Override
    public boolean equals(Object o) {
        // Returning false on null first keeps the getClass call below from dereferencing null.
        if (o == null) return false;
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain DetailPageBean.
        if (this.getClass() != o.getClass()) return false;
        DetailPageBean imageInfo = ((DetailPageBean) o);
        // An ad entry and a non-ad entry are never equal.
        boolean isAd = this.type == 12 || this.type == 15 || this.type == 14;
        // Both sides must fall on the same side of the ad test. For example, type 12 against type
        // 14 passes and goes on to compare adIndex, while type 12 against type 1 returns false
        // whatever their keys are.
        if (isAd != (imageInfo.type == 12||imageInfo.type == 15 ||imageInfo.type == 14)) return false;
        if (isAd) {
            // 广告类条目以adIndex作为唯一标识
            return Objects.equals(imageInfo.adIndex, this.adIndex);
        } else {
            // Two non-ad beans that both have a null groupId are equal, because
            // Objects.equals(null, null) is true.
            return Objects.equals(imageInfo.groupId, this.groupId);
        }

    }

    @Override
    public int hashCode() {
        // Uses the same ad test as equals, so beans that are equal always hash alike. The index
        // itself is the hash, so adIndex 3 gives 3.
        if (type == 12 || type == 15 || type == 14) {
            return adIndex;
        }
        // Objects.hashCode returns 0 for a null groupId, which fits equals treating two null ids
        // as equal.
        return Objects.hashCode(groupId);
    }

    /**
     * Not parceled, so a bean rebuilt from a Parcel always starts again at -1.
     */
    public int numOfBlank = -1;

    public DetailPageBean() {
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public boolean isLoadAdFailed() {
        return isLoadAdFailed;
    }

    public void setLoadAdFailed(boolean loadAdFailed) {
        isLoadAdFailed = loadAdFailed;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public long getStoryExposureCurrentTime() {
        return storyExposureCurrentTime;
    }

    public void setStoryExposureCurrentTime(long storyExposureCurrentTime) {
        this.storyExposureCurrentTime = storyExposureCurrentTime;
    }

    /**
     * Every read must match writeToParcel field for field, in order and in type. One skipped or
     * extra read shifts all later values. For example, collect2Num is read right after collectNum,
     * following the write order rather than the order the fields are declared in.
     */
    public DetailPageBean(Parcel in) {
        groupId = in.readString();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        originUrl = in.readString();
        clickurl = in.readString();
        shareUrl = in.readString();
        authorId = in.readString();
        authorName = in.readString();
        authorUrl = in.readString();
        vipLevel = in.readInt();
        vType = in.readString();
        // createTypedArrayList returns null when the writer wrote a null list, so childs can be
        // null here despite its initializer.
        childs = in.createTypedArrayList(ChildImage.CREATOR);
        isFllow = in.readInt();
        smallUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        collectNum = in.readInt();
        collect2Num = in.readInt();
        shareNum = in.readInt();
        commentNum = in.readInt();
        isCollect = in.readString();
        isCollect2 = in.readString();
        createtime = in.readLong();
        videoUrl = in.readString();
        // Booleans travel as a byte of 1 or 0, and any non-zero byte reads back as true.
        isMute = in.readByte() != 0;
        contentExtra = in.createTypedArrayList(AtPersonKeyWordBean.CREATOR);
        mItemH = in.readInt();
        mShowRecommend = in.readByte() != 0;
        type = in.readInt();
        type1List = in.createTypedArrayList(BasePersonBean.CREATOR);
        type1initIndex = in.readInt();
        type56List = in.createTypedArrayList(SearchResultBean.CREATOR);
        comments = in.createTypedArrayList(ResponseBody_CommentList.Comment.CREATOR);
        type8List = in.createTypedArrayList(Item6RecommTagResultBean.CREATOR);
        type8initIndex = in.readInt();
        shootAddr = in.readString();
        shootXY = in.readString();
        cameraInfo = in.readString();
        ev = in.readString();
        focalLength = in.readString();
        aperture = in.readString();
        shutter = in.readString();
        iso = in.readString();
        shootTime = in.readString();
        lanlon = in.readString();
        addr = in.readString();
        poiTitle = in.readString();
        transContent = in.readString();
        strongPush = in.readInt();
        origin = in.readString();
        tagId = in.readString();
        tagName = in.readString();
        tagUrl = in.readString();
        tagImageCount = in.readString();
        mIsCachedImage = in.readByte() != 0;
        mShowAddCommentLayout = in.readByte() != 0;
        mIsLoadedDetailInfo = in.readByte() != 0;
        mLoadedDetailStates = in.readInt();
        topWallpaperList = in.createTypedArrayList(WallpaperItemInfo.CREATOR);
        // Uses the response body class's own loader, which pairs with the writeParcelable call in
        // writeToParcel.
        topWallpaperBody = in.readParcelable(ResponseBody_WallPaperList.class.getClassLoader());
        userUrl = in.createTypedArrayList(UserInfo.CREATOR);
        showNum = in.readInt();
        latestFollower = in.readString();
        latestFollowerId = in.readString();
        workType = in.readInt();
        // Each story entry is itself a full DetailPageBean read through this class's CREATOR, so
        // nested entries carry the complete field set, and their own storyList too.
        storyList = in.createTypedArrayList(CREATOR);
        isHasShowTip = in.readByte() != 0;
        downloadNum = in.readInt();
        advId = in.readString();
        advBtnText = in.readString();
        advBtnColor = in.readString();
        advBtnTextColor = in.readString();
        linkType = in.readString();
        advLink = in.readString();
        advLinkScheme = in.readString();
        exposureLinks = in.createStringArrayList();
        clickLinks = in.createStringArrayList();
        isLoadAdFailed = in.readByte() != 0;
        adIndex = in.readInt();
        recExt = in.readString();
        storyExposureCurrentTime = in.readLong();
        authority = in.readInt();
        requestUserId = in.readString();
        payStatus = in.readInt();
        payH5Url = in.readString();
    }

    /**
     * One image inside a multi-image work, with its own size, cache flag and shooting parameters.
     * It is parceled as the childs list of the outer bean.
     */
    public static class ChildImage implements Parcelable {
        public String imgId;
        public String title;
        public String content;
        public String url;
        public String clickurl;
        public String smallUrl;
        public int width;
        public int height;
        public boolean mIsCachedImage;

        public String shootaddr;
        public String shootXY;
        public String cameraInfo;
        public String ev;
        public String focalLength;
        public String aperture;
        public String shutter;
        public String iso;
        public String shootTime;

        public ChildImage() {

        }

        /**
         * Reads strings, the two ints and then the cache flag byte in the same order that
         * writeToParcel below writes them.
         */
        public ChildImage(Parcel in) {
            imgId = in.readString();
            title = in.readString();
            content = in.readString();
            url = in.readString();
            clickurl = in.readString();
            smallUrl = in.readString();
            width = in.readInt();
            height = in.readInt();
            mIsCachedImage = in.readByte() != 0;
            shootaddr = in.readString();
            shootXY = in.readString();
            cameraInfo = in.readString();
            ev = in.readString();
            focalLength = in.readString();
            aperture = in.readString();
            shutter = in.readString();
            iso = in.readString();
            shootTime = in.readString();
        }

        /**
         * Used by the outer Parcel constructor when it rebuilds childs.
         */
        public static final Creator<ChildImage> CREATOR = new Creator<ChildImage>() {
            @Override
            public ChildImage createFromParcel(Parcel source) {
                return new ChildImage(source);
            }

            @Override
            public ChildImage[] newArray(int size) {
                return new ChildImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgId);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(url);
            dest.writeString(clickurl);
            dest.writeString(smallUrl);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeByte((byte) (mIsCachedImage ? 1 : 0));
            dest.writeString(shootaddr);
            dest.writeString(shootXY);
            dest.writeString(cameraInfo);
            dest.writeString(ev);
            dest.writeString(focalLength);
            dest.writeString(aperture);
            dest.writeString(shutter);
            dest.writeString(iso);
            dest.writeString(shootTime);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(originUrl);
        dest.writeString(clickurl);
        dest.writeString(shareUrl);
        dest.writeString(authorId);
        dest.writeString(authorName);
        dest.writeString(authorUrl);
        dest.writeInt(vipLevel);
        dest.writeString(vType);
        // writeTypedList accepts a null list and the reader returns null for it, so null lists
        // survive the round trip as null.
        dest.writeTypedList(childs);
        dest.writeInt(isFllow);
        dest.writeString(smallUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(collectNum);
        dest.writeInt(collect2Num);
        dest.writeInt(shareNum);
        dest.writeInt(commentNum);
        dest.writeString(isCollect);
        dest.writeString(isCollect2);
        dest.writeLong(createtime);
        dest.writeString(videoUrl);
        dest.writeByte((byte) (isMute ? 1 : 0));
        dest.writeTypedList(contentExtra);
        dest.writeInt(mItemH);
        dest.writeByte((byte) (mShowRecommend ? 1 : 0));
        dest.writeInt(type);
        dest.writeTypedList(type1List);
        dest.writeInt(type1initIndex);
        dest.writeTypedList(type56List);
        dest.writeTypedList(comments);
        dest.writeTypedList(type8List);
        dest.writeInt(type8initIndex);
        dest.writeString(shootAddr);
        dest.writeString(shootXY);
        dest.writeString(cameraInfo);
        dest.writeString(ev);
        dest.writeString(focalLength);
        dest.writeString(aperture);
        dest.writeString(shutter);
        dest.writeString(iso);
        dest.writeString(shootTime);
        dest.writeString(lanlon);
        dest.writeString(addr);
        dest.writeString(poiTitle);
        dest.writeString(transContent);
        dest.writeInt(strongPush);
        dest.writeString(origin);
        dest.writeString(tagId);
        dest.writeString(tagName);
        dest.writeString(tagUrl);
        dest.writeString(tagImageCount);
        dest.writeByte((byte) (mIsCachedImage ? 1 : 0));
        dest.writeByte((byte) (mShowAddCommentLayout ? 1 : 0));
        dest.writeByte((byte) (mIsLoadedDetailInfo ? 1 : 0));
        dest.writeInt(mLoadedDetailStates);
        dest.writeTypedList(topWallpaperList);
        dest.writeParcelable(topWallpaperBody, flags);
        dest.writeTypedList(userUrl);
        dest.writeInt(showNum);
        dest.writeString(latestFollower);
        dest.writeString(latestFollowerId);
        dest.writeInt(workType);
        // Each nested story bean is written through this same method, so deep story chains make
        // the parcel grow with every level.
        dest.writeTypedList(storyList);
        dest.writeByte((byte) (isHasShowTip ? 1 : 0));
        dest.writeInt(downloadNum);
        dest.writeString(advId);
        dest.writeString(advBtnText);
        dest.writeString(advBtnColor);
        dest.writeString(advBtnTextColor);
        dest.writeString(linkType);
        dest.writeString(advLink);
        dest.writeString(advLinkScheme);
        dest.writeStringList(exposureLinks);
        dest.writeStringList(clickLinks);
        dest.writeByte((byte) (isLoadAdFailed ? 1 : 0));
        dest.writeInt(adIndex);
        dest.writeString(recExt);
        dest.writeLong(storyExposureCurrentTime);
        dest.writeInt(authority);
        dest.writeString(requestUserId);
        dest.writeInt(payStatus);
        dest.writeString(payH5Url);
    }

    /**
     * The only constructor takes a Parcel, so in the code shown instances are built through
     * CREATOR, which the outer bean uses to rebuild userUrl.
     */
    public static class UserInfo implements Parcelable {
        public String userId;
        public String userUrl;

        public UserInfo(Parcel in) {
            userId = in.readString();
            userUrl = in.readString();
        }

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(userUrl);
        }
    }

    /**
     * The Parcel constructor also refers to this when it rebuilds storyList, so nested entries are
     * always created as DetailPageBean.
     */
    public static final Creator<DetailPageBean> CREATOR = new Creator<DetailPageBean>() {
        @Override
        public DetailPageBean createFromParcel(Parcel in) {
            return new DetailPageBean(in);
        }

        @Override
        public DetailPageBean[] newArray(int size) {
            return new DetailPageBean[size];
        }
    };

    /**
     * Returns the stored list itself, so callers that change it change this bean's exposure links.
     */
    public List<String> getExposureLinks() {
        return exposureLinks;
    }

    public void setExposureLinks(List<String> exposureLinks) {
        this.exposureLinks = exposureLinks;
    }

    public List<String> getClickLinks() {
        return clickLinks;
    }

    public void setClickLinks(List<String> clickLinks) {
        this.clickLinks = clickLinks;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getAdvBtnText() {
        return advBtnText;
    }

    public void setAdvBtnText(String advBtnText) {
        this.advBtnText = advBtnText;
    }

    public String getAdvBtnColor() {
        return advBtnColor;
    }

    public void setAdvBtnColor(String advBtnColor) {
        this.advBtnColor = advBtnColor;
    }

    public String getAdvBtnTextColor() {
        return advBtnTextColor;
    }

    public void setAdvBtnTextColor(String advBtnTextColor) {
        this.advBtnTextColor = advBtnTextColor;
    }

    public String getAdvLink() {
        return advLink;
    }

    public void setAdvLink(String advLink) {
        this.advLink = advLink;
    }

    public String getAdvLinkScheme() {
        return advLinkScheme;
    }

    public void setAdvLinkScheme(String advLinkScheme) {
        this.advLinkScheme = advLinkScheme;
    }

    public String getRecExt() {
        return recExt;
    }

    public void setRecExt(String recExt) {
        this.recExt = recExt;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * Returns the live list, which holds full DetailPageBean entries that are parceled recursively
     * with this bean.
     */
    public List<DetailPageBean> getStoryList() {
        return storyList;
    }

    public void setStoryList(List<DetailPageBean> storyList) {
        this.storyList = storyList;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public String getRequestUserId() {
        return requestUserId;
    }

    public void setRequestUserId(String requestUserId) {
        this.requestUserId = requestUserId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayH5Url() {
        return payH5Url;
    }

    public void setPayH5Url(String payH5Url) {
        this.payH5Url = payH5Url;
    }
}
