// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for the story feed, the full-screen image flow, tags, not-interested and reports.
package apiserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers in the shapes of the pictorial's response classes (StoryListItemBean of
 * StoryItemCardBean, which are DetailPageBeans; BaseResultBody). Stories are the Java version's
 * posts (their group ids), so that comments, likes and tags of the Java version's routes
 * (/social/getCommentList/v2, /social/like, /social/tagsInfo, /social/tags/follow) answer for them.
 */
final class PictorialStoryRoutes {

    /** Report types of the pictorial's JubaoActivity: a story, a comment, a user, a reply. */
    static final int REPORT_GROUP = 0;
    static final int REPORT_REPLY = 3;

    /** What this part keeps per server: reports, and the stories each user no longer wants to see. */
    static final class StoryState {
        final List<Map<String, Object>> reports = new ArrayList<>();
        final Map<Integer, Set<Integer>> hidden = new HashMap<>();
        /** "user" or "tag" + ":" + id, per user: recommendations the user is not interested in. */
        final Map<Integer, Set<String>> unliked = new HashMap<>();
    }

    private PictorialStoryRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v2/recommend/story", PictorialStoryRoutes::stories);
        routes.put("/social/reportInfo", PictorialStoryRoutes::report);
        routes.put("/social/recomm/operation/unlike", PictorialStoryRoutes::unlike);
    }

    static StoryState state(Store s) {
        return s.part(StoryState.class, StoryState::new);
    }

    /**
     * StoryListItemBean: the recommended stories, newest first, less those the caller reported;
     * the story a link names (imageIds) comes first. Recommendations do not run out: page n goes on
     * round the stories from where page n-1 stopped (pageSize at most, no story twice in a page), so
     * hasMore stays true while there are stories. An unknown linked story is refused.
     */
    static Object stories(Req r) {
        Store s = r.store;
        Store.User viewer = r.optionalUser();
        Set<Integer> hidden = viewer == null ? new LinkedHashSet<>() : state(s).hidden.getOrDefault(viewer.userId, new LinkedHashSet<>());
        List<Store.Post> all = new ArrayList<>();
        for (Store.Post p : JavaRoutes.newest(s, null)) if (!hidden.contains(p.wallpaperId)) all.add(p);
        String linked = r.str("imageIds");
        if (linked != null && !linked.isBlank()) {
            Store.Post first = JavaRoutes.post(s, Integer.parseInt(linked.split(",")[0].trim()));
            all.remove(first);
            all.add(0, first);
        }
        int size = Math.max(1, r.intOr("pageSize", 15));
        int index = Math.max(1, r.intOr("pageIndex", 1));
        List<Object> page = new ArrayList<>();
        for (int i = 0; i < Math.min(size, all.size()); i++) {
            page.add(JavaScreenRoutes.detailBean(s, all.get((int) (((long) (index - 1) * size + i) % all.size())), viewer));
        }
        return J.obj("err", "", "hasMore", !all.isEmpty(), "result", page);
    }

    /**
     * A report (type 0 story, 1 comment, 2 user, 3 reply) of targetId; the app sends it twice,
     * option 1 then option 0 (the follow-up), and both are kept. A reported story is no longer
     * recommended to the reporter; an unknown story or type is refused.
     */
    static Object report(Req r) {
        Store.User u = r.user();
        int type = r.requireInt("type");
        if (type < REPORT_GROUP || type > REPORT_REPLY) throw new ApiError(ApiError.MISSING_FIELD, "type must be 0 to 3");
        String targetId = r.requireStr("targetId");
        if (type == REPORT_GROUP) {
            Store.Post p = JavaRoutes.post(r.store, Integer.parseInt(targetId));
            state(r.store).hidden.computeIfAbsent(u.userId, k -> new LinkedHashSet<>()).add(p.wallpaperId);
        }
        state(r.store).reports.add(J.obj("userId", u.userId, "type", type, "targetId", targetId,
                "targetUserId", r.str("targetUserId"), "reportContent", r.str("reportContent"),
                "option", r.intOr("option", 0), "groupId", r.str("groupId"), "commentId", r.str("commentId")));
        return J.obj("err", "");
    }

    /** Not interested in a recommended user or tag (type "user" or "tag", targetId). */
    static Object unlike(Req r) {
        Store.User u = r.user();
        String type = r.requireStr("type");
        if (!"user".equals(type) && !"tag".equals(type)) throw new ApiError(ApiError.MISSING_FIELD, "type must be user or tag");
        state(r.store).unliked.computeIfAbsent(u.userId, k -> new LinkedHashSet<>()).add(type + ":" + r.requireStr("targetId"));
        return J.obj("err", "");
    }
}
