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
}
