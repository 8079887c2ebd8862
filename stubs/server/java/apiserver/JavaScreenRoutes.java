// Stand-in for the API server's endpoints of the earlier Java version's screens: a post's comments (list, post, delete), the block list (list, block/unblock) private letters (send, a conversation, the conversation list) the messages a comment leaves its post's author (list, unread count, mark read) the people search, the home feed's recommended posts and the find page's channels; replies, comment likes, post and tag search, a tag's page and follow, posts near a place, places by name, recommended people and the language packs.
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
    /** Item type the message rows draw as a comment with its text. */
    static final int COMMENT_ITEM = 1;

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
        routes.put("/v1/findpage/type_data", JavaScreenRoutes::channelPosts);
        routes.put("/social/msg/list", JavaScreenRoutes::notices);
        routes.put("/social/msg/v3/list", JavaScreenRoutes::notices);
        routes.put("/social/msg/unreadCount", JavaScreenRoutes::unread);
        routes.put("/social/msg/read", JavaScreenRoutes::readNotices);
        routes.put("/social/im/getMsgDetail", JavaScreenRoutes::letters);
        routes.put("/social/im/sessionList", JavaScreenRoutes::sessions);
        routes.put("/social/like", JavaScreenRoutes::likePost);
        routes.put("/social/saveCommentReply", JavaScreenRoutes::saveReply);
        routes.put("/social/getReplyList", JavaScreenRoutes::replies);
        routes.put("/social/v2/search/image", JavaScreenRoutes::searchPosts);
        routes.put("/social/search/tags", JavaScreenRoutes::searchTags);
        routes.put("/v1/config/language_url", JavaScreenRoutes::languageUrls);
        routes.put("/social/search/comprehensiveSearch", JavaScreenRoutes::searchAll);
        routes.put("/social/tagsInfo", JavaScreenRoutes::tagInfo);
        routes.put("/social/tags/follow", JavaScreenRoutes::followTag);
        routes.put("/v1/image/findLbsImgs", JavaScreenRoutes::postsNear);
        routes.put("/social/LBS/keyWordsSearch/app", JavaScreenRoutes::searchPlaces);
        routes.put("/social/recomm/newPerson", JavaScreenRoutes::recommendPeople);
        routes.put("/social/recomm/person", JavaScreenRoutes::recommendPeople);
        routes.put("/social/recomm/person/related", JavaScreenRoutes::recommendPeople);
        routes.put("/social/recomm/person/withImages", JavaScreenRoutes::recommendPeople);
    }

    static String name(Store s, int userId) {
        Data.Creator c = s.creators.get(userId);
        if (c != null) return c.name;
        Store.User u = s.users.get(userId);
        return u == null ? "" : u.nickname;
    }

    static String avatar(Store s, int userId) {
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
        Store.User viewer = r.optionalUser();
        String groupId = r.requireStr("groupId");
        return J.obj("err", "", "commentNum", all.size(), "comments", J.list(r.page(all), c -> {
            List<Object[]> replies = s.javaReplies.getOrDefault(String.valueOf(c[0]), new ArrayList<>());
            Object[] likes = likes(s, "c" + c[0], viewer);
            return J.obj(
                    "commentId", String.valueOf(c[0]),
                    "targetId", groupId,
                    "fromUid", String.valueOf(c[1]),
                    "userName", name(s, (Integer) c[1]),
                    "userUrl", avatar(s, (Integer) c[1]),
                    "content", c[2],
                    "createtime", c[3],
                    "isLike", likes[0],
                    "collectNum", likes[1],
                    "replyCount", replies.size(),
                    "replyList", J.list(replies.subList(0, Math.min(3, replies.size())), x -> reply(s, groupId, String.valueOf(c[0]), x, viewer)));
        }));
    }

    /** {isLike (1/0 for viewer), like count} of a comment ("c" + id) or reply ("r" + id). */
    private static Object[] likes(Store s, String key, Store.User viewer) {
        java.util.Set<Integer> likers = s.commentLikes.getOrDefault(key, new java.util.HashSet<>());
        return new Object[]{viewer != null && likers.contains(viewer.userId) ? 1 : 0, likers.size()};
    }

    /** A reply as ResponseBody_ReplyList.Reply. */
    private static Object reply(Store s, String groupId, String commentId, Object[] x, Store.User viewer) {
        Object[] likes = likes(s, "r" + x[0], viewer);
        return J.obj("replayId", String.valueOf(x[0]), "commentTargetId", groupId, "commentId", commentId, "replyType", x[4] == null ? 1 : 2,
                "content", x[2], "fromUid", String.valueOf(x[1]), "fromUserName", name(s, (Integer) x[1]), "fromUserUrl", avatar(s, (Integer) x[1]),
                "targetReplyId", x[4] == null ? commentId : x[4], "targetUid", String.valueOf(x[5]), "targetUserName", name(s, (Integer) x[5]),
                "createtime", x[3], "likeNum", likes[1], "isLike", likes[0]);
    }

    /** The comment commentId of a post, or null. */
    private static Object[] comment(Store s, String commentId) {
        for (List<Object[]> list : s.javaComments.values()) for (Object[] c : list) if (String.valueOf(c[0]).equals(commentId)) return c;
        return null;
    }

    /** A reply (replyType 1, to the comment) or a reply to a reply (2, targetReplyId); empty text is refused. */
    static Object saveReply(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        String commentId = r.requireStr("commentId");
        String content = r.requireStr("content").trim();
        if (content.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "empty reply");
        Object[] c = comment(s, commentId);
        if (c == null) throw new ApiError(ApiError.UNKNOWN_ID, "comment not found: " + commentId);
        String target = r.requireInt("replyType") == 2 ? r.requireStr("targetReplyId") : null;
        Integer targetUid = r.integer("targetUid");
        int id = s.newCommentId();
        s.javaReplies.computeIfAbsent(commentId, k -> new ArrayList<>())
                .add(new Object[]{id, u.userId, content, System.currentTimeMillis(), target, targetUid == null ? c[1] : targetUid});
        return J.obj("err", "", "resultId", String.valueOf(id));
    }

    /** One page of a comment's replies, oldest first. */
    static Object replies(Req r) {
        Store s = r.store;
        String commentId = r.requireStr("commentId");
        Store.User viewer = r.optionalUser();
        List<Object[]> all = s.javaReplies.getOrDefault(commentId, new ArrayList<>());
        return J.obj("err", "", "replyList", J.list(r.page(all), x -> reply(s, r.str("groupId"), commentId, x, viewer)));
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

    /** Deletes one of the caller's comments (flag 1) or replies (flag 2, replyId); the app sends userId only. */
    static Object deleteComment(Req r) {
        Store s = r.store;
        Store.User u = s.userById(r.requireInt("userId"));
        if (u == null) throw new ApiError(ApiError.NOT_SIGNED_IN, "user not signed in");
        String commentId = r.requireStr("commentId");
        if ("2".equals(r.str("flag"))) {
            String replyId = r.requireStr("replyId");
            List<Object[]> list = s.javaReplies.getOrDefault(commentId, new ArrayList<>());
            for (Object[] x : list) {
                if (String.valueOf(x[0]).equals(replyId)) {
                    if ((Integer) x[1] != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not your reply: " + replyId);
                    list.remove(x);
                    return J.obj("err", "");
                }
            }
            throw new ApiError(ApiError.UNKNOWN_ID, "reply not found: " + replyId);
        }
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

    /** The conversation with toUser, oldest first: the letters before messageId (action 0) or after it (action 1); all of them for messageId 0. */
    static Object letters(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        int other = r.requireInt("toUser");
        int id = r.intOr("messageId", 0);
        boolean after = r.intOr("action", 0) == 1;
        List<Object> out = new ArrayList<>();
        for (Object[] m : s.letters) {
            if (between(m, u.userId, other) && (id == 0 || (after ? (Integer) m[0] > id : (Integer) m[0] < id))) out.add(letter(s, m));
        }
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
        // the pictorial's v3 message list asks for its list type 1 (all messages)
        if (type == 1 && r.path.equals("/social/msg/v3/list")) type = 0;
        final int msgType = type;
        List<Object[]> mine = new ArrayList<>();
        for (Object[] n : s.notices.getOrDefault(u.userId, new ArrayList<>())) if (msgType == 0 || (Integer) n[0] == msgType) mine.add(n);
        java.util.Collections.reverse(mine);
        return J.obj("err", "", "count", mine.size(), "list", J.list(r.page(mine), n -> J.obj(
                "type", (Integer) n[0] == COMMENT_NOTICE ? COMMENT_ITEM : n[0], "fromId", String.valueOf(n[1]), "userId", String.valueOf(n[1]),
                "userName", name(s, (Integer) n[1]), "userUrl", avatar(s, (Integer) n[1]),
                "groupId", n[2], "content", n[3], "createTime", n[4], "msgtime", ((Long) n[4]) / 1000,
                "status", ((Boolean) n[5]) ? 1 : 0, "count", 1,
                // MessageV3's users and works (the pictorial's message rows draw these)
                "userList", java.util.Collections.singletonList(J.obj("userId", String.valueOf(n[1]), "userName", name(s, (Integer) n[1]), "userUrl", avatar(s, (Integer) n[1]))),
                "groupList", java.util.Collections.singletonList(J.obj("groupId", String.valueOf(n[2]))))));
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
    static Map<String, Object> detailBean(Store s, Store.Post p, Store.User viewer) {
        List<Object> childs = new ArrayList<>();
        String cover = null;
        for (String[] img : p.images) {
            String url = img[2] != null ? s.baseUrl + "/oss/" + img[2] : s.fileUrl(img[1]);
            if (cover == null) cover = url;
            childs.add(J.obj("url", url, "smallUrl", url, "content", img[0], "width", 1080, "height", 1920));
        }
        return JavaRoutes.withVideo(s, p, JavaRoutes.withLikers(s, p, J.obj("groupId", String.valueOf(p.wallpaperId), "authorId", String.valueOf(p.authorId),
                "authorName", name(s, p.authorId), "authorUrl", avatar(s, p.authorId),
                "url", cover, "smallUrl", cover, "width", 1080, "height", 1920,
                "content", p.content, "type", 0, "workType", 1,
                "createtime", p.createdAt, "commentNum", s.javaComments.getOrDefault(String.valueOf(p.wallpaperId), new ArrayList<>()).size(),
                "addr", p.addr, "poiTitle", p.poiTitle, "lanlon", lanlon(s, p), "childs", childs,
                "isCollect", viewer != null && p.likers.contains(viewer.userId) ? "1" : "0", "collectNum", p.baseLikes + p.likers.size(),
                "isFllow", viewer != null && s.follows.getOrDefault(viewer.userId, new java.util.LinkedHashSet<>()).contains(p.authorId) ? 1 : 0,
                "contentExtra", mentions(s, p.content), "shareUrl", s.baseUrl + "/share/" + p.wallpaperId)));
    }

    /** The #tags (type 1: the tag's id and name) and @people (type 0) a text names, with where each stands in it. */
    static List<Object> mentions(Store s, String text) {
        List<Object> out = new ArrayList<>();
        for (Data.JavaTag t : s.data.javaTags) {
            int at = text.indexOf("#" + t.tagName);
            if (at >= 0) out.add(J.obj("start", at, "end", at + 1 + t.tagName.length(), "type", 1, "userId", String.valueOf(t.tagId), "userName", t.tagName));
        }
        List<Integer> people = new ArrayList<>(s.creators.keySet());
        people.addAll(s.users.keySet());
        for (int id : people) {
            int at = name(s, id).isEmpty() ? -1 : text.indexOf("@" + name(s, id));
            if (at >= 0) out.add(J.obj("start", at, "end", at + 1 + name(s, id).length(), "type", 0, "userId", String.valueOf(id), "userName", name(s, id)));
        }
        return out;
    }

    /** ResponseBody_Recommend: one page of the posts, the most liked first; imageCount is the page's size. */
    static Object recommendPosts(Req r) {
        Store s = r.store;
        List<Store.Post> all = JavaRoutes.newest(s, null);
        all.sort(java.util.Comparator.comparingInt((Store.Post p) -> p.baseLikes + p.likers.size()).reversed());
        List<Store.Post> page = r.page(all);
        Store.User viewer = r.optionalUser();
        return J.obj("err", "", "imageCount", page.size(), "result", J.list(page, p -> detailBean(s, p, viewer)));
    }

    /** ResponseBody_TagType of FindTypeBean: the data file's tabs, in their sort order, as channels (topType 1). */
    static Object findTypes(Req r) {
        List<Data.Tab> tabs = new ArrayList<>(r.store.data.tabs);
        tabs.sort(java.util.Comparator.comparingInt(t -> t.sort));
        return J.obj("err", "", "count", String.valueOf(tabs.size()), "result", J.list(tabs, t -> J.obj(
                "name", t.typeName, "typeId", t.typeId, "topId", t.typeId, "topType", 1, "url", "")));
    }

    /**
     * ResponseBody_Recommend of one find page channel (topId, a tab's typeId): a page of the data
     * file's posts of that typeId, newest first; dataCount and imageCount are the page's size (the
     * channel takes fewer than 20 as its last page), count the total. An unknown channel is refused.
     */
    static Object channelPosts(Req r) {
        Store s = r.store;
        int topId = r.requireInt("topId");
        if (s.data.tabs.stream().noneMatch(t -> t.typeId == topId)) throw new ApiError(ApiError.UNKNOWN_ID, "no channel " + topId);
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post p : JavaRoutes.newest(s, null)) {
            for (Data.Wallpaper w : s.data.wallpapers) if (w.wallpaperId == p.wallpaperId && w.typeId == topId) found.add(p);
        }
        List<Store.Post> page = r.page(found);
        Store.User viewer = r.optionalUser();
        return J.obj("err", "", "status", 1, "count", String.valueOf(found.size()), "imageCount", page.size(),
                "dataCount", page.size(), "list", J.list(page, p -> detailBean(s, p, viewer)));
    }

    /**
     * Like (operate 1) or unlike (operate 0) of a post (type 0, targetId = its group id; or a picture
     * of an album, its image id), a comment (type 1, targetId = the comment id) or a reply (type 2,
     * targetId = the reply id).
     */
    static Object likePost(Req r) {
        Store.User u = r.user();
        String type = r.requireStr("type");
        java.util.Set<Integer> likers;
        if ("0".equals(type)) {
            int id = r.requireInt("targetId");
            likers = !r.store.posts.containsKey(id) && r.store.imagesById.containsKey(id)
                    ? r.store.commentLikes.computeIfAbsent("i" + id, k -> new java.util.HashSet<>()) : JavaRoutes.post(r.store, id).likers;
        } else if ("1".equals(type) || "2".equals(type)) {
            String id = r.requireStr("targetId");
            if ("1".equals(type) ? comment(r.store, id) == null : r.store.javaReplies.values().stream().noneMatch(l -> l.stream().anyMatch(x -> String.valueOf(x[0]).equals(id)))) {
                throw new ApiError(ApiError.UNKNOWN_ID, "not found: " + id);
            }
            likers = r.store.commentLikes.computeIfAbsent(("1".equals(type) ? "c" : "r") + id, k -> new java.util.HashSet<>());
        } else {
            throw new ApiError(ApiError.NOT_ALLOWED, "type must be 0, 1 or 2");
        }
        String operate = r.requireStr("operate");
        if ("1".equals(operate)) {
            likers.add(u.userId);
        } else if ("0".equals(operate)) {
            likers.remove(u.userId);
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "operate must be 0 or 1");
        }
        return J.obj("err", "");
    }

    /** The data file's place of a post ("lat,lon"), or null. */
    static String lanlon(Store s, Store.Post p) {
        for (Data.Wallpaper w : s.data.wallpapers) if (w.wallpaperId == p.wallpaperId) return w.lanlon;
        return null;
    }

    /** The posts of a tag: the data file's and those whose text names it (#name). */
    static List<Store.Post> tagged(Store s, Data.JavaTag t) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : JavaRoutes.newest(s, null)) if (t.posts.contains(p.wallpaperId) || p.content.contains("#" + t.tagName)) out.add(p);
        return out;
    }

    static Data.JavaTag tag(Store s, String tagId, String tagName) {
        for (Data.JavaTag t : s.data.javaTags) if (String.valueOf(t.tagId).equals(tagId) || (tagId == null && t.tagName.equalsIgnoreCase(tagName))) return t;
        throw new ApiError(ApiError.UNKNOWN_ID, "tag not found: " + (tagId != null ? tagId : tagName));
    }

    /** ResponseBody_SearchImg: posts whose text, images' text, place, author or tags hold sKey (ignoring case); a blank key is refused. */
    static Object searchPosts(Req r) {
        Store s = r.store;
        String key = r.requireStr("sKey").trim().toLowerCase(java.util.Locale.ROOT);
        if (key.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "missing field: sKey");
        Store.User viewer = r.optionalUser();
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post p : JavaRoutes.newest(s, null)) {
            StringBuilder text = new StringBuilder(p.content).append(' ').append(p.addr).append(' ').append(p.poiTitle).append(' ').append(name(s, p.authorId));
            for (String[] img : p.images) text.append(' ').append(img[0]);
            for (Data.JavaTag t : s.data.javaTags) if (tagged(s, t).contains(p)) text.append(' ').append(t.tagName);
            if (text.toString().toLowerCase(java.util.Locale.ROOT).contains(key)) found.add(p);
        }
        List<Store.Post> page = r.page(found);
        return J.obj("err", "", "index", r.pageIndex(), "hasMore", r.hasMore(found.size()), "list", J.list(page, p -> detailBean(s, p, viewer)));
    }

    /** ResponseBody_SearchTagList: tags whose name holds sTag (ignoring case); a blank one is refused. */
    static Object searchTags(Req r) {
        Store s = r.store;
        String key = r.requireStr("sTag").trim().toLowerCase(java.util.Locale.ROOT);
        if (key.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "missing field: sTag");
        List<Data.JavaTag> found = new ArrayList<>();
        for (Data.JavaTag t : s.data.javaTags) if (t.tagName.toLowerCase(java.util.Locale.ROOT).contains(key)) found.add(t);
        return J.obj("err", "", "count", String.valueOf(found.size()), "list", J.list(r.page(found), t -> J.obj(
                "tagId", String.valueOf(t.tagId), "tagName", t.tagName, "tagUrl", s.fileUrl(t.image), "imgCount", tagged(s, t).size())));
    }

    /**
     * ResponseBody_Search: SearchResultBeans of the people (searchType 1, type 1) or tags
     * (searchType 2, type 2) whose name holds sKey, ignoring case; both kinds for other types.
     */
    static Object searchAll(Req r) {
        Store s = r.store;
        String key = r.requireStr("sKey").trim().toLowerCase(java.util.Locale.ROOT);
        if (key.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "missing field: sKey");
        int type = r.intOr("searchType", 0);
        List<Object> found = new ArrayList<>();
        if (type != 2) {
            List<Integer> ids = new ArrayList<>(s.creators.keySet());
            ids.addAll(s.users.keySet());
            for (Integer id : ids) if (name(s, id).toLowerCase(java.util.Locale.ROOT).contains(key)) found.add(J.obj(
                    "targetId", String.valueOf(id), "targetName", name(s, id), "targetUrl", avatar(s, id), "type", 1));
        }
        if (type != 1) {
            for (Data.JavaTag t : s.data.javaTags) if (t.tagName.toLowerCase(java.util.Locale.ROOT).contains(key)) found.add(J.obj(
                    "targetId", String.valueOf(t.tagId), "targetName", t.tagName, "targetUrl", s.fileUrl(t.image), "imageCount", tagged(s, t).size(), "type", 2));
        }
        return J.obj("err", "", "list", r.page(found));
    }

    /** ResponseLangBean: for each asked languageCode whose pack is newer than the version sent, the pack's version and address. */
    static Object languageUrls(Req r) {
        com.google.gson.JsonArray asked = r.array("languageList");
        if (asked == null) throw new ApiError(ApiError.MISSING_FIELD, "missing field: languageList");
        List<Object> result = new ArrayList<>();
        for (com.google.gson.JsonElement e : asked) {
            Req lang = new Req(r.path, e.getAsJsonObject(), r.store);
            for (Data.JavaLanguage l : r.store.data.javaLanguages) {
                if (l.languageCode.equals(lang.str("languageCode")) && l.version > lang.intOr("version", 0)) {
                    result.add(J.obj("languageCode", l.languageCode, "version", String.valueOf(l.version), "url", r.store.baseUrl + "/lang/" + l.languageCode + ".json"));
                }
            }
        }
        return J.obj("err", "", "result", result);
    }

    /** The texts of the pack "<languageCode>.json" as JSON, or null when there is none. */
    static byte[] languagePack(Store s, String file) {
        synchronized (s) {
            for (Data.JavaLanguage l : s.data.javaLanguages) {
                if ((l.languageCode + ".json").equals(file)) return new com.google.gson.Gson().toJson(l.texts).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** ResponseBody_TagInfo of tagId (or tagName): the tag, whether the caller follows it, and a page of its posts (type 2 newest first, else most liked first). */
    static Object tagInfo(Req r) {
        Store s = r.store;
        Data.JavaTag t = tag(s, r.str("tagId"), r.str("tagName"));
        Store.User viewer = r.optionalUser();
        if (viewer == null && r.str("userId") != null) viewer = s.userById(r.integer("userId"));
        Store.User me = viewer;
        List<Store.Post> posts = tagged(s, t);
        if (r.intOr("type", 1) != 2) posts.sort(java.util.Comparator.comparingInt((Store.Post p) -> p.baseLikes + p.likers.size()).reversed());
        boolean follows = me != null && s.tagFollows.getOrDefault(me.userId, new LinkedHashSet<>()).contains(t.tagId);
        return J.obj("err", "", "tagId", String.valueOf(t.tagId), "tagName", t.tagName, "tagUrl", s.fileUrl(t.image),
                "shareUrl", s.baseUrl + "/tag/" + t.tagId, "imgCount", posts.size(), "userTagRelation", follows ? 1 : 0,
                "list", J.list(r.page(posts), p -> detailBean(s, p, me)));
    }

    /** type "1" follows tagId, "0" unfollows it. */
    static Object followTag(Req r) {
        Store.User u = r.user();
        Data.JavaTag t = tag(r.store, r.requireStr("tagId"), null);
        LinkedHashSet<Integer> followed = r.store.tagFollows.computeIfAbsent(u.userId, k -> new LinkedHashSet<>());
        String type = r.requireStr("type");
        if ("1".equals(type)) {
            followed.add(t.tagId);
        } else if ("0".equals(type)) {
            followed.remove(t.tagId);
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "type must be 0 or 1");
        }
        return J.obj("err", "");
    }

    /** ResponseBody_FollowList: one page of the posts taken at lanlon, newest first; a missing place is refused. */
    static Object postsNear(Req r) {
        Store s = r.store;
        String at = r.requireStr("lanlon").trim();
        Store.User viewer = r.optionalUser();
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post p : JavaRoutes.newest(s, null)) if (at.equals(lanlon(s, p))) found.add(p);
        return J.obj("err", "", "count", String.valueOf(found.size()), "imageCount", found.size(), "list", J.list(r.page(found), p -> detailBean(s, p, viewer)));
    }

    /** ResponseBody_SearchPoi: the data file's places (of posts with a lanlon) whose name or address holds keyWords, ignoring case; all for a blank one. */
    static Object searchPlaces(Req r) {
        String key = r.str("keyWords") == null ? "" : r.str("keyWords").trim().toLowerCase(java.util.Locale.ROOT);
        Map<String, Object> found = new java.util.LinkedHashMap<>();
        for (Data.Wallpaper w : r.store.data.wallpapers) {
            if (w.lanlon == null || w.poiTitle == null || !(w.poiTitle + " " + w.addr).toLowerCase(java.util.Locale.ROOT).contains(key)) continue;
            String[] at = w.lanlon.split(",");
            found.putIfAbsent(w.poiTitle, J.obj("id", String.valueOf(w.wallpaperId), "name", w.poiTitle, "address", w.addr, "location", at[1] + "," + at[0]));
        }
        return J.obj("status", 0, "result", J.obj("pois", r.page(new ArrayList<>(found.values()))));
    }

    /**
     * ResponseBody_RecommPerson / ResponseBody_EmptyResult: creators and users with posts whom the
     * caller (userId; withImages sends no token) does not follow, not the caller nor authorid, with
     * their newest posts and the newest one's time.
     */
    static Object recommendPeople(Req r) {
        Store s = r.store;
        Store.User u = s.userById(r.requireInt("userId"));
        if (u == null) throw new ApiError(ApiError.NOT_SIGNED_IN, "user not signed in");
        java.util.Set<Integer> followed = s.follows.getOrDefault(u.userId, new LinkedHashSet<>());
        Integer related = r.integer("authorid");
        List<Integer> ids = new ArrayList<>();
        for (Integer id : s.creators.keySet()) if (!followed.contains(id) && !id.equals(related)) ids.add(id);
        for (Integer id : s.users.keySet()) if (id != u.userId && !followed.contains(id) && !id.equals(related) && !JavaRoutes.newest(s, id).isEmpty()) ids.add(id);
        return J.obj("err", "", "list", J.list(r.page(ids), id -> J.obj("userId", String.valueOf(id), "userName", name(s, id), "userUrl", avatar(s, id),
                "isFollowed", 0, "time", JavaRoutes.newest(s, id).isEmpty() ? 0L : JavaRoutes.newest(s, id).get(0).createdAt, "latestImages", J.list(JavaRoutes.newest(s, id).subList(0, Math.min(3, JavaRoutes.newest(s, id).size())), p -> {
                    String url = p.images.isEmpty() ? "" : JavaAccountRoutes.imageUrl(s, p.images.get(0));
                    return J.obj("groupId", String.valueOf(p.wallpaperId), "url", url, "smallUrl", url);
                }))));
    }
}
