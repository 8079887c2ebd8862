/*
 * Carries one detail-page item, with its author, counts, photo metadata, tag, comment,
 * recommendation and ad fields, and moves it between components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so any field added,
 * removed or reordered must change in both places at the same position. The nested ChildImage and
 * UserInfo follow the same paired scheme, and storyList nests whole DetailPageBeans. numOfBlank
 * and adWrapper are never written, so a copy read back has numOfBlank -1 and adWrapper null.
 * Equality and hash code switch on type: ad items compare by adIndex, all others by groupId.
 */
package com.cyberia.gartelin.haokanugc.detailpage;





import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_WallPaperList;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import com.cyberia.gartelin.haokanugc.bean.Item6RecommTagResultBean;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.adplugins.AdWrapper;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.wallpaper.wallshow.WallPaperListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DetailPageBean extends BaseResultBody implements Parcelable {

    /**
     * Also used where storyList is read, so nested stories are rebuilt with this same class.
     */
    public static final Creator<DetailPageBean> CREATOR = new Creator<DetailPageBean>() {
        @Override
        public DetailPageBean createFromParcel(Parcel source) {
            return new DetailPageBean(source);
        }

        @Override
        public DetailPageBean[] newArray(int size) {
            return new DetailPageBean[size];
        }
    };

    /**
     * Identity of every non-ad item in equals and hashCode.
     */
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
     * The Parcel constructor replaces this list; createTypedArrayList yields null when a null list
     * was written, so after a round trip it can be null.
     */
    public List<ChildImage> childs = new ArrayList<>();
    /**
     * Not parcelled; every instance starts at -1, and a copy read from a Parcel always has -1.
     */
    public int numOfBlank = -1;
    public int isFllow;
    public String smallUrl;
    public int width;
    public int height;
    public int collectNum;
    public int shareNum;
    public int commentNum;
    public String isCollect;
    public long createtime;
    public String videoUrl;
    public boolean isMute;
    public List<AtPersonKeyWordBean> contentExtra;

    /**
     * Parcelled along with the data fields, so this view state travels with the bean.
     */
    public int mItemH;
    public boolean mShowRecommend;

    /**
     * Values 12, 14 and 15 mark ad items for equals and hashCode.
     */
    public int type;
    public List<BasePersonBean> type1List;
    public int type1initIndex;
    public List<SearchResultBean> type56List;
    public List<ResponseBody_CommentList.Comment> comments;//评论列表数据源
    public List<Item6RecommTagResultBean> type8List;
    public int type8initIndex;

    public String shootAddr;
    public String shootXY;
    public String cameraInfo;//相机信息
    public String ev;//曝光补偿
    public String focalLength;//焦距
    public String aperture;//光圈
    public String shutter;//快门速度
    public String iso;//感光度
    public String shootTime;//拍摄时间
    public String lanlon;//纬度经度
    public String addr;//地点
    public String poiTitle;
    public String transContent;//翻译

    public int strongPush;
    public String origin;

    public String tagId;
    public String tagName;
    public String tagUrl;
    public String tagImageCount;//作品数
    public boolean mIsCachedImage;//是否已经缓存过

    public boolean mShowAddCommentLayout;
    /**
     * Parcelled, so a copy still records whether its detail data was already loaded.
     */
    public boolean mIsLoadedDetailInfo;//是否已经成功拿到详情数据了
    public int mLoadedDetailStates;
    public List<WallpaperItemInfo> topWallpaperList;
    public ResponseBody_WallPaperList topWallpaperBody;
    public List<UserInfo> userUrl;//参与人头像信息
    public int showNum;//参与人数展示个数
    public String latestFollower;//最新关注人
    public String latestFollowerId;//最新关注人 id
    public int workType;//创作类型
    public List<DetailPageBean> storyList;
    public boolean isShowImageText;
    public boolean isHasShowTip;
    public int downloadNum;
    public String advId;
    public String advBtnText;//按钮文字
    public String advBtnColor;//按钮背景色
    public String advBtnTextColor;//按钮文字颜色
    public String linkType;//按钮类型
    public String advLink;//按钮跳转地址
    public String advLinkScheme;//app 跳转的scheme
    public List<String> exposureLinks;//曝光监控链接
    public List<String> clickLinks;
    public boolean isLoadAdFailed;//加载失败
    /**
     * Identity of ad items; changing it while the bean sits in a hash-based collection leaves it
     * filed under the old hash.
     */
    public int adIndex;

    /**
     * Each read must match the write at the same position in writeToParcel; one mismatch shifts
     * every later value and corrupts the rest of the object.
     */
    public DetailPageBean(Parcel in) {
        this.groupId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.originUrl = in.readString();
        this.clickurl = in.readString();
        this.shareUrl = in.readString();
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.authorUrl = in.readString();
        this.vipLevel = in.readInt();
        this.vType = in.readString();
        // A null list written on the other side comes back as null, not as an empty list.
        this.childs = in.createTypedArrayList(ChildImage.CREATOR);
        this.isFllow = in.readInt();
        this.smallUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.collectNum = in.readInt();
        this.shareNum = in.readInt();
        this.commentNum = in.readInt();
        this.isCollect = in.readString();
        this.createtime = in.readLong();
        this.videoUrl = in.readString();
        // Booleans travel as one byte, and any non-zero value means true.
        this.isMute = in.readByte() != 0;
        this.contentExtra = in.createTypedArrayList(AtPersonKeyWordBean.CREATOR);
        this.mItemH = in.readInt();
        this.mShowRecommend = in.readByte() != 0;

        this.type = in.readInt();
        this.type1List = in.createTypedArrayList(BasePersonBean.CREATOR);
        this.type1initIndex = in.readInt();
        this.type56List = in.createTypedArrayList(SearchResultBean.CREATOR);
        this.comments = in.createTypedArrayList(ResponseBody_CommentList.Comment.CREATOR);
        this.type8List = in.createTypedArrayList(Item6RecommTagResultBean.CREATOR);
        this.type8initIndex = in.readInt();
        this.shootAddr = in.readString();
        this.shootXY = in.readString();
        this.cameraInfo = in.readString();
        this.ev = in.readString();
        this.focalLength = in.readString();
        this.aperture = in.readString();
        this.shutter = in.readString();
        this.iso = in.readString();
        this.shootTime = in.readString();
        this.lanlon = in.readString();
        this.addr = in.readString();
        this.poiTitle = in.readString();
        this.transContent = in.readString();
        this.strongPush = in.readInt();
        this.origin = in.readString();
        this.tagId = in.readString();
        this.tagName = in.readString();
        this.tagUrl = in.readString();
        this.tagImageCount = in.readString();
        this.mIsCachedImage = in.readByte() != 0;
        this.mShowAddCommentLayout = in.readByte() != 0;
        this.mIsLoadedDetailInfo = in.readByte() != 0;
        this.mLoadedDetailStates = in.readInt();
        this.topWallpaperList = in.createTypedArrayList(WallpaperItemInfo.CREATOR);
        // The class loader lets the Parcel find the creator for the class name that
        // writeParcelable stored.
        this.topWallpaperBody = in.readParcelable(ResponseBody_WallPaperList.class.getClassLoader());
        this.userUrl = in.createTypedArrayList(UserInfo.CREATOR);
        this.showNum = in.readInt();
        this.latestFollower = in.readString();
        this.latestFollowerId = in.readString();

        this.workType = in.readInt();
        // Recurses into this constructor once for each nested story.
        this.storyList = in.createTypedArrayList(CREATOR);
        this.isShowImageText = in.readByte() != 0;
        this.isHasShowTip = in.readByte() != 0;

        this.downloadNum = in.readInt();
        this.advId = in.readString();
        this.advBtnText = in.readString();
        this.advBtnColor = in.readString();
        this.advBtnTextColor = in.readString();
        this.linkType = in.readString();
        this.advLink = in.readString();
        this.advLinkScheme = in.readString();
        // Each string list is rebuilt as a new list; a list written as null comes back as null.
        this.exposureLinks = in.createStringArrayList();
        this.clickLinks = in.createStringArrayList();
        this.isLoadAdFailed = in.readByte() != 0;
        this.adIndex = in.readInt();
    }

    /**
     * Leaves childs as an empty list and numOfBlank at -1; every other field keeps its Java
     * default.
     */
    public DetailPageBean() {

    }

    /**
     * Ads of type 12, 14 or 15 match on adIndex; every other item matches on groupId. An ad never
     * equals a non-ad item. Two items with null groupId are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != obj.getClass()) {
            return false;
        }

        DetailPageBean other = (DetailPageBean) obj;
        if (isAdType() || other.isAdType()) {//这几种按adIndex比较
            // Example: two beans of type 12 and 15 with adIndex 3 are equal whatever their
            // groupIds, while a type 12 bean and a type 1 bean are never equal.
            return isAdType() && other.isAdType() && Objects.equals(other.adIndex, this.adIndex);
        }
        // Example: two non-ad beans with groupId "a" are equal even if every other field differs.
        return Objects.equals(other.groupId, this.groupId);
    }

    @Override
    public int hashCode() {
        // Matches equals: ads hash to adIndex, others to groupId's hash, which is 0 when groupId
        // is null, so equal beans share a hash. Changing type, adIndex or groupId after the bean
        // enters a hash collection breaks lookups.
        return isAdType() ? adIndex : Objects.hashCode(groupId);
    }

    private boolean isAdType() {
        // Both equals and hashCode depend on this set, so a new ad type code added here changes
        // both at once.
        return type == 12 || type == 15 || type == 14;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract for the Parcel constructor, and the two must stay aligned
     * line for line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.originUrl);
        dest.writeString(this.clickurl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.authorUrl);
        dest.writeInt(this.vipLevel);
        dest.writeString(this.vType);
        // writeTypedList also accepts null and writes a marker that the reader turns back into
        // null.
        dest.writeTypedList(this.childs);
        dest.writeInt(this.isFllow);
        dest.writeString(this.smallUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.collectNum);
        dest.writeInt(this.shareNum);
        dest.writeInt(this.commentNum);
        dest.writeString(this.isCollect);
        dest.writeLong(this.createtime);
        dest.writeString(this.videoUrl);
        dest.writeByte(this.isMute ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.contentExtra);
        dest.writeInt(this.mItemH);
        dest.writeByte(this.mShowRecommend ? (byte) 1 : (byte) 0);

        dest.writeInt(this.type);
        dest.writeTypedList(this.type1List);
        dest.writeInt(this.type1initIndex);
        dest.writeTypedList(this.type56List);
        dest.writeTypedList(this.comments);
        dest.writeTypedList(this.type8List);
        dest.writeInt(this.type8initIndex);
        dest.writeString(this.shootAddr);
        dest.writeString(this.shootXY);
        dest.writeString(this.cameraInfo);
        dest.writeString(this.ev);
        dest.writeString(this.focalLength);
        dest.writeString(this.aperture);
        dest.writeString(this.shutter);
        dest.writeString(this.iso);
        dest.writeString(this.shootTime);
        dest.writeString(this.lanlon);
        dest.writeString(this.addr);
        dest.writeString(this.poiTitle);
        dest.writeString(this.transContent);
        dest.writeInt(this.strongPush);
        dest.writeString(this.origin);
        dest.writeString(this.tagId);
        dest.writeString(this.tagName);
        dest.writeString(this.tagUrl);
        dest.writeString(this.tagImageCount);
        dest.writeByte(this.mIsCachedImage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowAddCommentLayout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsLoadedDetailInfo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mLoadedDetailStates);
        dest.writeTypedList(this.topWallpaperList);
        // Passes flags through so the nested object sees the same write context.
        dest.writeParcelable(this.topWallpaperBody, flags);
        dest.writeTypedList(this.userUrl);
        dest.writeInt(this.showNum);
        dest.writeString(this.latestFollower);
        dest.writeString(this.latestFollowerId);
        dest.writeInt(this.workType);
        // Each story is written through its own writeToParcel, nesting the whole format.
        dest.writeTypedList(this.storyList);
        dest.writeByte(this.isShowImageText ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHasShowTip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downloadNum);
        dest.writeString(this.advId);
        dest.writeString(this.advBtnText);
        dest.writeString(this.advBtnColor);
        dest.writeString(this.advBtnTextColor);
        dest.writeString(this.linkType);
        dest.writeString(this.advLink);
        dest.writeString(this.advLinkScheme);
        // Pairs with createStringArrayList in the constructor, and null is kept as null.
        dest.writeStringList(this.exposureLinks);
        dest.writeStringList(this.clickLinks);
        dest.writeByte(this.isLoadAdFailed ? (byte) 1 : (byte) 0);
        // Written last, matching the final read in the Parcel constructor.
        dest.writeInt(this.adIndex);
    }


    /**
     * One sub-image of the item, with its own size, URLs and photo metadata; its Parcel
     * constructor and writeToParcel must keep the same field order.
     */
    public static class ChildImage implements Parcelable {
        /**
         * Leaves every field at its Java default.
         */
        public ChildImage() {
        }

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

        public String imgId;
        public String title;
        public String content;
        public String url;
        public String clickurl;
        public String smallUrl;
        public int width;
        public int height;
        /**
         * Parcelled, so the flag survives when the bean is passed between components.
         */
        public boolean mIsCachedImage;//是否已经被缓存了

        public String shootaddr;
        public String shootXY;
        public String cameraInfo;//相机信息
        public String ev;//曝光补偿
        public String focalLength;//焦距
        public String aperture;//光圈
        public String shutter;//快门速度
        public String iso;//感光度
        public String shootTime;//摄影时间


        /**
         * Reads in the same order that writeToParcel below writes.
         */
        public ChildImage(Parcel in) {
            this.imgId = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.url = in.readString();
            this.clickurl = in.readString();
            this.smallUrl = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.mIsCachedImage = in.readByte() != 0;
            this.shootaddr = in.readString();
            this.shootXY = in.readString();
            this.cameraInfo = in.readString();
            this.ev = in.readString();
            this.focalLength = in.readString();
            this.aperture = in.readString();
            this.shutter = in.readString();
            this.iso = in.readString();
            this.shootTime = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imgId);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.url);
            dest.writeString(this.clickurl);
            dest.writeString(this.smallUrl);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeByte(this.mIsCachedImage ? (byte) 1 : (byte) 0);
            dest.writeString(this.shootaddr);
            dest.writeString(this.shootXY);
            dest.writeString(this.cameraInfo);
            dest.writeString(this.ev);
            dest.writeString(this.focalLength);
            dest.writeString(this.aperture);
            dest.writeString(this.shutter);
            dest.writeString(this.iso);
            dest.writeString(this.shootTime);
        }
    }

    /**
     * Participant entry holding an id and an avatar URL; its only constructor reads from a Parcel,
     * so the shown code builds it only from a Parcel.
     */
    public static class UserInfo implements Parcelable {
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
        public String userId;
        public String userUrl;

        public UserInfo(Parcel in) {
            // The order must match writeToParcel: userId first, then userUrl.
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
    }

    /**
     * The flag is parcelled, so a failed-load mark survives a round trip.
     */
    public boolean isLoadAdFailed() {
        return isLoadAdFailed;
    }

    public void setLoadAdFailed(boolean loadAdFailed) {
        isLoadAdFailed = loadAdFailed;
    }

    ///////////////////////////////////////////////商业化////////////////////////////////////////////

    public AdWrapper adWrapper;

    public int getAdIndex() {
        return adIndex;
    }

    /**
     * For an ad item this changes equals and hashCode, so call it before the bean enters a set or
     * map.
     */
    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public List<DetailPageBean> getStoryList() {
        return storyList;
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show up here.
     */
    public void setStoryList(List<DetailPageBean> storyList) {
        this.storyList = storyList;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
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

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

}
