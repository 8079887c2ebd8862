// Stand-in for the API server's wallpaper endpoints (com/hk/dordarex/api/WallpaperApiService.kt): tabs, albums, subscriptions, carousel, comments, uploads, creators, settings.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers in the shapes of the app's response classes (WallpaperAlbumListResp,
 * WallpaperAlbumDetailsItem, WallpaperAlbumImageResp, SubscribeResp, OfferImagesResp, MyInfoResp,
 * EvaluationAlbumResp, ReplyEvaluationResp, CreatorDetailResp, ReleaseBatchResp...).
 */
final class WallpaperRoutes {

    /** Carousel operations of setWallpaper (AddOrRemoveFromCarouselFlow). */
    static final int CAROUSEL_ADD = 20;
    static final int CAROUSEL_REMOVE = 21;
    /** Albums of this type cannot be subscribed (AlbumMapper: canSubscribe = albumType != 99). */
    static final int TYPE_NO_SUBSCRIBE = 99;
    /** How many images one offerImages answer offers. */
    static final int OFFER_SIZE = 10;
    /** MyInfoResp's settings with their defaults; appSetting sets them by the app's settingIds. */
    static final String[] SETTINGS = {
            "pushSetting", "subscribeNewSetting", "evaluationSetting", "replyEvaluationSetting", "imageSetting", "lockSetting",
    };
    static final int[] SETTING_DEFAULTS = {1, 1, 1, 1, 0, 0};
    /** settingId (NotifySettingsVm, SyncSwitchCoroutine) -> the setting it switches. */
    static final Map<Integer, String> SETTING_IDS = Map.of(
            20, "imageSetting", 40, "subscribeNewSetting", 50, "evaluationSetting", 60, "replyEvaluationSetting");

    private WallpaperRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v1/wallpaper/tabs", WallpaperRoutes::tabs);
        routes.put("/v1/wallpaper/albumList", WallpaperRoutes::albumList);
        routes.put("/v1/wallpaper/albumSearch", WallpaperRoutes::albumSearch);
        routes.put("/v1/wallpaper/albumDetails", WallpaperRoutes::albumDetails);
        routes.put("/v1/wallpaper/subscribe", WallpaperRoutes::subscribe);
        routes.put("/v1/wallpaper/subscribeList", WallpaperRoutes::subscribeList);
        routes.put("/v1/wallpaper/offerImages", WallpaperRoutes::offerImages);
        routes.put("/v1/wallpaper/allImages", WallpaperRoutes::allImages);
        routes.put("/v1/wallpaper/myInfo", WallpaperRoutes::myInfo);
        routes.put("/v1/wallpaper/myCarouselImages", WallpaperRoutes::myCarouselImages);
        routes.put("/v1/wallpaper/appSetting", WallpaperRoutes::appSetting);
        routes.put("/v1/wallpaper/reportLog", WallpaperRoutes::reportLog);
        routes.put("/v1/wallpaper/regressValue", WallpaperRoutes::regressValue);
        routes.put("/rlm/release_batch/v1", WallpaperRoutes::releaseBatch);
        routes.put("/v1/wallpaper/deleteEvaluation", WallpaperRoutes::deleteEvaluation);
        routes.put("/v1/wallpaper/replyEvaluation", WallpaperRoutes::replyEvaluation);
        routes.put("/v1/wallpaper/evaluationAlbum", WallpaperRoutes::evaluationAlbum);
        routes.put("/v1/wallpaper/creatorInfo", WallpaperRoutes::creatorInfo);
        routes.put("/social/deleteImageBatch", WallpaperRoutes::deleteImageBatch);
        routes.put("/v1/wallpaper/setWallpaper", WallpaperRoutes::setWallpaper);
        routes.put("/v1/photoFrame/pushToken", WallpaperRoutes::pushToken);
    }

    // ---- shapes ----

    static Map<String, Object> image(Store s, Store.ImageRec img, Store.User viewer, int albumType) {
        Images.Info info = s.imageInfo(img);
        String url = s.imageUrl(img);
        int width = img.width > 0 ? img.width : info.width;
        int height = img.height > 0 ? img.height : info.height;
        return J.obj(
                "imageId", img.imageId,
                "imageUrl", url,
                "smallUrl", url,
                "imageHeight", height,
                "imageWidth", width,
                "isLive", 0,
                "md5", info.md5,
                "fileSize", (long) info.bytes.length,
                "blurUrl", url,
                "desc", img.desc,
                "uniqueId", img.uniqueId,
                "imageSizes", List.of(J.obj("imageWidth", width, "imageHeight", height, "imageUrl", url,
                        "fileSize", (long) info.bytes.length, "md5", info.md5)),
                "source", img.objectKey != null ? "upload" : "album",
                "albumId", img.albumId,
                "carousel", viewer != null && viewer.carousel.contains(img.imageId),
                "canSubscribe", albumType == TYPE_NO_SUBSCRIBE ? 0 : 1);
    }

    static Map<String, Object> album(Store s, Store.AlbumRec a, Store.User viewer, boolean withComments) {
        Data.Creator c = s.creators.get(a.d.creatorId);
        List<Object> images = J.list(a.images, img -> image(s, img, viewer, a.d.albumType));
        return J.obj(
                "albumId", a.d.albumId,
                "albumName", a.d.albumName,
                "albumUrl", s.fileUrl(a.d.cover),
                "albumVideoUrl", "",
                "description", a.d.description,
                "label", a.d.label,
                "subscribeStatus", viewer != null && viewer.subscriptions.containsKey(a.d.albumId) ? 1 : 0,
                "subscribeCount", s.subscribeCount(a),
                "score", s.score(a),
                "evaluationTotal", s.evaluationTotal(a),
                "createUserId", c == null ? 0 : c.creatorId,
                "createUserName", c == null ? "" : c.name,
                "createUserUrl", c == null ? "" : s.fileUrl(c.avatar),
                "albumImages", images,
                "publicityImages", Collections.emptyList(),
                "covers", images.isEmpty() ? Collections.emptyList() : images.subList(0, 1),
                "comments", withComments ? comments(s, a, viewer) : null,
                "albumType", a.d.albumType,
                "imageTotal", a.images.size(),
                "pageType", c == null ? null : c.pageType,
                "homepage", c == null ? null : c.homepage,
                "offlineStatus", a.d.offlineStatus,
                "regressValue", a.regressValue,
                "offlineTips", a.d.offlineTips);
    }

    static List<Object> comments(Store s, Store.AlbumRec a, Store.User viewer) {
        List<Store.Comment> newest = new ArrayList<>(a.comments);
        Collections.reverse(newest);
        return J.list(newest, cm -> {
            Store.User author = s.users.get(cm.userId);
            return J.obj(
                    "commentId", cm.commentId,
                    "userId", cm.userId,
                    "authorId", cm.userId,
                    "authorName", author == null ? "" : author.nickname,
                    "authorUrl", author == null ? "" : author.avatarUrl,
                    "albumId", cm.albumId,
                    "score", cm.score,
                    "content", cm.content,
                    "createTime", s.time(cm.createdAt),
                    "createTimestamp", cm.createdAt,
                    "isDelete", viewer != null && viewer.userId == cm.userId ? 1 : 0,
                    "isReply", viewer != null ? 1 : 0,
                    "replies", J.list(cm.replies, rp -> {
                        Store.User replier = s.users.get(rp.userId);
                        return J.obj(
                                "replyId", rp.replyId,
                                "authorId", rp.userId,
                                "authorName", replier == null ? "" : replier.nickname,
                                "authorUrl", replier == null ? "" : replier.avatarUrl,
                                "content", rp.content,
                                "createTime", s.time(rp.createdAt),
                                "createTimestamp", rp.createdAt,
                                "officialReply", 0,
                                "isDelete", viewer != null && viewer.userId == rp.userId ? 1 : 0);
                    }));
        });
    }

    static List<Object> albums(Store s, List<Store.AlbumRec> list, Store.User viewer) {
        return J.list(list, a -> album(s, a, viewer, false));
    }

    // ---- endpoints ----

    static Object tabs(Req r) {
        Store s = r.store;
        List<Data.Tab> tabs = new ArrayList<>(s.data.tabs);
        tabs.sort(Comparator.comparingInt(t -> t.sort));
        return J.obj(
                "result", J.list(tabs, t -> J.obj("typeId", t.typeId, "typeName", t.typeName, "sort", t.sort)),
                "banner", J.list(s.data.banners, b -> J.obj(
                        "title", b.title, "url", s.fileUrl(b.image), "description", b.description,
                        "label", b.label, "linkType", b.linkType, "linkValue", b.linkValue)));
    }

    static Object albumList(Req r) {
        Store s = r.store;
        int typeId = r.requireInt("typeId");
        boolean known = false;
        for (Data.Tab t : s.data.tabs) known |= t.typeId == typeId;
        if (!known) throw new ApiError(ApiError.UNKNOWN_ID, "tab not found: " + typeId);
        List<Store.AlbumRec> list = new ArrayList<>();
        for (Store.AlbumRec a : s.albums.values()) if (a.d.typeId == typeId) list.add(a);
        return J.obj("result", albums(s, r.page(list), r.optionalUser()));
    }

    static Object albumSearch(Req r) {
        Store s = r.store;
        String keyword = r.requireStr("keyword").trim().toLowerCase(Locale.ROOT);
        List<Store.AlbumRec> list = new ArrayList<>();
        for (Store.AlbumRec a : s.albums.values()) {
            String text = (a.d.albumName + " " + a.d.description + " " + a.d.label).toLowerCase(Locale.ROOT);
            if (text.contains(keyword)) list.add(a);
        }
        return J.obj("result", albums(s, r.page(list), r.optionalUser()));
    }

    static Object albumDetails(Req r) {
        Store.AlbumRec a = r.store.album(r.requireInt("albumId"));
        return J.obj("result", album(r.store, a, r.optionalUser(), true));
    }

    static Object subscribe(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        Store.AlbumRec a = s.album(r.requireInt("albumId"));
        int operate = r.requireInt("operate");
        if (operate == 1) {
            if (a.d.albumType == TYPE_NO_SUBSCRIBE) {
                throw new ApiError(ApiError.NOT_ALLOWED, "album cannot be subscribed: " + a.d.albumId);
            }
            u.subscriptions.putIfAbsent(a.d.albumId, s.now());
        } else {
            u.subscriptions.remove(a.d.albumId);
        }
        return J.obj("albumName", a.d.albumName, "showTime", a.d.showTime == null ? "" : a.d.showTime,
                "showTips", operate == 1);
    }

    static Object subscribeList(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        List<Store.AlbumRec> list = new ArrayList<>();
        for (Integer albumId : u.subscriptions.keySet()) list.add(s.albums.get(albumId));
        Collections.reverse(list);
        return J.obj("result", albums(s, r.page(list), u));
    }

    /**
     * The next wallpapers for the user: images of the subscribed albums (all albums when none),
     * leaving out those already reported as exposed; once all were shown the round starts again.
     */
    static Object offerImages(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        for (String key : new String[]{"exposureImageIds", "exposureAlbumIds"}) {
            String ids = r.str(key);
            if (ids == null) continue;
            for (String id : ids.split(",")) {
                if (id.isBlank()) continue;
                try {
                    int n = Integer.parseInt(id.trim());
                    if (key.equals("exposureImageIds")) {
                        u.exposed.add(n);
                    } else if (s.albums.containsKey(n)) {
                        for (Store.ImageRec img : s.albums.get(n).images) u.exposed.add(img.imageId);
                    }
                } catch (NumberFormatException e) {
                    throw new ApiError(ApiError.MISSING_FIELD, "not an id list: " + key);
                }
            }
        }
        List<Store.AlbumRec> source = new ArrayList<>();
        for (Integer albumId : u.subscriptions.keySet()) source.add(s.albums.get(albumId));
        if (source.isEmpty()) source.addAll(s.albums.values());
        List<Object[]> offer = new ArrayList<>();
        for (int round = 0; round < 2 && offer.isEmpty(); round++) {
            if (round == 1) u.exposed.clear();
            for (Store.AlbumRec a : source) {
                for (Store.ImageRec img : a.images) {
                    if (offer.size() < OFFER_SIZE && !u.exposed.contains(img.imageId)) offer.add(new Object[]{img, a});
                }
            }
        }
        return J.obj("result", J.list(offer, o -> image(s, (Store.ImageRec) o[0], u, ((Store.AlbumRec) o[1]).d.albumType)),
                "hasTop", 0);
    }

    static Object allImages(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        List<Store.ImageRec> newest = new ArrayList<>(u.uploads);
        Collections.reverse(newest);
        return J.obj("imageList", J.list(r.page(newest), img -> image(s, img, u, 0)));
    }

    static Object myInfo(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        // noticeCount: how many of the notification switches are on (the mine tab's summary).
        int notices = 0;
        for (int i = 1; i <= 3; i++) if (u.settings.getOrDefault(SETTINGS[i], SETTING_DEFAULTS[i]) == 1) notices++;
        Map<String, Object> out = J.obj(
                "imageCount", u.uploads.size(),
                "subscribeCount", u.subscriptions.size(),
                "collectCount", u.carousel.size());
        for (int i = 0; i < SETTINGS.length; i++) out.put(SETTINGS[i], u.settings.getOrDefault(SETTINGS[i], SETTING_DEFAULTS[i]));
        out.put("noticeCount", notices);
        out.put("contactUrl", s.data.settings.contactUrl);
        out.put("qrCodeUrl", s.data.settings.qrCodeUrl);
        return out;
    }

    static Object myCarouselImages(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        List<Object> list = new ArrayList<>();
        for (Integer id : u.carousel) {
            Store.ImageRec img = s.imagesById.get(id);
            Store.AlbumRec a = s.albums.get(img.albumId);
            list.add(image(s, img, u, a == null ? 0 : a.d.albumType));
        }
        return J.obj("result", r.page(list), "hasTop", 0);
    }

    static Object appSetting(Req r) {
        Store.User u = r.user();
        int id = r.requireInt("settingId");
        int value = r.requireInt("settingValue");
        String setting = SETTING_IDS.get(id);
        if (setting == null) throw new ApiError(ApiError.UNKNOWN_ID, "setting not found: " + id);
        u.settings.put(setting, value);
        return J.obj(setting, value);
    }

    static Object reportLog(Req r) {
        String key = r.str("albumId") + "/" + r.str("imageId") + "/" + r.requireStr("eventType");
        int count = r.store.events.merge(key, 1, Integer::sum);
        return J.obj("count", count);
    }

    static Object regressValue(Req r) {
        Store.AlbumRec a = r.store.album(r.requireInt("albumId"));
        a.regressValue += Math.max(0, r.requireInt("regressValue"));
        return J.obj("albumId", a.d.albumId, "regressValue", a.regressValue);
    }

    /** Records uploaded photos (already put to OSS) in the user's personal album. */
    static Object releaseBatch(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        JsonArray list = r.array("imageList");
        if (list == null || list.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "missing field: imageList");
        List<Req> items = new ArrayList<>();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) throw new ApiError(ApiError.MISSING_FIELD, "imageList entries must be objects");
            Req item = new Req(r.path, e.getAsJsonObject(), s);
            if (first(item, "coverFileName", "albumImgPath") == null) {
                throw new ApiError(ApiError.MISSING_FIELD, "missing field: coverFileName");
            }
            items.add(item);
        }
        for (Req item : items) {
            Store.ImageRec img = s.newUpload(u, first(item, "coverFileName", "albumImgPath"));
            img.width = parseOr(first(item, "coverW", "albumImgWidth"));
            img.height = parseOr(first(item, "coverH", "albumImgHeight"));
            String clientId = first(item, "imageClientId", "locationCountry");
            if (clientId != null) img.uniqueId = clientId;
            String desc = first(item, "poiTitle", "poiName");
            if (desc != null) img.desc = desc;
        }
        String batch = r.str("batchId");
        Map<String, Object> out = J.obj("result", batch == null ? String.valueOf(s.now()) : batch);
        ApiServer.putTask(out, s.completeActionTask(u, 4));
        return out;
    }

    private static String first(Req r, String... keys) {
        for (String k : keys) {
            String v = r.str(k);
            if (v != null && !v.isBlank()) return v;
        }
        return null;
    }

    private static int parseOr(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object deleteImageBatch(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        List<Store.ImageRec> found = new ArrayList<>();
        for (String id : r.requireStr("imageIds").split(",")) {
            if (id.isBlank()) continue;
            Store.ImageRec img;
            try {
                img = s.imagesById.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError(ApiError.MISSING_FIELD, "not an id list: imageIds");
            }
            if (img == null || img.ownerId != u.userId) throw new ApiError(ApiError.UNKNOWN_ID, "image not found: " + id.trim());
            found.add(img);
        }
        for (Store.ImageRec img : found) s.removeUpload(u, img);
        return J.obj("deleted", found.size());
    }

    static Object setWallpaper(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        int imageId = r.requireInt("imageId");
        if (!s.imagesById.containsKey(imageId)) throw new ApiError(ApiError.UNKNOWN_ID, "image not found: " + imageId);
        int operate = r.requireInt("operate");
        if (operate == CAROUSEL_ADD) {
            u.carousel.add(imageId);
        } else if (operate == CAROUSEL_REMOVE) {
            u.carousel.remove(imageId);
        } else {
            s.events.merge("setWallpaper/" + imageId + "/" + operate, 1, Integer::sum);
        }
        return J.obj("imageId", imageId, "carousel", u.carousel.contains(imageId));
    }

    static Object pushToken(Req r) {
        String device = r.requireStr("deviceId");
        int operate = r.requireInt("operate");
        if (operate == 1) {
            r.store.pushTokens.put(device, r.requireStr("pushToken"));
        } else {
            r.store.pushTokens.remove(device);
        }
        return J.obj("registered", r.store.pushTokens.containsKey(device));
    }

    /** A review: a comment with a 1-5 score. */
    static Object evaluationAlbum(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        Store.AlbumRec a = s.album(r.requireInt("albumId"));
        String content = r.requireStr("content");
        Store.Comment c = new Store.Comment();
        c.commentId = s.newCommentId();
        c.albumId = a.d.albumId;
        c.userId = u.userId;
        c.score = Math.max(1, Math.min(5, r.intOr("score", 5)));
        c.content = content;
        c.createdAt = s.now();
        a.comments.add(c);
        String time = s.time(c.createdAt);
        Map<String, Object> out = J.obj(
                "commentId", c.commentId,
                "tableName", "album",
                "status", 0,
                "fromUid", u.userId,
                "targetUid", a.d.creatorId,
                "targetType", 1,
                "targetId", a.d.albumId,
                "content", content,
                "reserve2", String.valueOf(c.score),
                "createtime", time,
                "createuser", String.valueOf(u.userId),
                "updatetime", time,
                "updateuser", String.valueOf(u.userId));
        ApiServer.putTask(out, s.completeActionTask(u, 3));
        return out;
    }

    static Object replyEvaluation(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        Store.AlbumRec a = s.album(r.requireInt("albumId"));
        Store.Comment c = comment(a, r.requireInt("commentId"));
        Store.Reply rp = new Store.Reply();
        rp.replyId = s.newCommentId();
        rp.commentId = c.commentId;
        rp.userId = u.userId;
        rp.content = r.requireStr("content");
        rp.createdAt = s.now();
        c.replies.add(rp);
        return J.obj("commentId", rp.replyId, "fromUid", u.userId, "targetId", c.commentId,
                "content", rp.content, "status", 0);
    }

    static Object deleteEvaluation(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        Store.AlbumRec a = s.album(r.requireInt("albumId"));
        Integer commentId = r.integer("commentId");
        Integer replyId = r.integer("replyId");
        if (replyId != null && replyId > 0) {
            for (Store.Comment c : a.comments) {
                for (Store.Reply rp : c.replies) {
                    if (rp.replyId != replyId) continue;
                    if (rp.userId != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not your reply: " + replyId);
                    c.replies.remove(rp);
                    return J.obj("replyId", replyId);
                }
            }
            throw new ApiError(ApiError.UNKNOWN_ID, "reply not found: " + replyId);
        }
        if (commentId == null || commentId <= 0) throw new ApiError(ApiError.MISSING_FIELD, "missing field: commentId");
        Store.Comment c = comment(a, commentId);
        if (c.userId != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not your comment: " + commentId);
        a.comments.remove(c);
        return J.obj("commentId", commentId);
    }

    private static Store.Comment comment(Store.AlbumRec a, int commentId) {
        for (Store.Comment c : a.comments) if (c.commentId == commentId) return c;
        throw new ApiError(ApiError.UNKNOWN_ID, "comment not found: " + commentId);
    }

    static Object creatorInfo(Req r) {
        Store s = r.store;
        int creatorId = r.requireInt("creatorId");
        Data.Creator c = s.creators.get(creatorId);
        if (c == null) throw new ApiError(ApiError.UNKNOWN_ID, "creator not found: " + creatorId);
        Store.User viewer = r.optionalUser();
        List<Store.AlbumRec> own = new ArrayList<>();
        List<Object> images = new ArrayList<>();
        for (Store.AlbumRec a : s.albums.values()) {
            if (a.d.creatorId != creatorId) continue;
            own.add(a);
            for (Store.ImageRec img : a.images) images.add(image(s, img, viewer, a.d.albumType));
        }
        return J.obj("result", J.obj(
                "albumId", c.creatorId,
                "albumName", c.name,
                "albumUrl", s.fileUrl(c.avatar),
                "coverUrl", s.fileUrl(c.cover),
                "description", c.description,
                "albumType", c.albumType,
                "creatorAlbums", albums(s, own, viewer),
                "albumImages", images));
    }
}
