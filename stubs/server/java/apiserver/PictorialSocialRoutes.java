// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for publishing, search, fans and followers, recommendations, private letters and messages.
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers in the shapes of the pictorial's beans (SimpleCollectionsBean of SimpleCollectionBean).
 * The social paths the pictorial shares with the Java version (release, post detail, people and
 * post search, fans and followed lists, follow, recommended people, letters, messages) are served
 * by JavaRoutes, JavaAccountRoutes and JavaScreenRoutes.
 */
final class PictorialSocialRoutes {

    /** This part's records, per server. */
    static final class SocialState {
        /** userId -> the collections (group albums) the user may publish into: albumId -> name, oldest first. */
        final Map<Integer, LinkedHashMap<Integer, String>> collections = new java.util.HashMap<>();
        int nextCollectionId = 900001;
    }

    private PictorialSocialRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v1/collection/simple_list", PictorialSocialRoutes::simpleCollections);
        routes.put("/v1/collection/image_collections", PictorialSocialRoutes::postCollections);
        routes.put("/wallpaper/update", PictorialSocialRoutes::updatePost);
        // The native ad server (AppNextApi): no ad network is behind the stand-in, so no slot is filled.
        routes.put("/v1/ad/native_list", r -> J.obj("err", "", "apps", new ArrayList<>()));
    }

    static SocialState state(Store s) {
        return s.part(SocialState.class, SocialState::new);
    }

    /** A collection the user holds (made by them in the app); returns its album id. */
    static int addCollection(Store s, Store.User u, String name) {
        SocialState st = state(s);
        int id = st.nextCollectionId++;
        st.collections.computeIfAbsent(u.userId, k -> new LinkedHashMap<>()).put(id, name);
        return id;
    }

    /** SimpleCollectionsBean: the caller's collections (the publish page's album choice), one page. */
    static Object simpleCollections(Req r) {
        Store.User u = r.user();
        List<Object> result = new ArrayList<>();
        for (Map.Entry<Integer, String> e : state(r.store).collections.getOrDefault(u.userId, new LinkedHashMap<>()).entrySet()) {
            result.add(J.obj("albumId", e.getKey(), "albumName", e.getValue()));
        }
        return J.obj("err", "", "result", r.page(result));
    }

    /** The collection (of any user) with albumId, as {albumId, albumName}, or null. */
    private static Map<String, Object> collection(Store s, String albumId) {
        for (LinkedHashMap<Integer, String> mine : state(s).collections.values()) {
            for (Map.Entry<Integer, String> e : mine.entrySet()) {
                if (String.valueOf(e.getKey()).equals(albumId.trim())) return J.obj("albumId", e.getKey(), "albumName", e.getValue());
            }
        }
        return null;
    }

    /** SimpleCollectionsBean: the collections a post (imageGroupId) went to. */
    static Object postCollections(Req r) {
        r.user();
        Store.Post p = JavaRoutes.post(r.store, r.requireInt("imageGroupId"));
        List<Object> result = new ArrayList<>();
        for (String id : p.albumIds.split(",")) {
            Map<String, Object> c = id.isBlank() ? null : collection(r.store, id);
            if (c != null) result.add(c);
        }
        return J.obj("err", "", "result", result);
    }

    /**
     * The author edits a post (groupId): its text (content) and the collections it is in
     * (albumIds, at least one, each the author's own).
     */
    static Object updatePost(Req r) {
        Store.User u = r.user();
        Store.Post p = JavaRoutes.post(r.store, r.requireInt("groupId"));
        if (p.authorId != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not your post: " + p.wallpaperId);
        String albumIds = r.requireStr("albumIds").trim();
        LinkedHashMap<Integer, String> mine = state(r.store).collections.getOrDefault(u.userId, new LinkedHashMap<>());
        for (String id : albumIds.split(",")) {
            if (mine.keySet().stream().noneMatch(k -> String.valueOf(k).equals(id.trim()))) throw new ApiError(ApiError.UNKNOWN_ID, "not your collection: " + id);
        }
        String content = r.str("content");
        p.content = content == null ? "" : content;
        p.albumIds = albumIds;
        return J.obj("err", "");
    }
}
