// Stand-in for the API server's endpoints of the earlier Java version's screens (issue 9): a post's comments (list, post, delete), the block list (list, block/unblock) private letters (send, a conversation, the conversation list) the messages a comment leaves its post's author (list, unread count, mark read) the people search, the home feed's recommended posts and the find page's channels.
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
    /** Message kind of a comment on one's post (msgType 3 of the message list). */
    static final int COMMENT_NOTICE = 3;

    private JavaScreenRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/social/getCommentList/v2", JavaScreenRoutes::comments);
        routes.put("/social/saveComment", JavaScreenRoutes::saveComment);
        routes.put("/social/delComment", JavaScreenRoutes::deleteComment);
        routes.put("/social/blacklist", JavaScreenRoutes::blackList);
        routes.put("/social/pullblack", JavaScreenRoutes::pullBlack);
        routes.put("/social/im/sendMsg", JavaScreenRoutes::sendLetter);
        routes.put("/social/search/user", JavaScreenRoutes::searchPeople);
        routes.put("/v1/recommend/image", JavaScreenRoutes::recommendPosts);
        routes.put("/v1/findpage/top", JavaScreenRoutes::findTypes);
        routes.put("/social/msg/list", JavaScreenRoutes::notices);
        routes.put("/social/msg/v3/list", JavaScreenRoutes::notices);
        routes.put("/social/msg/unreadCount", JavaScreenRoutes::unread);
        routes.put("/social/msg/read", JavaScreenRoutes::readNotices);
        routes.put("/social/im/getMsgDetail", JavaScreenRoutes::letters);
        routes.put("/social/im/sessionList", JavaScreenRoutes::sessions);
        routes.put("/social/like", JavaScreenRoutes::likePost);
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
        Integer author = r.integer("targetUid");
        if (author != null && author != u.userId) {
            s.notices.computeIfAbsent(author, k -> new ArrayList<>())
                    .add(new Object[]{COMMENT_NOTICE, u.userId, r.requireStr("targetId"), content, System.currentTimeMillis(), false});
        }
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

    private static Object letter(Store s, Object[] m) {
        return J.obj("messageId", m[0], "fromUser", String.valueOf(m[1]), "toUser", String.valueOf(m[2]),
                "targetUser", String.valueOf(m[2]), "content", m[3], "createtime", m[4], "type", 10,
                "userUrl", avatar(s, (Integer) m[1]));
    }

    private static boolean between(Object[] m, int a, int b) {
        return ((Integer) m[1] == a && (Integer) m[2] == b) || ((Integer) m[1] == b && (Integer) m[2] == a);
    }

    /** A letter to toUser (not to oneself, not empty, not to someone who blocked the sender); answers the letters after messageId. */
    static Object sendLetter(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        int to = r.requireInt("toUser");
        String content = r.requireStr("content").trim();
        if (content.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "empty letter");
        if (to == u.userId || (!s.users.containsKey(to) && !s.creators.containsKey(to))) throw new ApiError(ApiError.UNKNOWN_ID, "user not found: " + to);
        if (s.blocks.getOrDefault(to, new LinkedHashSet<>()).contains(u.userId)) throw new ApiError(ApiError.NOT_ALLOWED, "blocked");
        long after = (long) r.intOr("messageId", 0);
        s.letters.add(new Object[]{s.letters.size() + 1, u.userId, to, content, System.currentTimeMillis()});
        List<Object> out = new ArrayList<>();
        for (Object[] m : s.letters) if (between(m, u.userId, to) && (Integer) m[0] > after) out.add(letter(s, m));
        return J.obj("err", "", "list", out);
    }

    /** The conversation with toUser, oldest first (action 1: the page before messageId). */
    static Object letters(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        int other = r.requireInt("toUser");
        List<Object> out = new ArrayList<>();
        for (Object[] m : s.letters) if (between(m, u.userId, other)) out.add(letter(s, m));
        return J.obj("err", "", "list", out);
    }

    /** One entry per person the user exchanged letters with, the latest letter first. */
    static Object sessions(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        java.util.LinkedHashMap<Integer, Object[]> last = new java.util.LinkedHashMap<>();
        for (Object[] m : s.letters) {
            int other = (Integer) m[1] == u.userId ? (Integer) m[2] : (Integer) m[1];
            if ((Integer) m[1] == u.userId || (Integer) m[2] == u.userId) {
                last.remove(other);
                last.put(other, m);
            }
        }
        List<Object> out = new ArrayList<>();
        List<Integer> order = new ArrayList<>(last.keySet());
        java.util.Collections.reverse(order);
        for (Integer other : order) {
            Object[] m = last.get(other);
            out.add(J.obj("targetUser", String.valueOf(other), "fromUser", String.valueOf(u.userId), "toUser", String.valueOf(other),
                    "userName", name(s, other), "url", avatar(s, other), "latestMessage", m[3], "updatetime", m[4]));
        }
        return J.obj("err", "", "sessionList", out);
    }

    /** The user's messages of msgType (0: all), newest first: ResponseBody_Message / ResponseBody_MessageV3 entries. */
    static Object notices(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        int type = r.intOr("msgType", 0);
        List<Object[]> mine = new ArrayList<>();
        for (Object[] n : s.notices.getOrDefault(u.userId, new ArrayList<>())) if (type == 0 || (Integer) n[0] == type) mine.add(n);
        java.util.Collections.reverse(mine);
        return J.obj("err", "", "count", mine.size(), "list", J.list(r.page(mine), n -> J.obj(
                "type", n[0], "fromId", String.valueOf(n[1]), "userId", String.valueOf(n[1]),
                "userName", name(s, (Integer) n[1]), "userUrl", avatar(s, (Integer) n[1]),
                "groupId", n[2], "content", n[3], "createTime", n[4], "msgtime", ((Long) n[4]) / 1000,
                "status", ((Boolean) n[5]) ? 1 : 0, "count", 1)));
    }

    /** Unread messages: all in count, comments in commentcount. */
    static Object unread(Req r) {
        Store.User u = r.user();
        int all = 0, comments = 0;
        for (Object[] n : r.store.notices.getOrDefault(u.userId, new ArrayList<>())) {
            if ((Boolean) n[5]) continue;
            all++;
            if ((Integer) n[0] == COMMENT_NOTICE) comments++;
        }
        return J.obj("err", "", "count", all, "commentcount", comments);
    }

    /** flag 0 marks every message of msgType (0: all) read. */
    static Object readNotices(Req r) {
        Store.User u = r.user();
        int type = r.intOr("msgType", 0);
        for (Object[] n : r.store.notices.getOrDefault(u.userId, new ArrayList<>())) if (type == 0 || (Integer) n[0] == type) n[5] = true;
        return J.obj("err", "");
    }

    /** People (creators and users) whose name contains sKey, ignoring case; a blank key is refused. */
    static Object searchPeople(Req r) {
        Store s = r.store;
        String key = r.requireStr("sKey").trim().toLowerCase(java.util.Locale.ROOT);
        if (key.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "missing field: sKey");
        List<Integer> ids = new ArrayList<>();
        for (Integer id : s.creators.keySet()) if (name(s, id).toLowerCase(java.util.Locale.ROOT).contains(key)) ids.add(id);
        for (Integer id : s.users.keySet()) if (name(s, id).toLowerCase(java.util.Locale.ROOT).contains(key)) ids.add(id);
        return J.obj("err", "", "count", String.valueOf(ids.size()),
                "list", J.list(r.page(ids), id -> J.obj("userId", String.valueOf(id), "userName", name(s, id), "userUrl", avatar(s, id))));
    }

    /** A post as the Java screens' DetailPageBean: its first image as cover, all images as childs. */
    static Map<String, Object> detailBean(Store s, Store.Post p) {
        List<Object> childs = new ArrayList<>();
        String cover = null;
        for (String[] img : p.images) {
            String url = img[2] != null ? s.baseUrl + "/oss/" + img[2] : s.fileUrl(img[1]);
            if (cover == null) cover = url;
            childs.add(J.obj("url", url, "smallUrl", url, "content", img[0], "width", 1080, "height", 1920));
        }
        return J.obj("groupId", String.valueOf(p.wallpaperId), "authorId", String.valueOf(p.authorId),
                "authorName", name(s, p.authorId), "authorUrl", avatar(s, p.authorId),
                "url", cover, "smallUrl", cover, "width", 1080, "height", 1920,
                "content", p.content, "type", 0, "workType", 1,
                "createtime", p.createdAt, "commentNum", s.javaComments.getOrDefault(String.valueOf(p.wallpaperId), new ArrayList<>()).size(),
                "addr", p.addr, "poiTitle", p.poiTitle, "childs", childs);
    }

    /** ResponseBody_Recommend: one page of the posts, the most liked first; imageCount is the page's size. */
    static Object recommendPosts(Req r) {
        Store s = r.store;
        List<Store.Post> all = JavaRoutes.newest(s, null);
        all.sort(java.util.Comparator.comparingInt((Store.Post p) -> p.baseLikes + p.likers.size()).reversed());
        List<Store.Post> page = r.page(all);
        return J.obj("err", "", "imageCount", page.size(), "result", J.list(page, p -> detailBean(s, p)));
    }

    /** ResponseBody_TagType of FindTypeBean: the data file's tabs, in their sort order, as channels (topType 1). */
    static Object findTypes(Req r) {
        List<Data.Tab> tabs = new ArrayList<>(r.store.data.tabs);
        tabs.sort(java.util.Comparator.comparingInt(t -> t.sort));
        return J.obj("err", "", "count", String.valueOf(tabs.size()), "result", J.list(tabs, t -> J.obj(
                "name", t.typeName, "typeId", t.typeId, "topId", t.typeId, "topType", 1, "url", "")));
    }

    /** Like (operate 1) or unlike (operate 0) of a post (type 0, targetId = its group id). */
    static Object likePost(Req r) {
        Store.User u = r.user();
        if (!"0".equals(r.requireStr("type"))) throw new ApiError(ApiError.NOT_ALLOWED, "only posts (type 0) can be liked here");
        Store.Post p = JavaRoutes.post(r.store, r.requireInt("targetId"));
        String operate = r.requireStr("operate");
        if ("1".equals(operate)) {
            p.likers.add(u.userId);
        } else if ("0".equals(operate)) {
            p.likers.remove(u.userId);
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "operate must be 0 or 1");
        }
        return J.obj("err", "");
    }
}
