// Stand-in for the API server's endpoints of the earlier Java version's screens (issue 9): a post's comments (list, post, delete) and the block list (list, block/unblock).
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Answers in the shapes of the Java version's ResponseBody_CommentList (comments with their
 * author), ResponseBody_ReleaseComment (resultId) and ResponseBody_BlackListBeanList (list of
 * userId/userName/userUrl); comments are kept per post id as the app sends it (targetId/groupId).
 */
final class JavaScreenRoutes {

    /** pullblack options. */
    static final int UNBLOCK = 0;
    static final int BLOCK = 1;

    private JavaScreenRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/social/getCommentList/v2", JavaScreenRoutes::comments);
        routes.put("/social/saveComment", JavaScreenRoutes::saveComment);
        routes.put("/social/delComment", JavaScreenRoutes::deleteComment);
        routes.put("/social/blacklist", JavaScreenRoutes::blackList);
        routes.put("/social/pullblack", JavaScreenRoutes::pullBlack);
    }

    private static String name(Store s, int userId) {
        Data.Creator c = s.creators.get(userId);
        if (c != null) return c.name;
        Store.User u = s.users.get(userId);
        return u == null ? "" : u.nickname;
    }

    private static String avatar(Store s, int userId) {
        Data.Creator c = s.creators.get(userId);
        if (c != null) return s.fileUrl(c.avatar);
        Store.User u = s.users.get(userId);
        return u == null ? "" : u.avatarUrl;
    }

    /** One page of a post's comments, newest first. */
    static Object comments(Req r) {
        Store s = r.store;
        List<Object[]> all = new ArrayList<>(s.javaComments.getOrDefault(r.requireStr("groupId"), new ArrayList<>()));
        java.util.Collections.reverse(all);
        return J.obj("err", "", "commentNum", all.size(), "comments", J.list(r.page(all), c -> J.obj(
                "commentId", String.valueOf(c[0]),
                "fromUid", String.valueOf(c[1]),
                "userName", name(s, (Integer) c[1]),
                "userUrl", avatar(s, (Integer) c[1]),
                "content", c[2],
                "createtime", c[3],
                "isLike", 0,
                "replyCount", 0)));
    }

    /** A comment on a post (flag 0); empty text is refused. */
    static Object saveComment(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        String content = r.requireStr("content").trim();
        if (content.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "empty comment");
        int id = s.newCommentId();
        s.javaComments.computeIfAbsent(r.requireStr("targetId"), k -> new ArrayList<>())
                .add(new Object[]{id, u.userId, content, System.currentTimeMillis()});
        return J.obj("err", "", "resultId", String.valueOf(id));
    }

    /** Deletes one of the caller's comments. */
    static Object deleteComment(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        String commentId = r.requireStr("commentId");
        for (List<Object[]> list : s.javaComments.values()) {
            for (Object[] c : list) {
                if (String.valueOf(c[0]).equals(commentId)) {
                    if ((Integer) c[1] != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not your comment: " + commentId);
                    list.remove(c);
                    return J.obj("err", "");
                }
            }
        }
        throw new ApiError(ApiError.UNKNOWN_ID, "comment not found: " + commentId);
    }

    /** The caller's blocked users, in the order blocked. */
    static Object blackList(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        List<Integer> ids = new ArrayList<>(s.blocks.getOrDefault(u.userId, new LinkedHashSet<>()));
        return J.obj("err", "", "list", J.list(ids, id -> J.obj("userId", id, "userName", name(s, id), "userUrl", avatar(s, id))));
    }

    /** option 1 blocks targetUserId, 0 unblocks. */
    static Object pullBlack(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        int target = r.requireInt("targetUserId");
        int option = r.requireInt("option");
        if (!s.users.containsKey(target) && !s.creators.containsKey(target)) throw new ApiError(ApiError.UNKNOWN_ID, "user not found: " + target);
        LinkedHashSet<Integer> blocked = s.blocks.computeIfAbsent(u.userId, k -> new LinkedHashSet<>());
        if (option == BLOCK) {
            blocked.add(target);
        } else if (option == UNBLOCK) {
            blocked.remove(target);
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "option must be 0 or 1");
        }
        return J.obj("err", "");
    }
}
