// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for album detail, subscriptions, group albums and collections.
package apiserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Answers in the shapes of the pictorial's beans: SubscribeAlbumDetailBean, ResponseBody_GroupImages
 * of AlbumDetailBean/DetailPageBean, SubscribeAlbumRecommendResult, AlbumInfoBean, AlbumListBean,
 * GroupMembersBean, GroupInvitionCodeBean, CollectionListResult of PersonalCenterAlbumInfoBean.
 * The paths the Java version's RetrofitService names (/v1/album/setting, member_rm, member_list,
 * join, create, code_info, album_list, image_list, album_detail, code_gen) are the same calls.
 * Albums of the data file are subscribed to; group albums (collections) are made here by users.
 */
final class PictorialAlbumRoutes {

    /**
     * AlbumInfoBean.identity as the app reads it: 1 the owner (MultiAlbumDetailActivity's isOwner,
     * the only one CollectionCreateActivity lets change permissions), 2 a member, 0 a visitor.
     */
    static final int VISITOR = 0;
    static final int CREATOR = 1;
    static final int MEMBER = 2;
    /** Subscription range (rangeFlag): the newest wallpapers, all wallpapers. */
    static final int RANGE_NEWEST = 1;
    static final int RANGE_ALL = 2;
    /** GetCollectionListApi types: the author's own collections, those they subscribed to, their set-as album. */
    static final int LIST_OWN = 1;
    static final int LIST_SUBSCRIBED = 2;
    static final int LIST_SET_AS = 7;

    /** A group album (collection) a user made: its members (creator first) and settings. */
    static final class Group {
        int albumId;
        String name;
        /** 1 public, 2 private. */
        int permissions;
        int creatorId;
        final LinkedHashSet<Integer> members = new LinkedHashSet<>();
        /** 1 shown on the lock screen, 2 hidden. */
        int lsVisible = 1;
        int isRelease;
        int rangeFlag = RANGE_ALL;
        int orderFlag = 1;
        String code;
        final List<Integer> imageIds = new ArrayList<>();
    }

    /** This part's records, per server. */
    static final class AlbumState {
        /** userId -> the albums (data albums or groups) they subscribed to, with the range chosen, oldest first. */
        final Map<Integer, LinkedHashMap<Integer, Integer>> subscriptions = new java.util.HashMap<>();
        final Map<Integer, Group> groups = new LinkedHashMap<>();
        int nextGroupId = 300001;
        int nextCode = 1;
    }

    private PictorialAlbumRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v1/album/subscribe_detail", PictorialAlbumRoutes::subscribeDetail);
        routes.put("/v1/album/subscribe_recommend", PictorialAlbumRoutes::recommend);
        routes.put("/subject/list/v1", PictorialAlbumRoutes::subjectList);
        routes.put("/v1/album/subscribe", PictorialAlbumRoutes::subscribe);
        routes.put("/v1/album/image_list", PictorialAlbumRoutes::images);
        routes.put("/v1/album/album_images", PictorialAlbumRoutes::images);
        routes.put("/v1/album/album_detail", PictorialAlbumRoutes::albumInfo);
        routes.put("/v1/album/multi_detail", PictorialAlbumRoutes::albumInfo);
        routes.put("/v1/album/setting", PictorialAlbumRoutes::setting);
        routes.put("/v1/album/create", PictorialAlbumRoutes::create);
        routes.put("/v1/album/album_list", PictorialAlbumRoutes::albumList);
        routes.put("/v1/album/member_list", PictorialAlbumRoutes::members);
        routes.put("/v1/album/member_rm", PictorialAlbumRoutes::removeMember);
        routes.put("/v1/album/code_gen", PictorialAlbumRoutes::codeGen);
        routes.put("/v1/album/code_info", PictorialAlbumRoutes::codeInfo);
        routes.put("/v1/album/join", PictorialAlbumRoutes::join);
        routes.put("/v1/collection/list", PictorialAlbumRoutes::collectionList);
    }

    static AlbumState state(Req r) {
        return state(r.store);
    }

    static AlbumState state(Store s) {
        return s.part(AlbumState.class, AlbumState::new);
    }

    /** The groups userId belongs to (made or joined), oldest first. */
    static List<Group> groupsOf(Store s, int userId) {
        List<Group> mine = new ArrayList<>();
        for (Group g : state(s).groups.values()) if (g.members.contains(userId)) mine.add(g);
        return mine;
    }

    /** A new group album of u, its creator and first member. */
    static Group newGroup(Store s, Store.User u, String name, int permissions) {
        AlbumState st = state(s);
        Group g = new Group();
        g.name = name;
        g.permissions = permissions;
        g.albumId = st.nextGroupId++;
        g.creatorId = u.userId;
        g.members.add(u.userId);
        st.groups.put(g.albumId, g);
        return g;
    }

    private static LinkedHashMap<Integer, Integer> subs(AlbumState st, Store.User u) {
        return st.subscriptions.computeIfAbsent(u.userId, k -> new LinkedHashMap<>());
    }

    private static int subscribers(Req r, int albumId) {
        int n = 0;
        for (LinkedHashMap<Integer, Integer> m : state(r).subscriptions.values()) if (m.containsKey(albumId)) n++;
        Store.AlbumRec a = r.store.albums.get(albumId);
        return n + (a != null ? a.d.subscribeCount : 0);
    }

    private static Group group(Req r, Integer albumId) {
        Group g = albumId == null ? null : state(r).groups.get(albumId);
        if (g == null) throw new ApiError(ApiError.UNKNOWN_ID, "album not found: " + albumId);
        return g;
    }

    /** The caller's group, which only its creator may change. */
    private static Group ownGroup(Req r, Store.User u) {
        Group g = group(r, r.integer("albumId"));
        if (g.creatorId != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not the album's creator");
        return g;
    }

    // ---- subscribed (data) albums ----

    /** SubscribeAlbumDetailBean of a data album, with the caller's subscription and range. */
    static Object subscribeDetail(Req r) {
        Store.User u = r.user();
        Store.AlbumRec a = r.store.album(r.integer("albumId"));
        Integer range = subs(state(r), u).get(a.d.albumId);
        List<Object> comments = new ArrayList<>();
        for (Store.Comment c : a.comments) {
            Store.User by = r.store.users.get(c.userId);
            comments.add(J.obj("comment", c.content, "userName", by != null ? by.nickname : "", "userCover", by != null ? by.avatarUrl : ""));
        }
        String score = r.store.score(a);
        return J.obj("albumId", String.valueOf(a.d.albumId), "albumName", a.d.albumName, "albumDesc", a.d.description,
                "subNum", subscribers(r, a.d.albumId), "score", score.isEmpty() ? 0 : Double.parseDouble(score),
                "followed", range != null ? 1 : 2, "rangeFlag", range != null ? range : RANGE_ALL, "identity", VISITOR,
                "marking", "Hot".equals(a.d.label) ? 2 : "New".equals(a.d.label) ? 1 : 0, "comments", comments);
    }

    /**
     * Home2ResponseBean: one page of a section (sId, a tab of the data file) as a Home2Bean whose
     * list holds the tab's albums as ItemInfo, followed 1 when the caller subscribed, else 0.
     */
    static Object subjectList(Req r) {
        Store s = r.store;
        int sId = r.requireInt("sId");
        Data.Tab tab = null;
        for (Data.Tab t : s.data.tabs) if (t.typeId == sId) tab = t;
        if (tab == null) throw new ApiError(ApiError.UNKNOWN_ID, "section not found: " + sId);
        Store.User u = r.optionalUser();
        LinkedHashMap<Integer, Integer> mine = u == null ? new LinkedHashMap<>() : subs(state(r), u);
        List<Store.AlbumRec> all = new ArrayList<>();
        for (Store.AlbumRec a : s.albums.values()) if (a.d.typeId == sId) all.add(a);
        List<Object> items = new ArrayList<>();
        for (Store.AlbumRec a : r.page(all)) {
            List<String> images = new ArrayList<>();
            for (Store.ImageRec img : a.images) images.add(s.imageUrl(img));
            items.add(J.obj("albumId", a.d.albumId, "albumName", a.d.albumName, "content", a.d.description,
                    "bgImageUrl", s.fileUrl(a.d.cover), "imageList", images, "followed", mine.containsKey(a.d.albumId) ? 1 : 0));
        }
        return J.obj("err", "", "result", java.util.Collections.singletonList(J.obj("sId", sId, "sName", tab.typeName,
                "hasMore", r.hasMore(all.size()), "list", items)));
    }

    /** SubscribeAlbumRecommendResult: the other data albums the caller has not subscribed to. */
    static Object recommend(Req r) {
        Store.User u = r.user();
        Integer albumId = r.integer("albumId");
        LinkedHashMap<Integer, Integer> mine = subs(state(r), u);
        List<Object> result = new ArrayList<>();
        for (Store.AlbumRec a : r.store.albums.values()) {
            if (a.d.albumId == (albumId == null ? 0 : albumId) || mine.containsKey(a.d.albumId)) continue;
            List<String> covers = new ArrayList<>();
            for (Store.ImageRec img : a.images) covers.add(r.store.imageUrl(img));
            String score = r.store.score(a);
            result.add(J.obj("albumId", a.d.albumId, "albumName", a.d.albumName, "score", score.isEmpty() ? 0 : Double.parseDouble(score), "coverList", covers));
        }
        return J.obj("result", result);
    }

    /** Subscribes (operate 1, with the range sent) or unsubscribes (operate 2) a data album or a group. */
    static Object subscribe(Req r) {
        Store.User u = r.user();
        int albumId = r.requireInt("albumId");
        if (!r.store.albums.containsKey(albumId)) group(r, albumId);
        int operate = r.requireInt("operate");
        LinkedHashMap<Integer, Integer> mine = subs(state(r), u);
        if (operate == 1) {
            mine.put(albumId, r.intOr("rangeFlag", RANGE_ALL));
        } else if (operate == 2) {
            mine.remove(albumId);
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "operate must be 1 or 2");
        }
        return J.obj();
    }

    /** One page of an album's pictures as DetailPageBean (AlbumDetailBean): a data album or a group; collected (liked) by the caller or not. */
    static Object images(Req r) {
        Store.User u = r.user();
        int albumId = r.requireInt("albumId");
        Store s = r.store;
        List<Store.ImageRec> all = new ArrayList<>();
        Store.AlbumRec a = s.albums.get(albumId);
        if (a != null) {
            all.addAll(a.images);
        } else {
            for (int id : group(r, albumId).imageIds) {
                Store.ImageRec img = s.imagesById.get(id);
                if (img != null) all.add(img);
            }
        }
        List<Object> result = new ArrayList<>();
        for (Store.ImageRec img : r.page(all)) {
            Data.Creator c = a != null ? s.creators.get(a.d.creatorId) : null;
            Store.User owner = s.users.get(img.ownerId);
            String url = s.imageUrl(img);
            result.add(J.obj("groupId", String.valueOf(img.imageId), "id", img.imageId, "title", a != null ? a.d.albumName : "",
                    "content", img.desc, "url", url, "smallUrl", url, "originUrl", url, "width", img.width, "height", img.height,
                    "authorId", String.valueOf(c != null ? c.creatorId : img.ownerId),
                    "authorName", c != null ? c.name : owner != null ? owner.nickname : "",
                    "authorUrl", c != null ? s.fileUrl(c.avatar) : owner != null ? owner.avatarUrl : "",
                    "collectionAlbumId", String.valueOf(albumId), "isCollect", s.commentLikes.getOrDefault("i" + img.imageId, new java.util.HashSet<>()).contains(u.userId) ? "1" : "0",
                    "collectNum", s.commentLikes.getOrDefault("i" + img.imageId, new java.util.HashSet<>()).size()));
        }
        return J.obj("result", result);
    }

    // ---- group albums (collections) ----

    /** AlbumInfoBean of a group (with its members) or of a data album, as the caller sees it. */
    static Object albumInfo(Req r) {
        Store.User u = r.user();
        int albumId = r.requireInt("albumId");
        Store.AlbumRec a = r.store.albums.get(albumId);
        if (a != null) {
            Data.Creator c = r.store.creators.get(a.d.creatorId);
            Integer range = subs(state(r), u).get(albumId);
            return J.obj("albumId", albumId, "albumName", a.d.albumName, "albumDesc", a.d.description,
                    "albumUrl", r.store.fileUrl(a.d.cover), "albumImageCount", a.images.size(), "albumUserCount", 1,
                    "subsNum", subscribers(r, albumId), "followed", range != null ? 1 : 0, "isSubscribe", range != null ? 1 : 0,
                    "rangeFlag", range != null ? range : RANGE_ALL, "identity", VISITOR, "permissions", 1,
                    "creatorId", a.d.creatorId, "creatorName", c != null ? c.name : "", "creatorUrl", c != null ? r.store.fileUrl(c.avatar) : "");
        }
        return info(r, group(r, albumId), u);
    }

    private static Map<String, Object> info(Req r, Group g, Store.User u) {
        Store.User creator = r.store.users.get(g.creatorId);
        List<Object> members = new ArrayList<>();
        for (int id : g.members) members.add(member(r, g, id));
        Integer range = subs(state(r), u).get(g.albumId);
        int identity = g.creatorId == u.userId ? CREATOR : g.members.contains(u.userId) ? MEMBER : VISITOR;
        String cover = "";
        if (!g.imageIds.isEmpty()) {
            Store.ImageRec img = r.store.imagesById.get(g.imageIds.get(0));
            if (img != null) cover = r.store.imageUrl(img);
        }
        return J.obj("albumId", g.albumId, "albumName", g.name, "permissions", g.permissions, "albumUrl", cover,
                "albumUserCount", g.members.size(), "albumImageCount", g.imageIds.size(), "albumMember", members,
                "isLsVisable", g.lsVisible, "isRlease", g.isRelease, "rangeFlag", identity == VISITOR && range != null ? range : g.rangeFlag,
                "orderFlag", g.orderFlag, "subsNum", subscribers(r, g.albumId), "followed", range != null ? 1 : 0,
                "isSubscribe", range != null ? 1 : 0, "identity", identity, "userId", g.creatorId, "creatorId", g.creatorId,
                "creatorName", creator != null ? creator.nickname : "", "creatorUrl", creator != null ? creator.avatarUrl : "");
    }

    /** GroupMembersBean.GroupMemberBean (also AlbumInfoBean's albumMember). */
    private static Map<String, Object> member(Req r, Group g, int userId) {
        Store.User m = r.store.users.get(userId);
        return J.obj("userId", userId, "isOwner", g.creatorId == userId ? 1 : 0, "userName", m != null ? m.nickname : "",
                "userSign", m != null ? m.authorSign : "", "userUrl", m != null ? m.avatarUrl : "");
    }

    /** A new group album of the caller (albumName, permissions 1 public / else private); a blank name is refused. */
    static Object create(Req r) {
        Store.User u = r.user();
        Group g = newGroup(r.store, u, r.requireStr("albumName").trim(), r.intOr("permissions", 1) == 1 ? 1 : 2);
        return info(r, g, u);
    }

    /**
     * Changes a setting (GroupModel.changeGroupInfo's type): -1 name and permissions, 1 name, 2
     * lock-screen visibility, 3 release, 4 permissions, 5 range, 6 order. The creator changes the
     * group; a subscriber's range (type 5) is their own subscription's.
     */
    static Object setting(Req r) {
        Store.User u = r.user();
        int type = r.requireInt("type");
        int albumId = r.requireInt("albumId");
        LinkedHashMap<Integer, Integer> mine = subs(state(r), u);
        if (type == 5 && mine.containsKey(albumId) && (r.store.albums.containsKey(albumId) || group(r, albumId).creatorId != u.userId)) {
            mine.put(albumId, range(r));
            return J.obj();
        }
        Group g = ownGroup(r, u);
        switch (type) {
            case -1:
                g.name = r.requireStr("albumName").trim();
                g.permissions = r.requireInt("permissions") == 1 ? 1 : 2;
                break;
            case 1:
                g.name = r.requireStr("albumName").trim();
                break;
            case 2:
                g.lsVisible = r.requireInt("lsVisible") == 1 ? 1 : 2;
                break;
            case 3:
                g.isRelease = r.requireInt("isRelease");
                break;
            case 4:
                g.permissions = r.requireInt("permissions") == 1 ? 1 : 2;
                break;
            case 5:
                g.rangeFlag = range(r);
                break;
            case 6:
                g.orderFlag = r.requireInt("orderFlag");
                break;
            default:
                throw new ApiError(ApiError.MISSING_FIELD, "unknown setting type: " + type);
        }
        return J.obj();
    }

    private static int range(Req r) {
        int range = r.requireInt("rangeFlag");
        if (range != RANGE_NEWEST && range != RANGE_ALL) throw new ApiError(ApiError.MISSING_FIELD, "rangeFlag must be 1 or 2");
        return range;
    }

    /** AlbumListBean: one page of the groups the caller belongs to. */
    static Object albumList(Req r) {
        Store.User u = r.user();
        List<Object> result = new ArrayList<>();
        for (Group g : r.page(groupsOf(r.store, u.userId))) result.add(info(r, g, u));
        return J.obj("result", result);
    }

    /** GroupMembersBean: one page of a group's members, its creator first; members only. */
    static Object members(Req r) {
        Store.User u = r.user();
        Group g = group(r, r.integer("albumId"));
        if (!g.members.contains(u.userId)) throw new ApiError(ApiError.NOT_ALLOWED, "not a member");
        List<Object> result = new ArrayList<>();
        for (int id : r.page(new ArrayList<>(g.members))) result.add(member(r, g, id));
        return J.obj("result", result);
    }

    /**
     * Removes memberId: type 1 the creator removes a member; type 2 the caller leaves (memberId is
     * the caller). A creator who leaves hands the group to the longest member; the last member
     * leaving deletes it.
     */
    static Object removeMember(Req r) {
        Store.User u = r.user();
        int type = r.requireInt("type");
        int memberId = r.requireInt("memberId");
        Group g = group(r, r.integer("albumId"));
        if (type == 1) {
            if (g.creatorId != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not the album's creator");
            if (memberId == u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "the creator leaves with type 2");
        } else if (type == 2) {
            if (memberId != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "only oneself leaves");
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "type must be 1 or 2");
        }
        if (!g.members.remove(memberId)) throw new ApiError(ApiError.UNKNOWN_ID, "not a member: " + memberId);
        if (g.members.isEmpty()) {
            state(r).groups.remove(g.albumId);
            for (LinkedHashMap<Integer, Integer> m : state(r).subscriptions.values()) m.remove(g.albumId);
        } else if (g.creatorId == memberId) {
            g.creatorId = g.members.iterator().next();
        }
        return J.obj();
    }

    /** GroupInvitionCodeBean: the group's invitation code (made once), for its members. */
    static Object codeGen(Req r) {
        Store.User u = r.user();
        Group g = group(r, r.integer("albumId"));
        if (!g.members.contains(u.userId)) throw new ApiError(ApiError.NOT_ALLOWED, "not a member");
        AlbumState st = state(r);
        if (g.code == null) g.code = String.format("HK%06d", st.nextCode++);
        return J.obj("albumCode", g.code, "albumTemplate", g.name + " " + g.code);
    }

    /**
     * AlbumInfoBean of the group whose invitation code the text holds (the app sends what was
     * copied: the code or the invitation around it); a text without a known code is refused.
     */
    static Object codeInfo(Req r) {
        Store.User u = r.user();
        String code = r.requireStr("albumCode").trim();
        for (Group g : state(r).groups.values()) {
            if (g.code != null && code.contains(g.code)) return info(r, g, u);
        }
        throw new ApiError(ApiError.UNKNOWN_ID, "no album has the code " + code);
    }

    /** The caller joins a group. */
    static Object join(Req r) {
        Store.User u = r.user();
        Group g = group(r, r.integer("albumId"));
        if (!g.members.add(u.userId)) throw new ApiError(ApiError.NOT_ALLOWED, "already a member");
        return J.obj();
    }

    /**
     * CollectionListResult: one page of authorId's collections (type 1: the groups they belong
     * to; 2: the albums and groups they subscribed to; 7: their set-as album, the first they made).
     */
    static Object collectionList(Req r) {
        Store.User u = r.user();
        int authorId = r.intOr("authorId", u.userId);
        int type = r.requireInt("type");
        AlbumState st = state(r);
        List<Map<String, Object>> all = new ArrayList<>();
        if (type == LIST_OWN || type == LIST_SET_AS) {
            for (Group g : st.groups.values()) if (g.members.contains(authorId)) all.add(collection(r, g, u));
            if (type == LIST_SET_AS && all.size() > 1) all = all.subList(0, 1);
        } else if (type == LIST_SUBSCRIBED) {
            LinkedHashMap<Integer, Integer> subs = st.subscriptions.get(authorId);
            if (subs != null) {
                for (Iterator<Integer> it = subs.keySet().iterator(); it.hasNext(); ) {
                    int id = it.next();
                    Store.AlbumRec a = r.store.albums.get(id);
                    if (a != null) {
                        all.add(J.obj("albumId", id, "albumName", a.d.albumName, "albumUrl", r.store.fileUrl(a.d.cover),
                                "albumImageCount", a.images.size(), "albumUserId", a.d.creatorId, "isSub", 1, "userId", authorId));
                    } else if (st.groups.containsKey(id)) {
                        all.add(collection(r, st.groups.get(id), u));
                    }
                }
            }
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "unknown collection list type: " + type);
        }
        List<Object> result = new ArrayList<>(r.page(all));
        return J.obj("userId", authorId, "result", result);
    }

    private static Map<String, Object> collection(Req r, Group g, Store.User u) {
        Map<String, Object> i = info(r, g, u);
        Store.User creator = r.store.users.get(g.creatorId);
        return J.obj("albumId", g.albumId, "albumName", g.name, "albumUrl", i.get("albumUrl"), "userId", u.userId,
                "albumUserCount", g.members.size(), "albumImageCount", g.imageIds.size(), "isLsVisable", g.lsVisible,
                "albumUserId", g.creatorId, "albumUserName", creator != null ? creator.nickname : "",
                "isSub", state(r).subscriptions.getOrDefault(u.userId, new LinkedHashMap<>()).containsKey(g.albumId) ? 1 : 0,
                "isJoin", g.members.contains(u.userId) ? 1 : 0, "isOwner", g.creatorId == u.userId ? 1 : 0);
    }
}
