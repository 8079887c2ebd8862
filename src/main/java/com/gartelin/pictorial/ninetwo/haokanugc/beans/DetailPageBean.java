/*
 * Carries one item shown on a detail page: image and video URLs, size, child images, author,
 * counters, comments, tag and album data, ad tracking fields and local download state. Most fields
 * are public and set directly; the rest sit behind plain getters and setters. The object crosses
 * component or process boundaries as a Parcelable: writeToParcel writes fields in one fixed
 * sequence, and the Parcel constructor reads them back in exactly that sequence, handing nested
 * lists to the CREATOR of ChildImage, UserInfo and the other bean types. equals and hashCode look
 * only at groupId, so hash-based collections treat beans sharing a groupId as one item.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.gartelin.adsmodule.adbean.HkNativeAdWrapper;

public class DetailPageBean extends BaseResultBody implements Parcelable {

    /**
     * Kept in memory only: writeToParcel does not write it, so a copy rebuilt from a Parcel has it
     * null.
     */
    public AdWrapper adWrapper;
    public String groupId;
    public int id;
    public String title;
    public String smallUrl;
    public String clickurl;
    public String shareUrl;
    public String url;//大图
    public String originUrl;//高清大图（图集）
    /**
     * Starts as an empty list so a bean built with the no-arg constructor can be appended to at
     * once; the Parcel constructor replaces it with the list that was written, which is null if
     * null was written.
     */
    public List<ChildImage> childs = new ArrayList<>();
    /**
     * Parcelled near the end, after the tag fields, not next to its declaration; the read side
     * must take it from the same position.
     */
    public boolean mIsCachedImage;
    public String videoUrl;//视频地址
    public int type;
    /**
     * Both index fields are parcelled right after their lists: type1initIndex after type1List and
     * type8initIndex after type8List.
     */
    public int type1initIndex;
    public int type8initIndex;
    public int strongPush;

    public int itemType;
    public long createtime;//发图时间

    public String content;
    public String authorId;
    public String authorName;
    public String authorUrl;
    public String authorDl;
    public String authorH5;
    public int vipLevel;
    public String vType;

    public int width;
    public int height;

    public String origin;

    public List<AtPersonKeyWordBean> contentExtra;//艾特的人

    public List<Item6RecommTagResultBean> type8List;//相关推荐数据
    public List<BasePersonBean> type1List;

    /**
     * Each UserInfo pairs a userId with a userUrl; the list is parcelled with writeTypedList and
     * rebuilt through UserInfo.CREATOR.
     */
    public List<UserInfo> userUrl;
    public String latestFollower;
    /** The collection (album) this picture was collected into. */
    public String collectionAlbumId;
    public String latestFollowerId;//最新跟随着ID
    public int showNum;

    /**
     * Two strings parcelled as userId then userUrl, and read back in that same order. The class
     * has only a Parcel constructor, so instances come through CREATOR.
     */
    public static class UserInfo implements Parcelable {
        public String userId;
        public String userUrl;

        public UserInfo(Parcel in) {
            userId = in.readString();
            userUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(userUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Needed by createTypedArrayList in the outer Parcel constructor to build each element of
         * userUrl.
         */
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
    }

    /**
     * One entry of childs with its own URLs, size and shooting details. Its 18 fields are written
     * and read in one matching order, independent of the outer bean's order.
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

        public String shootaddr;//拍摄地点
        public String shootXY;//拍摄经纬度
        public String cameraInfo;
        public String ev;//曝光补偿
        public String focalLength;//焦距
        public String aperture;//光圈
        public String shutter;//快门
        public String iso;//ISO
        public String shootTime;//拍摄时间

        /**
         * Lets callers build a child image field by field without a Parcel; all fields start at
         * null, zero or false.
         */
        public ChildImage() {
            super();
        }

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
            // A boolean goes into the Parcel as one byte, 1 for true and 0 for false; the reader
            // treats any non-zero byte as true.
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

        /**
         * Must read in exactly the order writeToParcel writes. Parcel keeps no field names, so
         * adding a string after url on one side only would make clickurl receive the wrong value
         * and shift every later field.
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
         * Used by the outer Parcel constructor through createTypedArrayList to rebuild childs.
         */
        public static final Creator<ChildImage> CREATOR = new Creator<ChildImage>() {
            @Override
            public ChildImage createFromParcel(Parcel in) {
                return new ChildImage(in);
            }

            @Override
            public ChildImage[] newArray(int size) {
                return new ChildImage[size];
            }
        };
    }

    /**
     * Parcelled with writeTypedList and rebuilt through ResponseBody_CommentList.Comment.CREATOR.
     */
    public List<ResponseBody_CommentList.Comment> comments;

    public List<SearchResultBean> type56List;

    public String transContent;
    public int workType;
    public String isCollect;
    /**
     * The "0" default holds only for beans built with the no-arg constructor; the Parcel
     * constructor overwrites it with whatever was written, null included.
     */
    public String isCollect2 = "0";
    public String recommendDesc;

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * Parcelled as an int right after childs.
     */
    public int isFllow;

    public int commentNum;
    public int shareNum;
    public int collectNum;
    public int collect2Num;

    public String tagId;
    public String tagName;
    public String tagUrl;
    public String tagImageCount;

    /**
     * Lets Parcel.readParcelable and createTypedArrayList build beans from a Parcel; it always
     * creates a plain DetailPageBean.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 仅按groupId判断是否相同
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Exact class comparison, so a DetailPageBeanPersonalWallpaper never equals a plain
        // DetailPageBean, even with the same groupId.
        if (getClass() != o.getClass()) {
            return false;
        }
        // Only groupId counts: two beans with groupId "a" but different titles are equal, and two
        // beans whose groupId is null are also equal, since Objects.equals(null, null) is true.
        return Objects.equals(((DetailPageBean) o).groupId, groupId);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing groupId alone; a null groupId hashes to 0.
        return Objects.hashCode(groupId);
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
        // Each child is written with its own writeToParcel, preceded by the list size.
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
        // isMute, mShowRecommend and mItemH are declared at the end of the class but sit here in
        // the Parcel order.
        dest.writeByte((byte) (isMute ? 1 : 0));
        dest.writeTypedList(contentExtra);
        dest.writeInt(mItemH);
        dest.writeByte((byte) (mShowRecommend ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(itemType);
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
        // Written here rather than next to the other image fields; the reader takes it from the
        // same position.
        dest.writeByte((byte) (mIsCachedImage ? 1 : 0));
        dest.writeByte((byte) (mShowAddCommentLayout ? 1 : 0));
        dest.writeByte((byte) (mIsLoadedDetailInfo ? 1 : 0));
        dest.writeInt(mLoadedDetailStates);
        dest.writeTypedList(topWallpaperList);
        // writeParcelable stores the class name before the content, so the reader needs a class
        // loader that can resolve it.
        dest.writeParcelable(topWallpaperBody, flags);
        dest.writeTypedList(userUrl);
        dest.writeInt(showNum);
        dest.writeString(latestFollower);
        dest.writeString(collectionAlbumId);
        dest.writeString(latestFollowerId);
        dest.writeInt(workType);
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
        dest.writeString(deepLink);
        dest.writeString(recommendDesc);
        dest.writeLong(showStartTime);
        dest.writeLong(showEndTime);
        dest.writeString(subTitle);
        dest.writeString(authorH5);
        dest.writeString(authorDl);
        dest.writeLong(fileSize);
        dest.writeString(md5);
        dest.writeString(path);
        dest.writeLong(retryCount);
        dest.writeLong(downloadSuccessTime);
        // Pairs with readBoolean in the constructor; the other booleans in this method are written
        // as bytes.
        dest.writeBoolean(isFromLocal);
        dest.writeInt(clickType);
        dest.writeString(imageType);
        dest.writeInt(moreType);
        dest.writeInt(joinCreater);
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeInt(isFullClick);
        dest.writeString(buttonColor);
        dest.writeString(sourceName);
        dest.writeString(bannerBackgroundColor);
        dest.writeString(moreBtnColor);
        dest.writeInt(recIdType);
        dest.writeString(recContent);
        dest.writeString(recSubTitle);
        dest.writeInt(fromActiveCache);
        dest.writeInt(id);
        dest.writeInt(isLive);
        // Last value in the Parcel; a new field is easiest to add by appending both its write here
        // and its read after liveInfo in the constructor.
        dest.writeParcelable(liveInfo, flags);
    }

    /**
     * Rebuilds a bean by reading values in the same sequence writeToParcel wrote them. Field
     * initializers run first, so defaults such as isCollect2 "0" or clickType 2 are replaced by
     * the parcelled values, while unwritten fields keep their initial values.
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
        // Replaces the empty list from the field initializer; a null list written earlier comes
        // back as null.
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
        isMute = in.readByte() != 0;
        contentExtra = in.createTypedArrayList(AtPersonKeyWordBean.CREATOR);
        mItemH = in.readInt();
        mShowRecommend = in.readByte() != 0;
        type = in.readInt();
        itemType = in.readInt();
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
        // Uses the class loader of ResponseBody_WallPaperList to resolve the class name stored by
        // writeParcelable.
        topWallpaperBody = in.readParcelable(ResponseBody_WallPaperList.class.getClassLoader());
        userUrl = in.createTypedArrayList(UserInfo.CREATOR);
        showNum = in.readInt();
        latestFollower = in.readString();
        collectionAlbumId = in.readString();
        latestFollowerId = in.readString();
        workType = in.readInt();
        isHasShowTip = in.readByte() != 0;
        downloadNum = in.readInt();
        advId = in.readString();
        advBtnText = in.readString();
        advBtnColor = in.readString();
        advBtnTextColor = in.readString();
        linkType = in.readString();
        advLink = in.readString();
        advLinkScheme = in.readString();
        // Two String lists, read back in the same order writeToParcel wrote them: exposure links
        // first, then click links.
        exposureLinks = in.createStringArrayList();
        clickLinks = in.createStringArrayList();
        isLoadAdFailed = in.readByte() != 0;
        adIndex = in.readInt();
        recExt = in.readString();
        storyExposureCurrentTime = in.readLong();
        authority = in.readInt();
        deepLink = in.readString();
        recommendDesc = in.readString();
        showStartTime = in.readLong();
        showEndTime = in.readLong();
        subTitle = in.readString();
        authorH5 = in.readString();
        authorDl = in.readString();
        fileSize = in.readLong();
        md5 = in.readString();
        path = in.readString();
        retryCount = in.readLong();
        downloadSuccessTime = in.readLong();
        // Read as a boolean to match writeBoolean; reading a byte here would misalign the fields
        // after it.
        isFromLocal = in.readBoolean();
        clickType = in.readInt();
        imageType = in.readString();
        moreType = in.readInt();
        joinCreater = in.readInt();
        albumId = in.readInt();
        albumName = in.readString();
        isFullClick = in.readInt();
        buttonColor = in.readString();
        sourceName = in.readString();
        bannerBackgroundColor = in.readString();
        moreBtnColor = in.readString();
        recIdType = in.readInt();
        recContent = in.readString();
        recSubTitle = in.readString();
        fromActiveCache = in.readInt();
        id = in.readInt();
        isLive = in.readInt();
        // Uses the class loader of LiveInfo to resolve the stored class name; null comes back if
        // null was written.
        liveInfo = in.readParcelable(LiveInfo.class.getClassLoader());
    }

    public String shootAddr;//拍摄地点
    public String shootXY;//拍摄经纬度
    public String cameraInfo;
    public String ev;//曝光补偿
    public String focalLength;//焦距
    public String aperture;//光圈
    public String shutter;//快门
    public String iso;//ISO
    public String shootTime;//拍摄时间

    /**
     * lanlon, addr and poiTitle are parcelled together, right after shootTime.
     */
    public String lanlon;//经度、纬度
    public String addr;//地址
    public String poiTitle;//地址

    /**
     * Leaves fields at their declared defaults: childs empty, isCollect2 "0", clickType 2,
     * imageType "1", moreType 0, numOfBlank -1, everything else null, zero or false.
     */
    public DetailPageBean() {
        super();
    }

    public boolean mShowAddCommentLayout;

    public boolean mIsLoadedDetailInfo; //图片缓存中的详情页是否已经加载过最新的数据
    public int mLoadedDetailStates; //图片缓存中的详情页面加载的状态

    /**
     * topWallpaperList goes through writeTypedList, topWallpaperBody through writeParcelable, so a
     * null body survives the round trip as null.
     */
    public List<WallpaperItemInfo> topWallpaperList;
    public ResponseBody_WallPaperList topWallpaperBody;

    /**
     * Private and reached through the getters and setters below; parcelled with writeStringList.
     */
    private List<String> exposureLinks;//曝光监测
    private List<String> clickLinks;//点击监测
    public String advId;//广告ID
    public String advBtnText;//广告按钮文案
    public String advBtnColor;//广告按钮颜色
    public String advBtnTextColor;//广告按钮文案的颜色
    public String linkType;//广告跳转类型
    public String advLink;//广告外链URL
    public String advLinkScheme;//广告跳转类型的Scheme跳转地址
    /**
     * Kept in memory only: writeToParcel does not write it, so a parcelled copy has it null.
     */
    private HkNativeAdWrapper hkNativeAdWrapper;
    public String deepLink;
    public long showEndTime = 0L;//锁屏展示结束时间
    public long showStartTime = 0L;//锁屏展示开始时间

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

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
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

    public HkNativeAdWrapper getHkNativeAdWrapper() {
        return hkNativeAdWrapper;
    }

    public void setHkNativeAdWrapper(HkNativeAdWrapper hkNativeAdWrapper) {
        this.hkNativeAdWrapper = hkNativeAdWrapper;
    }

    public boolean isHasShowTip;//是否展示底部
    public int downloadNum;//下载量

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public long fileSize;
    public String md5;//文件的md5值
    public String path;//路径

    /**
     * retryCount and downloadSuccessTime are parcelled as longs, after fileSize, md5 and path.
     */
    public long retryCount = 0L;//下载重试次数
    public long downloadSuccessTime = 0L;//下载成功时间


    /**
     * 是否从本地缓存读取
     */
    public boolean isFromLocal = false;

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    /**
     * Private, reached through getAuthority and setAuthority; parcelled as an int after
     * storyExposureCurrentTime.
     */
    private int authority;//是否能查看

    /**
     * The default 2 holds only until the Parcel constructor overwrites it with the written value.
     */
    public int clickType = 2;

    public String subTitle; //副标题

    public int moreType = 0;//更多数据类型

    /**
     * Stored as a string, not an int; the default "1" is replaced by the parcelled value, which
     * may be null.
     */
    public String imageType = "1";

    /**
     * Not written to the Parcel; a copy rebuilt by the Parcel constructor gets -1 from this
     * initializer, whatever the source held.
     */
    public int numOfBlank = -1;


    public int getFromActiveCache() {
        return fromActiveCache;
    }

    public void setFromActiveCache(int fromActiveCache) {
        this.fromActiveCache = fromActiveCache;
    }

    /**
     * Parcelled as an int right before id.
     */
    private int fromActiveCache;

    public String getRecContent() {
        return recContent;
    }

    public void setRecContent(String recContent) {
        this.recContent = recContent;
    }

    private String recContent;

    public String getRecSubTitle() {
        return recSubTitle;
    }

    public void setRecSubTitle(String recSubTitle) {
        this.recSubTitle = recSubTitle;
    }

    private String recSubTitle;

    public boolean isLoadAdFailed() {
        return isLoadAdFailed;
    }

    public void setLoadAdFailed(boolean loadAdFailed) {
        isLoadAdFailed = loadAdFailed;
    }

    /**
     * Parcelled as a byte, 1 for true, right before adIndex.
     */
    private boolean isLoadAdFailed;

    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    private int adIndex;


    public String getRecExt() {
        return recExt;
    }

    public void setRecExt(String recExt) {
        this.recExt = recExt;
    }

    private String recExt;


    public long getStoryExposureCurrentTime() {
        return storyExposureCurrentTime;
    }

    public void setStoryExposureCurrentTime(long storyExposureCurrentTime) {
        this.storyExposureCurrentTime = storyExposureCurrentTime;
    }


    /**
     * Parcelled as a long after recExt.
     */
    private long storyExposureCurrentTime;//surfaceView曝光流程时间

    public String getMoreBtnColor() {
        return moreBtnColor;
    }

    public void setMoreBtnColor(String moreBtnColor) {
        this.moreBtnColor = moreBtnColor;
    }

    private String moreBtnColor;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    private String sourceName;//透出的来源名称



    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    private String buttonColor;//按钮的颜色



    public String getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    public void setBannerBackgroundColor(String bannerBackgroundColor) {
        this.bannerBackgroundColor = bannerBackgroundColor;
    }

    private String bannerBackgroundColor;//查看原文字条的背景色


    public int getIsFullClick() {
        return isFullClick;
    }

    public void setIsFullClick(int isFullClick) {
        this.isFullClick = isFullClick;
    }

    private int isFullClick;//是否可以整图点击

    public int getRecIdType() {
        return recIdType;
    }

    public void setRecIdType(int recIdType) {
        this.recIdType = recIdType;
    }

    private int recIdType;



    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    /**
     * Parcelled as an int, with albumName right after it as a string.
     */
    private int albumId;// 专辑ID





    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    private String albumName;// 专辑名称



    public int getJoinCreater() {
        return joinCreater;
    }

    public void setJoinCreater(int joinCreater) {
        this.joinCreater = joinCreater;
    }

    private int joinCreater;





    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int live) {
        isLive = live;
    }

    /**
     * Parcelled as an int right before liveInfo.
     */
    private int isLive;


    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    private LiveInfo liveInfo;


    /**
     * These three are written and read in the middle of the Parcel order, between videoUrl,
     * contentExtra and type.
     */
    public boolean isMute;
    public boolean mShowRecommend;
    public int mItemH;
}
