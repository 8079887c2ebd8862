/*
 * Maps a detail-page bean to and from its database row bean, one field at a time. Two methods
 * write toward the database: one fills a DetailPageDbBean the caller passes in, and the other
 * builds a fresh instance of a chosen DetailPageDbBean subclass by reflection. Two methods read
 * back: one builds a new DetailPageBean, and the other overwrites an existing one. List and
 * nested-object fields cross as strings from JsonUtil.toJson and are parsed back with
 * JsonUtil.fromJson, using a Gson TypeToken for generic lists and a plain Class otherwise. All
 * methods are static and share no state; the writing methods catch every Exception, while the
 * reading methods let exceptions reach the caller.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.google.gson.reflect.TypeToken;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;

import java.util.List;

import unnamed.DetailPageDbBean;
import unnamed.DetailPageLiveDbBean;
import unnamed.JsonUtil;

/**
 * Converts between the in-memory DetailPageBean and its database form DetailPageDbBean. All four
 * methods list the same fields, so a field added to one and not the others is lost on a round
 * trip. List-valued and object-valued fields are stored through JsonUtil.toJson on the way in and
 * rebuilt with JsonUtil.fromJson on the way out. The type passed to each parse call must match what
 * copy was given.
 */
public class DetailPageBeanTransformUtils {

    // DetailPageBean拷贝到DetailPageDbBean
    public static <T> T copyDetailPageBeanToDB(DetailPageDbBean dbBean, DetailPageBean bean) {
        // Every step below sits in one try. If any field read, getter or toJson call throws, the
        // fields written so far stay in dbBean, the rest keep their old values, and the same
        // dbBean is still returned. A null bean throws on the first assignment, before anything is
        // written, so dbBean comes back unchanged. A null dbBean also throws there and the call
        // returns null.
        try {
            // id is not assigned anywhere in this method, so dbBean keeps whatever id it already
            // held when passed in.
            dbBean.groupId = bean.groupId;
            dbBean.title = bean.title;
            dbBean.content = bean.content;
            dbBean.url = bean.url;
            dbBean.originUrl = bean.originUrl;
            dbBean.clickurl = bean.clickurl;
            dbBean.shareUrl = bean.shareUrl;
            dbBean.authorId = bean.authorId;
            dbBean.authorName = bean.authorName;
            dbBean.authorUrl = bean.authorUrl;
            dbBean.vipLevel = bean.vipLevel;
            dbBean.vType = bean.vType;
            // The database bean holds the value in the form JsonUtil.fromJson reads back in
            // translateFromDBSubBean. Plain fields are assigned directly because they need no
            // conversion.
            dbBean.childs = JsonUtil.toJson(bean.childs);
            dbBean.isFllow = bean.isFllow;
            dbBean.smallUrl = bean.smallUrl;
            dbBean.width = bean.width;
            dbBean.height = bean.height;
            dbBean.collectNum = bean.collectNum;
            dbBean.collect2Num = bean.collect2Num;
            dbBean.shareNum = bean.shareNum;
            dbBean.commentNum = bean.commentNum;
            dbBean.isCollect = bean.isCollect;
            dbBean.isCollect2 = bean.isCollect2;
            dbBean.createtime = bean.createtime;
            dbBean.videoUrl = bean.videoUrl;
            dbBean.isMute = bean.isMute;
            dbBean.contentExtra = JsonUtil.toJson(bean.contentExtra);

            // Fields with the m prefix, here and further down (mIsCachedImage,
            // mShowAddCommentLayout, mIsLoadedDetailInfo, mLoadedDetailStates), are persisted too.
            // A bean read back therefore carries their values from save time rather than fresh
            // defaults.
            dbBean.mItemH = bean.mItemH;
            dbBean.mShowRecommend = bean.mShowRecommend;
            dbBean.type = bean.type;
            dbBean.itemType = bean.itemType;
            // Example: a type1List of three BasePersonBean items becomes one string in
            // dbBean.type1List, and the read methods parse that string back into a list.
            // type1initIndex travels beside it as a separate plain value, and the same pattern
            // holds for type8List with type8initIndex.
            dbBean.type1List = JsonUtil.toJson(bean.type1List);
            dbBean.type1initIndex = bean.type1initIndex;
            dbBean.type56List = JsonUtil.toJson(bean.type56List);
            dbBean.comments = JsonUtil.toJson(bean.comments);
            dbBean.type8List = JsonUtil.toJson(bean.type8List);
            dbBean.type8initIndex = bean.type8initIndex;


            // The shooting block from shootAddr to addr is assigned directly with no conversion.
            // Each of these fields must therefore have the same or an assignable type on both
            // beans, or this line stops compiling.
            dbBean.shootAddr = bean.shootAddr;
            dbBean.shootXY = bean.shootXY;
            dbBean.cameraInfo = bean.cameraInfo;
            dbBean.ev = bean.ev;
            dbBean.focalLength = bean.focalLength;
            dbBean.aperture = bean.aperture;
            dbBean.shutter = bean.shutter;
            dbBean.iso = bean.iso;
            dbBean.shootTime = bean.shootTime;
            dbBean.lanlon = bean.lanlon;
            dbBean.addr = bean.addr;

            dbBean.poiTitle = bean.poiTitle;

            dbBean.transContent = bean.transContent;
            dbBean.strongPush = bean.strongPush;
            dbBean.origin = bean.origin;
            dbBean.tagId = bean.tagId;
            dbBean.tagName = bean.tagName;
            dbBean.tagUrl = bean.tagUrl;
            dbBean.tagImageCount = bean.tagImageCount;
            dbBean.mIsCachedImage = bean.mIsCachedImage;
            dbBean.mShowAddCommentLayout = bean.mShowAddCommentLayout;
            dbBean.mIsLoadedDetailInfo = bean.mIsLoadedDetailInfo;
            dbBean.mLoadedDetailStates = bean.mLoadedDetailStates;

            // topWallpaperList is a list, but topWallpaperBody is a single object. The read
            // methods parse the body with ResponseBody_WallPaperList.class rather than a
            // TypeToken, because no generic type needs to survive.
            dbBean.topWallpaperList = JsonUtil.toJson(bean.topWallpaperList);
            dbBean.topWallpaperBody = JsonUtil.toJson(bean.topWallpaperBody);

            // adWrapper is one nested object serialized whole. It is read back with
            // AdWrapper.class, so the stored string must describe a single AdWrapper and not a
            // list.
            dbBean.adWrapper = JsonUtil.toJson(bean.adWrapper);

            // userUrl is serialized here and parsed back as List<DetailPageBean.UserInfo>, so the
            // column holds a list even though the plain fields around it are copied directly.
            dbBean.userUrl = JsonUtil.toJson(bean.userUrl);
            dbBean.showNum = bean.showNum;
            dbBean.latestFollower = bean.latestFollower;
            dbBean.latestFollowerId = bean.latestFollowerId;

            dbBean.workType = bean.workType;
            dbBean.downloadNum = bean.downloadNum;
            dbBean.isHasShowTip = bean.isHasShowTip;

            dbBean.advId = bean.advId;
            dbBean.advBtnText = bean.advBtnText;
            dbBean.advBtnColor = bean.advBtnColor;
            dbBean.advBtnTextColor = bean.advBtnTextColor;
            dbBean.linkType = bean.linkType;
            dbBean.advLink = bean.advLink;
            dbBean.advLinkScheme = bean.advLinkScheme;
            // From exposureLinks to authority the values come from getters rather than direct
            // field reads. The read methods restore them through the matching setters, so any
            // logic inside those accessors runs on both sides of a round trip.
            dbBean.exposureLinks = JsonUtil.toJson(bean.getExposureLinks());
            dbBean.clickLinks = JsonUtil.toJson(bean.getClickLinks());
            dbBean.isLoadAdFailed = bean.isLoadAdFailed();
            dbBean.adIndex = bean.getAdIndex();
            dbBean.recExt = bean.getRecExt();
            dbBean.storyExposureCurrentTime = bean.getStoryExposureCurrentTime();
            dbBean.authority = bean.getAuthority();

            dbBean.deepLink = bean.deepLink;
            dbBean.recommendDesc = bean.recommendDesc;
            dbBean.showStartTime = bean.showStartTime;
            dbBean.showEndTime = bean.showEndTime;

            dbBean.subTitle = bean.subTitle;

            dbBean.authorH5 = bean.authorH5;
            dbBean.authorDl = bean.authorDl;

            // The download fields fileSize, md5, path, retryCount and downloadSuccessTime are
            // copied as plain values, so what a caller recorded about a download survives a save
            // and a load unchanged.
            dbBean.fileSize = bean.fileSize;
            dbBean.md5 = bean.md5;
            dbBean.path = bean.path;
            dbBean.retryCount = bean.retryCount;
            dbBean.downloadSuccessTime = bean.downloadSuccessTime;

            dbBean.isFromLocal = bean.isFromLocal;

            dbBean.clickType = bean.clickType;

            dbBean.imageType = bean.imageType;
            dbBean.moreType = bean.moreType;

            // This block and the one after it also go through getters, paired with setters on the
            // read side, like the advertising fields above.
            dbBean.joinCreater = bean.getJoinCreater();
            dbBean.albumId = bean.getAlbumId();
            dbBean.isFullClick = bean.getIsFullClick();

            dbBean.buttonColor = bean.getButtonColor();
            dbBean.sourceName = bean.getSourceName();
            dbBean.bannerBackgroundColor = bean.getBannerBackgroundColor();
            dbBean.moreBtnColor = bean.getMoreBtnColor();
            dbBean.recIdType = bean.getRecIdType();
            dbBean.recContent = bean.getRecContent();
            dbBean.recSubTitle = bean.getRecSubTitle();

            dbBean.fromActiveCache = bean.getFromActiveCache();
        } catch (Exception e) {
        }

        // The cast to T is unchecked and erased at runtime, so it never fails here. A caller that
        // assigns the result to a type dbBean does not have gets a ClassCastException at its own
        // call site instead.
        return (T) dbBean;
    }

    /**
     * 由数据库bean生成新的DetailPageBean
     */
    public static DetailPageBean translateFromDBSubBean(DetailPageDbBean dbBean) {
        // A null dbBean gives null rather than an empty bean, so callers must check the result
        // before using it.
        if (dbBean == null) return null;
        // A new bean is built here, so any DetailPageBean field not assigned below keeps the value
        // its no-argument constructor gives it.
        DetailPageBean detailPageBean = new DetailPageBean();

        // id is copied on the read side, unlike the write side, so the returned bean carries
        // dbBean.id.
        detailPageBean.id = dbBean.id;

        detailPageBean.groupId = dbBean.groupId;
        detailPageBean.title = dbBean.title;
        detailPageBean.content = dbBean.content;
        detailPageBean.url = dbBean.url;
        detailPageBean.originUrl = dbBean.originUrl;
        detailPageBean.clickurl = dbBean.clickurl;
        detailPageBean.shareUrl = dbBean.shareUrl;
        detailPageBean.authorId = dbBean.authorId;
        detailPageBean.authorName = dbBean.authorName;
        detailPageBean.authorUrl = dbBean.authorUrl;
        detailPageBean.vipLevel = dbBean.vipLevel;
        detailPageBean.vType = dbBean.vType;
        // The anonymous TypeToken subclass keeps the full List<DetailPageBean.ChildImage> type at
        // runtime, which a List.class literal would lose to erasure. That lets fromJson rebuild
        // each element as a ChildImage.
        detailPageBean.childs = JsonUtil.fromJson(dbBean.childs, new TypeToken<List<DetailPageBean.ChildImage>>() {
        }.getType());
        detailPageBean.isFllow = dbBean.isFllow;
        detailPageBean.smallUrl = dbBean.smallUrl;
        detailPageBean.width = dbBean.width;
        detailPageBean.height = dbBean.height;
        detailPageBean.collectNum = dbBean.collectNum;
        detailPageBean.collect2Num = dbBean.collect2Num;
        detailPageBean.shareNum = dbBean.shareNum;
        detailPageBean.commentNum = dbBean.commentNum;
        detailPageBean.isCollect = dbBean.isCollect;
        detailPageBean.isCollect2 = dbBean.isCollect2;
        detailPageBean.createtime = dbBean.createtime;
        detailPageBean.videoUrl = dbBean.videoUrl;
        detailPageBean.isMute = dbBean.isMute;
        detailPageBean.contentExtra = JsonUtil.fromJson(dbBean.contentExtra, new TypeToken<List<AtPersonKeyWordBean>>() {
        }.getType());

        // The m-prefixed state fields saved by the write methods are restored here as stored, not
        // reset.
        detailPageBean.mItemH = dbBean.mItemH;
        detailPageBean.mShowRecommend = dbBean.mShowRecommend;
        detailPageBean.type = dbBean.type;
        detailPageBean.itemType = dbBean.itemType;
        // Each list parse names its element type: BasePersonBean here, then SearchResultBean,
        // ResponseBody_CommentList.Comment and Item6RecommTagResultBean. Changing an element type
        // on DetailPageBean means changing the matching TypeToken in both read methods.
        detailPageBean.type1List = JsonUtil.fromJson(dbBean.type1List, new TypeToken<List<BasePersonBean>>() {
        }.getType());
        detailPageBean.type1initIndex = dbBean.type1initIndex;
        detailPageBean.type56List = JsonUtil.fromJson(dbBean.type56List, new TypeToken<List<SearchResultBean>>() {
        }.getType());
        detailPageBean.comments = JsonUtil.fromJson(dbBean.comments, new TypeToken<List<ResponseBody_CommentList.Comment>>() {
        }.getType());
        detailPageBean.type8List = JsonUtil.fromJson(dbBean.type8List, new TypeToken<List<Item6RecommTagResultBean>>() {
        }.getType());
        detailPageBean.type8initIndex = dbBean.type8initIndex;


        // Plain values are copied as stored, so whatever the database bean held for these fields
        // is what the new bean shows.
        detailPageBean.shootAddr = dbBean.shootAddr;
        detailPageBean.shootXY = dbBean.shootXY;
        detailPageBean.cameraInfo = dbBean.cameraInfo;
        detailPageBean.ev = dbBean.ev;
        detailPageBean.focalLength = dbBean.focalLength;
        detailPageBean.aperture = dbBean.aperture;
        detailPageBean.shutter = dbBean.shutter;
        detailPageBean.iso = dbBean.iso;
        detailPageBean.shootTime = dbBean.shootTime;
        detailPageBean.lanlon = dbBean.lanlon;
        detailPageBean.addr = dbBean.addr;
        detailPageBean.poiTitle = dbBean.poiTitle;
        detailPageBean.transContent = dbBean.transContent;
        detailPageBean.strongPush = dbBean.strongPush;
        detailPageBean.origin = dbBean.origin;
        detailPageBean.tagId = dbBean.tagId;
        detailPageBean.tagName = dbBean.tagName;
        detailPageBean.tagUrl = dbBean.tagUrl;
        detailPageBean.tagImageCount = dbBean.tagImageCount;
        detailPageBean.mIsCachedImage = dbBean.mIsCachedImage;
        detailPageBean.mShowAddCommentLayout = dbBean.mShowAddCommentLayout;
        detailPageBean.mIsLoadedDetailInfo = dbBean.mIsLoadedDetailInfo;
        detailPageBean.mLoadedDetailStates = dbBean.mLoadedDetailStates;

        detailPageBean.topWallpaperList = JsonUtil.fromJson(dbBean.topWallpaperList, new TypeToken<List<WallpaperItemInfo>>() {
        }.getType());
        // topWallpaperBody and adWrapper are single objects, so a plain Class literal is enough.
        // Only the generic lists need a TypeToken.
        detailPageBean.topWallpaperBody = JsonUtil.fromJson(dbBean.topWallpaperBody, ResponseBody_WallPaperList.class);

        detailPageBean.adWrapper = JsonUtil.fromJson(dbBean.adWrapper, AdWrapper.class);
        // userUrl is rebuilt as a list of DetailPageBean.UserInfo, the same element type the other
        // read method uses.
        detailPageBean.userUrl = JsonUtil.fromJson(dbBean.userUrl, new TypeToken<List<DetailPageBean.UserInfo>>() {
        }.getType());
        detailPageBean.showNum = dbBean.showNum;
        detailPageBean.latestFollower = dbBean.latestFollower;
        detailPageBean.latestFollowerId = dbBean.latestFollowerId;

        detailPageBean.workType = dbBean.workType;
        detailPageBean.downloadNum = dbBean.downloadNum;
        detailPageBean.isHasShowTip = dbBean.isHasShowTip;

        detailPageBean.advId = dbBean.advId;
        detailPageBean.advBtnText = dbBean.advBtnText;
        detailPageBean.advBtnColor = dbBean.advBtnColor;
        detailPageBean.advBtnTextColor = dbBean.advBtnTextColor;
        detailPageBean.linkType = dbBean.linkType;
        detailPageBean.advLink = dbBean.advLink;
        detailPageBean.advLinkScheme = dbBean.advLinkScheme;
        // The link lists come back as List<String> and go in through setters, the reverse of the
        // getters used when writing.
        detailPageBean.setExposureLinks(JsonUtil.fromJson(dbBean.exposureLinks, new TypeToken<List<String>>() {
        }.getType()));
        detailPageBean.setClickLinks(JsonUtil.fromJson(dbBean.clickLinks, new TypeToken<List<String>>() {
        }.getType()));
        // These setters are the counterparts of the getters used on the write side, from
        // isLoadAdFailed to getAuthority.
        detailPageBean.setLoadAdFailed(dbBean.isLoadAdFailed);
        detailPageBean.setAdIndex(dbBean.adIndex);
        detailPageBean.setRecExt(dbBean.recExt);
        detailPageBean.setStoryExposureCurrentTime(dbBean.storyExposureCurrentTime);
        detailPageBean.setAuthority(dbBean.authority);

        detailPageBean.deepLink = dbBean.deepLink;
        detailPageBean.recommendDesc = dbBean.recommendDesc;
        detailPageBean.showStartTime = dbBean.showStartTime;
        detailPageBean.showEndTime = dbBean.showEndTime;
        detailPageBean.subTitle = dbBean.subTitle;
        detailPageBean.authorH5 = dbBean.authorH5;
        detailPageBean.authorDl = dbBean.authorDl;

        detailPageBean.fileSize = dbBean.fileSize;
        detailPageBean.md5 = dbBean.md5;
        detailPageBean.path = dbBean.path;
        detailPageBean.retryCount = dbBean.retryCount;
        detailPageBean.downloadSuccessTime = dbBean.downloadSuccessTime;

        detailPageBean.isFromLocal = dbBean.isFromLocal;

        detailPageBean.clickType = dbBean.clickType;

        detailPageBean.imageType = dbBean.imageType;
        detailPageBean.moreType = dbBean.moreType;

        // The setter-based fields are restored in the same order the write methods read them with
        // getters.
        detailPageBean.setJoinCreater(dbBean.joinCreater);
        detailPageBean.setAlbumId(dbBean.albumId);
        detailPageBean.setIsFullClick(dbBean.isFullClick);

        detailPageBean.setButtonColor(dbBean.buttonColor);
        detailPageBean.setSourceName(dbBean.sourceName);
        detailPageBean.setBannerBackgroundColor(dbBean.bannerBackgroundColor);
        detailPageBean.setMoreBtnColor(dbBean.moreBtnColor);
        detailPageBean.setRecIdType(dbBean.recIdType);
        detailPageBean.setRecContent(dbBean.recContent);
        detailPageBean.setRecSubTitle(dbBean.recSubTitle);

        // liveInfo is not read here even when dbBean is a DetailPageLiveDbBean. Only the
        // two-argument overload restores it, so a caller that needs live data must use that
        // overload.
        detailPageBean.setFromActiveCache(dbBean.fromActiveCache);

        // There is no try/catch here. An exception thrown by JsonUtil.fromJson reaches the caller,
        // and no half-built bean is returned.
        return detailPageBean;
    }

    /**
     * 由DetailPageBean生成指定子类的数据库bean
     */
    public static <T> T translateToDBSubBean(DetailPageBean bean, Class<? extends DetailPageDbBean> clazz) {
        // A null bean gives null before any reflection, so no database bean is created.
        if (bean == null) return null;
        // It starts as null so that a failed constructor call leaves null to be returned.
        DetailPageDbBean dbBean = null;
        try {
            // getConstructor finds only a public no-argument constructor. If clazz has none, is
            // abstract, or its constructor throws, the exception is caught below and the method
            // returns null. A null clazz throws here too and also ends in null.
            dbBean = clazz.getConstructor().newInstance();

            // From here on a failure is caught after the instance exists, so a partly filled
            // dbBean is returned rather than null. As in copyDetailPageBeanToDB, id is not
            // written, so the new instance keeps its default id.
            dbBean.groupId = bean.groupId;
            dbBean.title = bean.title;
            dbBean.content = bean.content;
            dbBean.url = bean.url;
            dbBean.originUrl = bean.originUrl;
            dbBean.clickurl = bean.clickurl;
            dbBean.shareUrl = bean.shareUrl;
            dbBean.authorId = bean.authorId;
            dbBean.authorName = bean.authorName;
            dbBean.authorUrl = bean.authorUrl;
            dbBean.vipLevel = bean.vipLevel;
            dbBean.vType = bean.vType;
            dbBean.childs = JsonUtil.toJson(bean.childs);
            dbBean.isFllow = bean.isFllow;
            dbBean.smallUrl = bean.smallUrl;
            dbBean.width = bean.width;
            dbBean.height = bean.height;
            dbBean.collectNum = bean.collectNum;
            dbBean.collect2Num = bean.collect2Num;
            dbBean.shareNum = bean.shareNum;
            dbBean.commentNum = bean.commentNum;
            dbBean.isCollect = bean.isCollect;
            dbBean.isCollect2 = bean.isCollect2;
            dbBean.createtime = bean.createtime;
            dbBean.videoUrl = bean.videoUrl;
            dbBean.isMute = bean.isMute;
            dbBean.contentExtra = JsonUtil.toJson(bean.contentExtra);

            dbBean.mItemH = bean.mItemH;
            dbBean.mShowRecommend = bean.mShowRecommend;
            dbBean.type = bean.type;
            dbBean.itemType = bean.itemType;
            // The lists are serialized exactly as in copyDetailPageBeanToDB, so both write methods
            // produce strings the read methods parse with the same TypeTokens.
            dbBean.type1List = JsonUtil.toJson(bean.type1List);
            dbBean.type1initIndex = bean.type1initIndex;
            dbBean.type56List = JsonUtil.toJson(bean.type56List);
            dbBean.comments = JsonUtil.toJson(bean.comments);
            dbBean.type8List = JsonUtil.toJson(bean.type8List);
            dbBean.type8initIndex = bean.type8initIndex;


            dbBean.shootAddr = bean.shootAddr;
            dbBean.shootXY = bean.shootXY;
            dbBean.cameraInfo = bean.cameraInfo;
            dbBean.ev = bean.ev;
            dbBean.focalLength = bean.focalLength;
            dbBean.aperture = bean.aperture;
            dbBean.shutter = bean.shutter;
            dbBean.iso = bean.iso;
            dbBean.shootTime = bean.shootTime;
            dbBean.lanlon = bean.lanlon;
            dbBean.addr = bean.addr;

            dbBean.poiTitle = bean.poiTitle;

            dbBean.transContent = bean.transContent;
            dbBean.strongPush = bean.strongPush;
            dbBean.origin = bean.origin;
            dbBean.tagId = bean.tagId;
            dbBean.tagName = bean.tagName;
            dbBean.tagUrl = bean.tagUrl;
            dbBean.tagImageCount = bean.tagImageCount;
            dbBean.mIsCachedImage = bean.mIsCachedImage;
            dbBean.mShowAddCommentLayout = bean.mShowAddCommentLayout;
            dbBean.mIsLoadedDetailInfo = bean.mIsLoadedDetailInfo;
            dbBean.mLoadedDetailStates = bean.mLoadedDetailStates;

            // topWallpaperBody and adWrapper are serialized as single objects, matching the
            // Class-based parse on the read side.
            dbBean.topWallpaperList = JsonUtil.toJson(bean.topWallpaperList);
            dbBean.topWallpaperBody = JsonUtil.toJson(bean.topWallpaperBody);

            dbBean.adWrapper = JsonUtil.toJson(bean.adWrapper);

            dbBean.userUrl = JsonUtil.toJson(bean.userUrl);
            dbBean.showNum = bean.showNum;
            dbBean.latestFollower = bean.latestFollower;
            dbBean.latestFollowerId = bean.latestFollowerId;

            dbBean.workType = bean.workType;
            dbBean.downloadNum = bean.downloadNum;
            dbBean.isHasShowTip = bean.isHasShowTip;

            dbBean.advId = bean.advId;
            dbBean.advBtnText = bean.advBtnText;
            dbBean.advBtnColor = bean.advBtnColor;
            dbBean.advBtnTextColor = bean.advBtnTextColor;
            dbBean.linkType = bean.linkType;
            dbBean.advLink = bean.advLink;
            dbBean.advLinkScheme = bean.advLinkScheme;
            // From groupId down to fromActiveCache, the assignments match copyDetailPageBeanToDB
            // one for one. The two write methods differ only in where dbBean comes from and in the
            // liveInfo step at the end.
            dbBean.exposureLinks = JsonUtil.toJson(bean.getExposureLinks());
            dbBean.clickLinks = JsonUtil.toJson(bean.getClickLinks());
            dbBean.isLoadAdFailed = bean.isLoadAdFailed();
            dbBean.adIndex = bean.getAdIndex();
            dbBean.recExt = bean.getRecExt();
            dbBean.storyExposureCurrentTime = bean.getStoryExposureCurrentTime();
            dbBean.authority = bean.getAuthority();

            dbBean.deepLink = bean.deepLink;
            dbBean.recommendDesc = bean.recommendDesc;
            dbBean.showStartTime = bean.showStartTime;
            dbBean.showEndTime = bean.showEndTime;
            dbBean.subTitle = bean.subTitle;
            dbBean.authorH5 = bean.authorH5;
            dbBean.authorDl = bean.authorDl;

            dbBean.fileSize = bean.fileSize;
            dbBean.md5 = bean.md5;
            dbBean.path = bean.path;
            dbBean.retryCount = bean.retryCount;
            dbBean.downloadSuccessTime = bean.downloadSuccessTime;

            dbBean.isFromLocal = bean.isFromLocal;

            dbBean.clickType = bean.clickType;

            dbBean.imageType = bean.imageType;
            dbBean.moreType = bean.moreType;

            dbBean.joinCreater = bean.getJoinCreater();
            dbBean.albumId = bean.getAlbumId();
            dbBean.isFullClick = bean.getIsFullClick();

            dbBean.buttonColor = bean.getButtonColor();
            dbBean.sourceName = bean.getSourceName();
            dbBean.bannerBackgroundColor = bean.getBannerBackgroundColor();
            dbBean.moreBtnColor = bean.getMoreBtnColor();
            dbBean.recIdType = bean.getRecIdType();
            dbBean.recContent = bean.getRecContent();
            dbBean.recSubTitle = bean.getRecSubTitle();

            // fromActiveCache is the last field shared with copyDetailPageBeanToDB. The live-only
            // step runs after it, so a failure in that step still leaves every common field
            // filled.
            dbBean.fromActiveCache = bean.getFromActiveCache();

            // 直播子类额外保存liveInfo
            if (dbBean instanceof DetailPageLiveDbBean) {
                ((DetailPageLiveDbBean) dbBean).liveInfo = JsonUtil.toJson(bean.getLiveInfo());
            }
        } catch (Exception e) {
        }
        // Example: clazz = DetailPageLiveDbBean.class gives an instance that passes the instanceof
        // test and stores liveInfo; clazz = DetailPageDbBean.class skips that step. Either way the
        // result is cast unchecked to T, and a mismatched target type fails at the caller's
        // assignment.
        return (T) dbBean;
    }

    /**
     * 将数据库bean的字段写入已有的DetailPageBean
     */
    public static <T> T translateFromDBSubBean(DetailPageDbBean dbBean, DetailPageBean bean) {
        // A null dbBean returns null and leaves bean untouched. A null bean with a non-null dbBean
        // throws a NullPointerException on the next assignment, and with no try/catch here it
        // reaches the caller.
        if (dbBean == null) return null;

        // bean is overwritten in place. If a fromJson call below throws, the fields before it are
        // already replaced and the rest keep their old values.
        bean.id = dbBean.id;

        bean.groupId = dbBean.groupId;
        bean.title = dbBean.title;
        bean.content = dbBean.content;
        bean.url = dbBean.url;
        bean.originUrl = dbBean.originUrl;
        bean.clickurl = dbBean.clickurl;
        bean.shareUrl = dbBean.shareUrl;
        bean.authorId = dbBean.authorId;
        bean.authorName = dbBean.authorName;
        bean.authorUrl = dbBean.authorUrl;
        bean.vipLevel = dbBean.vipLevel;
        bean.vType = dbBean.vType;
        // Each parse assigns a new list object and does not merge with what bean held before, so
        // earlier items not in the stored string are dropped.
        bean.childs = JsonUtil.fromJson(dbBean.childs, new TypeToken<List<DetailPageBean.ChildImage>>() {
        }.getType());
        bean.isFllow = dbBean.isFllow;
        bean.smallUrl = dbBean.smallUrl;
        bean.width = dbBean.width;
        bean.height = dbBean.height;
        bean.collectNum = dbBean.collectNum;
        bean.collect2Num = dbBean.collect2Num;
        bean.shareNum = dbBean.shareNum;
        bean.commentNum = dbBean.commentNum;
        bean.isCollect = dbBean.isCollect;
        bean.isCollect2 = dbBean.isCollect2;
        bean.createtime = dbBean.createtime;
        bean.videoUrl = dbBean.videoUrl;
        bean.isMute = dbBean.isMute;
        bean.contentExtra = JsonUtil.fromJson(dbBean.contentExtra, new TypeToken<List<AtPersonKeyWordBean>>() {
        }.getType());

        // Each list and its index field are restored independently. Nothing here checks that
        // type1initIndex or type8initIndex falls inside the parsed list.
        bean.mItemH = dbBean.mItemH;
        bean.mShowRecommend = dbBean.mShowRecommend;
        bean.type = dbBean.type;
        bean.itemType = dbBean.itemType;
        bean.type1List = JsonUtil.fromJson(dbBean.type1List, new TypeToken<List<BasePersonBean>>() {
        }.getType());
        bean.type1initIndex = dbBean.type1initIndex;
        bean.type56List = JsonUtil.fromJson(dbBean.type56List, new TypeToken<List<SearchResultBean>>() {
        }.getType());
        bean.comments = JsonUtil.fromJson(dbBean.comments, new TypeToken<List<ResponseBody_CommentList.Comment>>() {
        }.getType());
        bean.type8List = JsonUtil.fromJson(dbBean.type8List, new TypeToken<List<Item6RecommTagResultBean>>() {
        }.getType());
        bean.type8initIndex = dbBean.type8initIndex;


        // Plain values overwrite whatever bean held, including values the caller may have set
        // before this call.
        bean.shootAddr = dbBean.shootAddr;
        bean.shootXY = dbBean.shootXY;
        bean.cameraInfo = dbBean.cameraInfo;
        bean.ev = dbBean.ev;
        bean.focalLength = dbBean.focalLength;
        bean.aperture = dbBean.aperture;
        bean.shutter = dbBean.shutter;
        bean.iso = dbBean.iso;
        bean.shootTime = dbBean.shootTime;
        bean.lanlon = dbBean.lanlon;
        bean.addr = dbBean.addr;

        bean.poiTitle = dbBean.poiTitle;

        bean.transContent = dbBean.transContent;
        bean.strongPush = dbBean.strongPush;
        bean.origin = dbBean.origin;
        bean.tagId = dbBean.tagId;
        bean.tagName = dbBean.tagName;
        bean.tagUrl = dbBean.tagUrl;
        bean.tagImageCount = dbBean.tagImageCount;
        bean.mIsCachedImage = dbBean.mIsCachedImage;
        bean.mShowAddCommentLayout = dbBean.mShowAddCommentLayout;
        bean.mIsLoadedDetailInfo = dbBean.mIsLoadedDetailInfo;
        bean.mLoadedDetailStates = dbBean.mLoadedDetailStates;

        // The wallpaper list needs a TypeToken for its element type, and the single body object
        // below uses a Class literal.
        bean.topWallpaperList = JsonUtil.fromJson(dbBean.topWallpaperList, new TypeToken<List<WallpaperItemInfo>>() {
        }.getType());
        bean.topWallpaperBody = JsonUtil.fromJson(dbBean.topWallpaperBody, ResponseBody_WallPaperList.class);

        bean.adWrapper = JsonUtil.fromJson(dbBean.adWrapper, AdWrapper.class);

        // As in the one-argument version, userUrl is parsed as List<DetailPageBean.UserInfo>.
        bean.userUrl = JsonUtil.fromJson(dbBean.userUrl, new TypeToken<List<DetailPageBean.UserInfo>>() {
        }.getType());
        bean.showNum = dbBean.showNum;
        bean.latestFollower = dbBean.latestFollower;
        bean.latestFollowerId = dbBean.latestFollowerId;

        bean.workType = dbBean.workType;
        bean.downloadNum = dbBean.downloadNum;
        bean.isHasShowTip = dbBean.isHasShowTip;

        bean.advId = dbBean.advId;
        bean.advBtnText = dbBean.advBtnText;
        bean.advBtnColor = dbBean.advBtnColor;
        bean.advBtnTextColor = dbBean.advBtnTextColor;
        bean.linkType = dbBean.linkType;
        bean.advLink = dbBean.advLink;
        bean.advLinkScheme = dbBean.advLinkScheme;
        // The link lists are restored through setters as List<String>, matching the getter-based
        // write.
        bean.setExposureLinks(JsonUtil.fromJson(dbBean.exposureLinks, new TypeToken<List<String>>() {
        }.getType()));
        bean.setClickLinks(JsonUtil.fromJson(dbBean.clickLinks, new TypeToken<List<String>>() {
        }.getType()));
        bean.setLoadAdFailed(dbBean.isLoadAdFailed);
        bean.setAdIndex(dbBean.adIndex);
        bean.setRecExt(dbBean.recExt);
        bean.setStoryExposureCurrentTime(dbBean.storyExposureCurrentTime);
        bean.setAuthority(dbBean.authority);

        bean.deepLink = dbBean.deepLink;
        bean.recommendDesc = dbBean.recommendDesc;
        bean.showStartTime = dbBean.showStartTime;
        bean.showEndTime = dbBean.showEndTime;
        bean.subTitle = dbBean.subTitle;
        bean.authorH5 = dbBean.authorH5;
        bean.authorDl = dbBean.authorDl;

        bean.fileSize = dbBean.fileSize;
        bean.md5 = dbBean.md5;
        bean.path = dbBean.path;
        bean.retryCount = dbBean.retryCount;
        bean.downloadSuccessTime = dbBean.downloadSuccessTime;

        bean.isFromLocal = dbBean.isFromLocal;

        bean.clickType = dbBean.clickType;

        bean.imageType = dbBean.imageType;
        bean.moreType = dbBean.moreType;


        // Setter-based fields mirror the getters used by both write methods, in the same order.
        bean.setJoinCreater(dbBean.joinCreater);
        bean.setAlbumId(dbBean.albumId);
        bean.setIsFullClick(dbBean.isFullClick);

        bean.setButtonColor(dbBean.buttonColor);
        bean.setSourceName(dbBean.sourceName);
        bean.setBannerBackgroundColor(dbBean.bannerBackgroundColor);
        bean.setMoreBtnColor(dbBean.moreBtnColor);
        bean.setRecIdType(dbBean.recIdType);
        bean.setRecContent(dbBean.recContent);
        bean.setRecSubTitle(dbBean.recSubTitle);

        // fromActiveCache is the last field this method shares with the one-argument version. The
        // only addition is the live step that follows.
        bean.setFromActiveCache(dbBean.fromActiveCache);

        // 直播子类额外读取liveInfo
        if (dbBean instanceof DetailPageLiveDbBean) {
            // When dbBean is not a live bean, setLiveInfo is never called, so bean keeps whatever
            // liveInfo it already had. liveInfo is parsed with LiveInfo.class because it is one
            // object, not a list.
            bean.setLiveInfo(JsonUtil.fromJson(((DetailPageLiveDbBean) dbBean).liveInfo, LiveInfo.class));
        }

        // The same bean passed in is returned, cast unchecked to T. Callers may ignore the result
        // or assign it to a DetailPageBean-typed variable.
        return (T) bean;
    }


}
