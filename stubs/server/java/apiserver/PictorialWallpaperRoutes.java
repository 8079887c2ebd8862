// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for the carousel, live wallpapers, wallpaper setting, lock-screen settings, holiday and pull pages, plan C.
package apiserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers in the shapes of the pictorial's response classes: WallpaperCarouselConfigBean (result
 * {time, order}), WallpaperCarouselTimeListBean (list of minutes), WallpaperSettingsConfigBean
 * (setupAs, changeTime), DetailPageListBean (result of DetailPageBean) and CGiftResultBean.
 * /wallpaper/queryWallpaperConfig and /wallpaper/wallpaperConfig are the Java version's paths
 * (RetrofitService), which the pictorial shares.
 */
final class PictorialWallpaperRoutes {

    /** The intervals (minutes) a carousel may take: on each screen-off, hourly, daily. */
    static final List<Integer> CAROUSEL_TIMES = Arrays.asList(0, 60, 1440);
    /** The carousel orders: "4" recommended, "3" in order, "2" random, "1" a single picture. */
    static final List<String> CAROUSEL_ORDERS = Arrays.asList("1", "2", "3", "4");

    /** What the app writes, by user id. */
    static final class State {
        /** Carousel setting {minutes, order}. */
        final Map<Integer, Object[]> carousel = new HashMap<>();
        /** Wallpaper setting {setupAs, changeTime}. */
        final Map<Integer, int[]> wallpaperConfig = new HashMap<>();
    }

    private PictorialWallpaperRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/wallpaper/carousel/config", PictorialWallpaperRoutes::carouselConfig);
        routes.put("/wallpaper/carousel/time_list", r -> J.obj("err", "", "list", CAROUSEL_TIMES));
        routes.put("/wallpaper/carousel/operate", PictorialWallpaperRoutes::carouselOperate);
        routes.put("/wallpaper/carousel/list", PictorialWallpaperRoutes::carouselList);
        routes.put("/wallpaper/queryWallpaperConfig", PictorialWallpaperRoutes::wallpaperConfig);
        routes.put("/wallpaper/wallpaperConfig", PictorialWallpaperRoutes::setWallpaperConfig);
        routes.put("/v1/active/recommend_list", PictorialWallpaperRoutes::activeRecommend);
        routes.put("/v1/active/gift_status", PictorialWallpaperRoutes::giftStatus);
    }

    static State state(Req r) {
        return r.store.part(State.class, State::new);
    }

    /** The caller's carousel (userId only, as the app sends it): 60 minutes, order "4" until set. */
    static Object carouselConfig(Req r) {
        Store.User u = r.store.userById(r.integer("userId"));
        Object[] c = state(r).carousel.getOrDefault(u.userId, new Object[]{60, "4"});
        return J.obj("err", "", "result", J.obj("time", c[0], "order", c[1]));
    }

    /** Sets the caller's carousel order and interval; an order or interval it does not offer is refused. */
    static Object carouselOperate(Req r) {
        Store.User u = r.store.userById(r.integer("userId"));
        String order = r.requireStr("order");
        int time = r.requireInt("time");
        if (!CAROUSEL_ORDERS.contains(order)) throw new ApiError(ApiError.NOT_ALLOWED, "unknown order: " + order);
        if (!CAROUSEL_TIMES.contains(time)) throw new ApiError(ApiError.NOT_ALLOWED, "unknown interval: " + time);
        state(r).carousel.put(u.userId, new Object[]{time, order});
        return J.obj("err", "");
    }

    /** WallpaperCarouselListBean: one page (pageIndex, pageSize) of the pictures the carousel goes round, the newest posts first. */
    static Object carouselList(Req r) {
        Store.User viewer = r.optionalUser();
        List<Store.Post> all = JavaRoutes.newest(r.store, null);
        return J.obj("err", "", "hasMore", r.hasMore(all.size()), "result", J.list(r.page(all), p -> JavaScreenRoutes.detailBean(r.store, p, viewer)));
    }

    /** The signed-in caller's wallpaper setting; 0 (unset) for both until set. */
    static Object wallpaperConfig(Req r) {
        Store.User u = r.user();
        int[] c = state(r).wallpaperConfig.getOrDefault(u.userId, new int[2]);
        return J.obj("err", "", "setupAs", c[0], "changeTime", c[1]);
    }

    /** Keeps setupAs (1 home, 2 both, 3 lock) and changeTime (hours) for the signed-in caller. */
    static Object setWallpaperConfig(Req r) {
        Store.User u = r.user();
        int setupAs = r.requireInt("setupAs");
        int changeTime = r.requireInt("changeTime");
        if (setupAs < 1 || setupAs > 3) throw new ApiError(ApiError.NOT_ALLOWED, "unknown setupAs: " + setupAs);
        state(r).wallpaperConfig.put(u.userId, new int[]{setupAs, changeTime});
        return J.obj("err", "");
    }

    /**
     * Plan C's active pictures: the albums' images as DetailPageBean, newest first, one page, less
     * the one recommended from (imageIdForRec) and those already shown (exposureImageIds).
     */
    static Object activeRecommend(Req r) {
        Store s = r.store;
        String from = r.str("imageIdForRec");
        com.google.gson.JsonArray exposed = r.array("exposureImageIds");
        String shown = "," + (exposed != null ? String.join(",", J.list(exposed, e -> e.getAsString()).toArray(new String[0]))
                : r.str("exposureImageIds") == null ? "" : r.str("exposureImageIds")) + ",";
        List<Store.ImageRec> all = new ArrayList<>();
        for (Store.AlbumRec a : s.albums.values()) {
            for (Store.ImageRec i : a.images) {
                String id = String.valueOf(i.imageId);
                if (!id.equals(from) && !shown.contains("," + id + ",")) all.add(i);
            }
        }
        all.sort(Comparator.comparingInt((Store.ImageRec i) -> i.imageId).reversed());
        List<Object> result = new ArrayList<>();
        for (Store.ImageRec img : r.page(all)) {
            Store.AlbumRec a = s.albums.get(img.albumId);
            Data.Creator c = s.creators.get(a.d.creatorId);
            String url = s.imageUrl(img);
            result.add(J.obj("groupId", String.valueOf(img.imageId), "id", img.imageId, "title", a.d.albumName,
                    "content", img.desc, "url", url, "smallUrl", url, "width", img.width, "height", img.height,
                    "authorId", String.valueOf(a.d.creatorId), "authorName", c != null ? c.name : "",
                    "authorUrl", c != null ? s.fileUrl(c.avatar) : ""));
        }
        return J.obj("err", "", "result", result, "hasMore", r.hasMore(all.size()));
    }

    /** Plan C's gift: none is offered by this server; the answer carries an empty result. */
    static Object giftStatus(Req r) {
        Integer userId = r.integer("userId");
        if (userId != null && userId != 0) r.user();
        return J.obj("err", "", "result", J.obj());
    }
}
