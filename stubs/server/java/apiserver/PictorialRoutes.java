// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls at its start: the guest account (Rapi), the token check, the first-start guide, the lock-screen image list (Rapi), the magazine uploads and the event upload.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers in the shapes of the pictorial's response classes (http/userinfo/UserInfo,
 * ResponseBody_CheckToken, GuideRecommendBeans, http/img/ImgsResp with Img and ImgExtend). Its
 * calls come signed by netmodule RequestHeader or http/common/HeaderReq (ApiServer checks both).
 * The app settings switches (/social/conf/*), the language packs (/v1/config/language_url) and
 * the push token (/msg/push/bind) are the Java version's endpoints, which it shares.
 */
final class PictorialRoutes {

    /** The magazine images each user sent to the lock screen, and the one held there. */
    static final Map<Integer, List<String>> MAGAZINE = new java.util.HashMap<>();
    static final Map<Integer, String> HELD = new java.util.HashMap<>();
    /** The events the app uploaded (/v1/log/upload), each its fields as JSON text. */
    static final List<String> EVENTS = new ArrayList<>();
    /** ImgExtend.userClickType as PictorialProvider opens a click: 0 a deep link, 2 a web page. */
    static final int CLICK_DEEPLINK = 0;
    static final int CLICK_WEB = 2;

    private PictorialRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v1/guest/create", PictorialRoutes::guest);
        routes.put("/social/check/userToken", PictorialRoutes::checkToken);
        routes.put("/guide/sub_list/v1", PictorialRoutes::guideRecommend);
        routes.put("/guide/set/v1", PictorialRoutes::guideSet);
        routes.put("/brand/v2/pullimagesub", PictorialRoutes::imageList);
        routes.put("/v1/magazine/upload_images", PictorialRoutes::uploadMagazine);
        routes.put("/v1/magazine/confirm_hold", PictorialRoutes::confirmHold);
        routes.put("/v1/log/upload", PictorialRoutes::uploadLog);
    }

    /** UserInfo: a new guest account (isGuest 1). */
    static Object guest(Req r) {
        Store.User u = r.store.newUser();
        r.actor = u;
        return J.obj("userId", u.userId, "token", u.token, "nickname", u.nickname, "isGuest", 1);
    }

    /** ResponseBody_CheckToken: flag 1 when userId and token name a user, else 0. */
    static Object checkToken(Req r) {
        return J.obj("err", "", "flag", r.optionalUser() != null ? 1 : 0);
    }

    /** GuideRecommendBeans: the data file's creators to subscribe to, one page. */
    static Object guideRecommend(Req r) {
        Store s = r.store;
        List<Data.Creator> all = new ArrayList<>(s.creators.values());
        List<Object> result = new ArrayList<>();
        for (Data.Creator c : r.page(all)) {
            result.add(J.obj("userId", String.valueOf(c.creatorId), "userName", c.name, "userUrl", s.fileUrl(c.avatar)));
        }
        return J.obj("err", "", "result", result);
    }

    /** The guide's choices: the creators picked (subUserIds) are followed by the caller. */
    static Object guideSet(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        JsonArray ids = r.array("subUserIds");
        if (ids != null) {
            for (JsonElement e : ids) {
                int id = e.getAsInt();
                if (!s.creators.containsKey(id)) throw new ApiError(ApiError.UNKNOWN_ID, "creator not found: " + id);
                s.follow(u.userId, id);
            }
        }
        return J.obj("err", "");
    }

    /**
     * ImgsResp body: the albums' images for the lock screen, newest id first, one page, each with
     * its creator as ImgExtend.
     */
    static Object imageList(Req r) {
        Store s = r.store;
        List<Store.ImageRec> all = new ArrayList<>();
        for (Store.AlbumRec a : s.albums.values()) all.addAll(a.images);
        all.sort(Comparator.comparingInt((Store.ImageRec i) -> i.imageId).reversed());
        List<Object> list = new ArrayList<>();
        for (Store.ImageRec img : r.page(all)) {
            Store.AlbumRec a = s.albums.get(img.albumId);
            Data.Creator c = s.creators.get(a.d.creatorId);
            // a click opens the creator's web page where the data gives one, else the picture's story
            String web = c != null && "web".equals(c.pageType) ? c.homepage : null;
            list.add(J.obj("imageId", String.valueOf(img.imageId), "imageUrl", s.imageUrl(img),
                    "title", a.d.albumName, "content", img.desc,
                    "extend", J.obj("userName", c != null ? c.name : "", "userUrl", c != null ? s.fileUrl(c.avatar) : "",
                            "userId", a.d.creatorId, "userClickType", web != null ? CLICK_WEB : CLICK_DEEPLINK,
                            "userH5", web, "userDeeplink", web != null ? null : "hkmagazine://home_story?imageId=" + img.imageId)));
        }
        return J.obj("err", "", "list", list);
    }

    /** The caller's magazine images: imageList entries (LittleUploadBean), each its OSS object key (coverFileName). */
    static Object uploadMagazine(Req r) {
        Store.User u = r.user();
        JsonArray images = r.array("imageList");
        if (images == null || images.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "missing field: imageList");
        List<String> mine = MAGAZINE.computeIfAbsent(u.userId, k -> new ArrayList<>());
        for (JsonElement e : images) {
            Req item = new Req(r.path, e.getAsJsonObject(), r.store);
            mine.add(item.requireStr("coverFileName"));
        }
        return J.obj("err", "");
    }

    /** Holds one of the caller's magazine images (imagePath) on the lock screen. */
    static Object confirmHold(Req r) {
        Store.User u = r.user();
        HELD.put(u.userId, r.requireStr("imagePath"));
        return J.obj("err", "");
    }

    /** Keeps the uploaded events: actionList entries (EventTrackingModel), each an EventBuilder's fields. */
    static Object uploadLog(Req r) {
        JsonArray actions = r.array("actionList");
        if (actions == null) throw new ApiError(ApiError.MISSING_FIELD, "missing field: actionList");
        for (JsonElement e : actions) EVENTS.add(String.valueOf(e.getAsJsonObject().get("fields")));
        return J.obj("err", "");
    }
}
