/*
 * Carries one detail-page item, including its child images, author, counters, shooting metadata,
 * tag and recommendation data, and flattens itself into a Parcel so lists of items can cross
 * Activity boundaries. writeToParcel and the Parcel constructor walk the fields in one fixed
 * order, and CREATOR rebuilds an item by calling that constructor. ChildImage follows the same
 * pattern for a subset of its own fields. Fields left out of that sequence come back at their
 * defaults after a round trip.
 */
package com.gartelin.haokanugc.detailpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 详情页展示的内容
 */
public class DetailPageBean implements Parcelable {

    /**
     * Although declared first, type is written and read after personBeans; its slot in the parcel
     * sequence is what matters, not its place here.
     */
    public int type;

    public String groupId;
    public String title;
    public String content;
    public String url;
    public String clickurl;
    public String shareUrl;//分享链接
    public String authorId;
    public String authorName;
    public String authorUrl;

    public int vipLevel;
    public String vType;
    /**
     * Starts as an empty list for beans made with the default constructor; after unparcelling it
     * is whatever createTypedArrayList returns, which is null if null was written.
     */
    public List<ChildImage> childs = new ArrayList<>();

    public int isFllow;//是否关注了作者

    public String smallUrl;
    public int width;
    public int height;
    public int collectNum;
    public int shareNum;
    public int commentNum;

    public String isCollect;//是否收藏了

    public long createtime;

    public List<AtPersonKeyWord> contentExtra;
    /**
     * Unlike the recommendation fields below, mItemH is part of the parcel sequence, so its value
     * survives a round trip.
     */
    public int mItemH;
    public List<BasePersonBean> personBeans;

    public List<ResponseBody_CommentList.Comment> comments;

    public String shootAddr;
    public String shootXY;
    public String cameraInfo;
    public String ev;
    public String focalLength;
    public String shootTime;

    public String lanlon;
    public String addr;
    public String poiTitle;

    public String transContent;
    public int strongPush;//是否是强制推送到前台
    public String origin;

    public String tagId;
    public String tagName;
    public String tagUrl;
    public String tagImageCount;

    //相关推荐
    public List<HomePage_FollowModel.Item6RecommTagModel.ResultBean> type8List;//type为8的时候的数据
    /**
     * Neither recommendation list, nor mPageScrolled and mShowRecommend below, is written to the
     * parcel, so an unparcelled bean has null lists and both flags false.
     */
    public List<SearchModelV2.ResultBean> type56List;//type为5或6的时候的数据
    public boolean mPageScrolled;
    public boolean mShowRecommend;

    /**
     * Image entry nested in childs; written by the parent with writeTypedList and read back
     * through this class's CREATOR.
     */
    public static class ChildImage implements Parcelable {
        public String imgId;
        public String title;
        public String content;
        public String url;
        public String clickurl;
        public String shootaddr;
        public String smallUrl;
        public int width;
        public int height;
        public String shootXY;
        public String shootTime;
        public String cameraInfo;
        public String ev;
        public String focalLength;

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
        }

        public ChildImage() {
        }

        /**
         * Reads in exactly the order writeToParcel writes; any mismatch shifts every later value
         * into the wrong field.
         */
        protected ChildImage(Parcel in) {
            this.imgId = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.url = in.readString();
            this.clickurl = in.readString();
            this.smallUrl = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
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
    }

    public DetailPageBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.clickurl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.authorUrl);
        dest.writeInt(this.vipLevel);
        dest.writeString(this.vType);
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
        dest.writeTypedList(this.contentExtra);
        dest.writeInt(this.mItemH);
        dest.writeTypedList(this.personBeans);
        dest.writeInt(this.type);
        dest.writeTypedList(this.comments);
        dest.writeString(this.shootAddr);
        dest.writeString(this.shootXY);
        dest.writeString(this.cameraInfo);
        dest.writeString(this.ev);
        dest.writeString(this.focalLength);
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
    }

    /**
     * Mirror of writeToParcel; a subclass constructor calls this first and then reads its own
     * trailing fields, so this must consume exactly what the parent wrote.
     */
    protected DetailPageBean(Parcel in) {
        this.groupId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.clickurl = in.readString();
        this.shareUrl = in.readString();
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.authorUrl = in.readString();
        this.vipLevel = in.readInt();
        this.vType = in.readString();
        // Each typed list is rebuilt with its element type's own CREATOR, one element at a time.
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
        this.contentExtra = in.createTypedArrayList(AtPersonKeyWord.CREATOR);
        this.mItemH = in.readInt();
        this.personBeans = in.createTypedArrayList(BasePersonBean.CREATOR);
        this.type = in.readInt();
        this.comments = in.createTypedArrayList(ResponseBody_CommentList.Comment.CREATOR);
        this.shootAddr = in.readString();
        this.shootXY = in.readString();
        this.cameraInfo = in.readString();
        this.ev = in.readString();
        this.focalLength = in.readString();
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
    }

    /**
     * Used by Parcel to rebuild plain DetailPageBean instances; DetailPageBeanForAd supplies its
     * own CREATOR for its extra fields.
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
}
