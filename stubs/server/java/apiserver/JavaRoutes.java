// Stand-in for the API server's endpoints of the earlier Java version (com/cyberia/gartelin): the wallpaper feed (list, like, delete, release), the lock-screen image query, and push token binding.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers in the shapes of the Java version's response classes (ResponseBody_WallPaperList with
 * WallpaperItemInfo, ResponseBody_Base, ResponseBody_PushBind, WallpaperSettingsQueryImageBean).
 * Post authors are the data file's creators or the server's users.
 */
final class JavaRoutes {

    /** addLike types. */
    static final int LIKE = 1;
    static final int UNLIKE = 2;
    /** /msg/push/bind action that binds a device without a user. */
    static final int PUSH_BIND = 0;
    /** bindToken options. */
    static final int TOKEN_BIND = 0;
    static final int TOKEN_UNBIND = 1;

    private JavaRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/wallpaper/list/newest", r -> list(r, newest(r.store, null)));
        routes.put("/wallpaper/list/myselves", r -> list(r, newest(r.store, r.requireInt("authorId"))));
        routes.put("/v1/recommend/wallpaper", JavaRoutes::recommend);
        // The full-screen flow's works to browse after a linked one (StoryListBean of DetailPageBeans).
        routes.put("/v1/recommend/wallpaper_related", JavaScreenRoutes::recommendPosts);
        routes.put("/v1/recommend/story_related", JavaScreenRoutes::recommendPosts);
        routes.put("/wallpaper/addLike", JavaRoutes::addLike);
        routes.put("/wallpaper/deleteWallpaper", JavaRoutes::deleteWallpaper);
        routes.put("/wallpaper/releaseWallpaper", JavaRoutes::releaseWallpaper);
        routes.put("/msg/push/bind", JavaRoutes::pushBind);
        routes.put("/wallpaper/v3/queryImage", JavaRoutes::queryImage);
        routes.put("/wallpaper/v1/bindToken", JavaRoutes::bindToken);
    }

    /** WallpaperItemInfo. */
    static Map<String, Object> item(Store s, Store.Post p, Store.User viewer) {
        Data.Creator c = s.creators.get(p.authorId);
        Store.User author = c == null ? s.users.get(p.authorId) : null;
        List<Object> images = new ArrayList<>();
        for (String[] img : p.images) {
            String url = img[2] != null ? s.baseUrl + "/oss/" + img[2] : s.fileUrl(img[1]);
            images.add(J.obj("description", img[0],
                    "urlList", J.obj("w180", url, "w360", url, "w720", url, "w1080", url, "w1440", url)));
        }
        return J.obj(
                "wallpaperId", String.valueOf(p.wallpaperId),
                "videoId", "",
                "isLike", viewer != null && p.likers.contains(viewer.userId),
                "likeNum", p.baseLikes + p.likers.size(),
                "addr", p.addr,
                "poiTitle", p.poiTitle,
                "createtime", p.createdAt,
                "authorInfo", J.obj(
                        "authorId", String.valueOf(p.authorId),
                        "authorName", c != null ? c.name : author != null ? author.nickname : "",
                        "authorUrl", c != null ? s.fileUrl(c.avatar) : author != null ? author.avatarUrl : "",
                        "isFollow", 0),
                "imageList", images);
    }

    /**
     * bean with the post's likers as DetailPageBean reads them: userUrl (UserInfo: userId, userUrl),
     * the newest liker first, and the newest one's name and id (latestFollower, latestFollowerId).
     */
    static Map<String, Object> withLikers(Store s, Store.Post p, Map<String, Object> bean) {
        List<Integer> ids = new ArrayList<>(p.likers);
        Collections.reverse(ids);
        List<Object> infos = new ArrayList<>();
        for (int id : ids) {
            infos.add(J.obj("userId", String.valueOf(id), "userUrl", JavaScreenRoutes.avatar(s, id)));
            if (infos.size() == 1) bean.putAll(J.obj("latestFollower", JavaScreenRoutes.name(s, id), "latestFollowerId", String.valueOf(id)));
        }
        bean.put("userUrl", infos);
        return bean;
    }

    /**
     * bean as DetailPageBean reads a video post (type 9) when the data file gives the post a video:
     * its URL as videoUrl, and the size of its cover (url and smallUrl, the first image) as width and height.
     */
    static Map<String, Object> withVideo(Store s, Store.Post p, Map<String, Object> bean) {
        for (Data.Wallpaper w : s.data.wallpapers) {
            if (w.wallpaperId != p.wallpaperId || w.video == null) continue;
            Images.Info cover = s.images.file(w.images.get(0));
            bean.putAll(J.obj("type", 9, "videoUrl", s.fileUrl(w.video), "width", cover.width, "height", cover.height));
        }
        return bean;
    }

    /** Posts newest first, all or one author's. */
    static List<Store.Post> newest(Store s, Integer authorId) {
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.posts.values()) if (authorId == null || p.authorId == authorId) list.add(p);
        list.sort(Comparator.comparingLong((Store.Post p) -> p.createdAt).reversed());
        return list;
    }

    /** ResponseBody_WallPaperList: one page, with the total and the page index. */
    static Object list(Req r, List<Store.Post> all) {
        Store.User viewer = r.optionalUser();
        List<Store.Post> page = r.page(all);
        return J.obj("count", all.size(), "index", r.pageIndex(), "imageCount", page.size(),
                "result", J.list(page, p -> item(r.store, p, viewer)));
    }

    /** The most liked first, newer before older among equals. */
    static Object recommend(Req r) {
        List<Store.Post> all = newest(r.store, null);
        all.sort(Comparator.comparingInt((Store.Post p) -> p.baseLikes + p.likers.size()).reversed());
        return list(r, all);
    }

    static Store.Post post(Store s, int wallpaperId) {
        Store.Post p = s.posts.get(wallpaperId);
        if (p == null) throw new ApiError(ApiError.UNKNOWN_ID, "wallpaper not found: " + wallpaperId);
        return p;
    }

    static Object addLike(Req r) {
        Store.User u = r.user();
        Store.Post p = post(r.store, r.requireInt("wallpaperId"));
        int type = r.requireInt("type");
        if (type == LIKE) {
            p.likers.add(u.userId);
        } else if (type == UNLIKE) {
            p.likers.remove(u.userId);
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "type must be 1 or 2");
        }
        return J.obj("err", "");
    }

    static Object deleteWallpaper(Req r) {
        Store.User u = r.user();
        Store.Post p = post(r.store, r.requireInt("wallpaperId"));
        if (p.authorId != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not your wallpaper: " + p.wallpaperId);
        r.store.posts.remove(p.wallpaperId);
        return J.obj("err", "");
    }

    /** A post of images the app put to OSS (imagePath = the object key). */
    static Object releaseWallpaper(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        JsonArray list = r.array("wallpaperList");
        if (list == null || list.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "missing field: wallpaperList");
        List<String[]> images = new ArrayList<>();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) throw new ApiError(ApiError.MISSING_FIELD, "wallpaperList entries must be objects");
            Req item = new Req(r.path, e.getAsJsonObject(), s);
            String description = item.str("description");
            images.add(new String[]{description == null ? "" : description, null, item.requireStr("imagePath").trim()});
        }
        Store.Post p = s.newPost(u);
        p.images.addAll(images);
        if (r.str("addr") != null) p.addr = r.str("addr");
        if (r.str("poiTitle") != null) p.poiTitle = r.str("poiTitle");
        return J.obj("err", "", "wallpaperInfo", item(s, p, u));
    }

    /** ResponseBody_PushBind; action 0 binds the device alone, the others need the user. */
    static Object pushBind(Req r) {
        String device = r.requireStr("deviceId");
        int action = r.requireInt("action");
        Integer userId = r.integer("userId");
        if (action != PUSH_BIND && userId == null) throw new ApiError(ApiError.MISSING_FIELD, "missing field: userId");
        r.store.pushBinds.put(device, new Object[]{userId, r.requireStr("pushToken")});
        return J.obj("err", "", "result", true);
    }

    /**
     * WallpaperSettingsQueryImageBean: the user's next lock-screen image, the album image after
     * imageId in id order (the first for 0 or an unknown id), round again after the last.
     */
    static Object queryImage(Req r) {
        Store s = r.store;
        r.user();
        int current = r.intOr("imageId", 0);
        List<Store.ImageRec> all = new ArrayList<>();
        for (Store.AlbumRec a : s.albums.values()) all.addAll(a.images);
        if (all.isEmpty()) throw new ApiError(ApiError.UNKNOWN_ID, "no images");
        all.sort(Comparator.comparingInt(i -> i.imageId));
        Store.ImageRec next = all.get(0);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).imageId == current) {
                next = all.get((i + 1) % all.size());
                break;
            }
        }
        return J.obj("err", "", "imageId", String.valueOf(next.imageId), "imageUrl", s.imageUrl(next),
                "userId", String.valueOf(s.albums.get(next.albumId).d.creatorId));
    }

    /** A vendor push token (Huawei, Xiaomi/Oppo, Vivo, Meizu) bound to or unbound from the user. */
    static Object bindToken(Req r) {
        Store.User u = r.user();
        int option = r.requireInt("option");
        String key = u.userId + "/" + r.requireInt("type");
        if (option == TOKEN_BIND) {
            r.store.vendorTokens.put(key, r.requireStr("bindToken"));
        } else if (option == TOKEN_UNBIND) {
            r.store.vendorTokens.remove(key);
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "option must be 0 or 1");
        }
        return J.obj("err", "");
    }
}
