// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for publishing, search, fans and followers, recommendations, private letters and messages.
package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers in the shapes of the pictorial's beans (SimpleCollectionsBean of SimpleCollectionBean).
 * The social paths the pictorial shares with the Java version (release, post detail, people and
 * post search, fans and followed lists, follow, recommended people, letters, messages) are served
 * by JavaRoutes, JavaAccountRoutes and JavaScreenRoutes.
 */
final class PictorialSocialRoutes {

    private PictorialSocialRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v1/collection/simple_list", PictorialSocialRoutes::simpleCollections);
        routes.put("/v1/collection/image_collections", PictorialSocialRoutes::postCollections);
        routes.put("/wallpaper/update", PictorialSocialRoutes::updatePost);
        // The native ad server (AppNextApi): no ad network is behind the stand-in, so no slot is filled.
        routes.put("/v1/ad/native_list", r -> J.obj("err", "", "apps", new ArrayList<>()));
    }

    /** SimpleCollectionsBean: the caller's collections (the groups of PictorialAlbumRoutes they made or joined: the publish page's album choice), one page. */
    static Object simpleCollections(Req r) {
        Store.User u = r.user();
        List<Object> result = new ArrayList<>();
        for (PictorialAlbumRoutes.Group g : PictorialAlbumRoutes.groupsOf(r.store, u.userId)) {
            result.add(J.obj("albumId", g.albumId, "albumName", g.name));
        }
        return J.obj("err", "", "result", r.page(result));
    }

    /** The collection (group) with albumId, or null. */
    private static PictorialAlbumRoutes.Group collection(Store s, String albumId) {
        for (PictorialAlbumRoutes.Group g : PictorialAlbumRoutes.state(s).groups.values()) {
            if (String.valueOf(g.albumId).equals(albumId.trim())) return g;
        }
        return null;
    }

    /** SimpleCollectionsBean: the collections a post (imageGroupId) went to. */
    static Object postCollections(Req r) {
        r.user();
        Store.Post p = JavaRoutes.post(r.store, r.requireInt("imageGroupId"));
        List<Object> result = new ArrayList<>();
        for (String id : p.albumIds.split(",")) {
            PictorialAlbumRoutes.Group c = id.isBlank() ? null : collection(r.store, id);
            if (c != null) result.add(J.obj("albumId", c.albumId, "albumName", c.name));
        }
        return J.obj("err", "", "result", result);
    }

    /**
     * The author edits a post (groupId): its text (content) and the collections it is in
     * (albumIds, at least one, each a group the author made or joined).
     */
    static Object updatePost(Req r) {
        Store.User u = r.user();
        Store.Post p = JavaRoutes.post(r.store, r.requireInt("groupId"));
        if (p.authorId != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not your post: " + p.wallpaperId);
        String albumIds = r.requireStr("albumIds").trim();
        for (String id : albumIds.split(",")) {
            PictorialAlbumRoutes.Group g = collection(r.store, id);
            if (g == null || !g.members.contains(u.userId)) throw new ApiError(ApiError.UNKNOWN_ID, "not your collection: " + id);
        }
        String content = r.str("content");
        p.content = content == null ? "" : content;
        p.albumIds = albumIds;
        return J.obj("err", "");
    }
}
