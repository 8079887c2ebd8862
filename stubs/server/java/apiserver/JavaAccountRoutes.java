// Stand-in for the API server's sign-in endpoints of the earlier Java version (com/cyberia/gartelin/haokanugc/logincommon/LoginModel): the sign-in code SMS, sign-in by phone and code, password or one-key token, the country list of the sign-in screens, the account management (accounts, phone and platform binding), the profile edit, a person's page (authorinfo), follow/unfollow, upload credentials, publishing a post (release) and its detail and text edit.
package apiserver;

import java.util.Map;

/**
 * Answers in the shapes of the Java version's ResponseBody_SendSms and ResponseBody_Login; a phone
 * is kept as the app joins it (country code and number, "+8613812345678"), like the Kotlin sign-in,
 * so one person is one user in both versions.
 */
final class JavaAccountRoutes {

    private JavaAccountRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/social/sms", JavaAccountRoutes::sendSms);
        routes.put("/social/loginV2", JavaAccountRoutes::login);
        routes.put("/v1/login/countryInfo", JavaAccountRoutes::countries);
        routes.put("/social/updateUser", JavaAccountRoutes::updateUser);
        routes.put("/social/authorinfo", JavaAccountRoutes::authorInfo);
        routes.put("/social/followuser", JavaAccountRoutes::followUser);
        routes.put("/social/v2/fanList", r -> people(r, true));
        routes.put("/social/conf/getOnOffList", JavaAccountRoutes::onOffList);
        routes.put("/social/conf/operateOnOff", JavaAccountRoutes::operateOnOff);
        routes.put("/social/v2/followUserList", r -> people(r, false));
        routes.put("/social/authFileToken", r -> AccountRoutes.sts(r, r.user().userId));
        routes.put("/social/authFileToken/readonly", r -> AccountRoutes.sts(r, 0));
        routes.put("/v1/release", JavaAccountRoutes::release);
        // OSS's upload callback (OssManager's callbackUrl): {EventType, FileName} of an object put to /oss
        routes.put("/social/upload/advance", r -> J.obj("err", "", "FileName", r.requireStr("FileName")));
        routes.put("/social/imageDetail", JavaAccountRoutes::imageDetail);
        routes.put("/social/image/edit", JavaAccountRoutes::editContent);
        routes.put("/social/login_secret/v1", r -> J.obj("err", "", "appId", ONE_KEY_APP_ID, "appKey", ONE_KEY_APP_ID));
        routes.put("/social/checkUser", r -> J.obj("err", "", "flag", r.store.userByPhone(r.requireStr("userCode").trim()) != null ? "1" : "0"));
        routes.put("/social/checkValiCode", r -> {
            r.requireStr("userCode");
            AccountRoutes.checkCode(r.requireStr("valiCode"));
            return J.obj("err", "");
        });
        routes.put("/social/accounts", JavaAccountRoutes::accounts);
        routes.put("/social/bindAccount", JavaAccountRoutes::bindAccount);
        routes.put("/v1/pc/works", JavaAccountRoutes::works);
    }

    /**
     * A person's page lists (DetailPageListBean): workListType 1 the author's posts, 2 the author's
     * stories (the pictorial's posts; stories are posts here), 3 the posts the author collected
     * (liked), 4 the posts in the pictorial's collections (groups) the author made or joined; newest
     * first, 20 a page after the cursor anchorId (the last groupId shown, 0 for the first page).
     */
    static Object works(Req r) {
        Store s = r.store;
        int author = r.requireInt("authorId");
        if (!s.creators.containsKey(author)) s.userById(author);
        int type = r.requireInt("workListType");
        if (type < 1 || type > 4) throw new ApiError(ApiError.MISSING_FIELD, "workListType must be 1, 2, 3 or 4");
        java.util.Set<String> groups = new java.util.HashSet<>();
        for (PictorialAlbumRoutes.Group g : PictorialAlbumRoutes.groupsOf(s, author)) groups.add(String.valueOf(g.albumId));
        int anchor = r.intOr("anchorId", 0);
        int size = Math.max(1, r.intOr("pageSize", 20));
        java.util.List<Store.Post> all = new java.util.ArrayList<>();
        for (Store.Post p : s.posts.values()) {
            boolean listed = type <= 2 ? p.authorId == author : type == 3 ? p.likers.contains(author)
                    : java.util.Arrays.stream(p.albumIds.split(",")).anyMatch(id -> groups.contains(id.trim()));
            if (listed && (anchor <= 0 || p.wallpaperId < anchor)) all.add(p);
        }
        all.sort(java.util.Comparator.comparingInt((Store.Post p) -> p.wallpaperId).reversed());
        Store.User viewer = r.optionalUser();
        java.util.List<Object> page = new java.util.ArrayList<>();
        for (Store.Post p : all.subList(0, Math.min(size, all.size()))) page.add(detailBean(s, p, viewer));
        return J.obj("err", "", "result", page, "hasMore", all.size() > size);
    }

    /** Account types of the account management screen: 1 phone, 2 WeChat, 4 QQ, 5 Sina, 6 Facebook. */
    static final int[] ACCOUNT_TYPES = {1, 2, 4, 5, 6};

    /** Each user's bound platform accounts (type -> {uid, name}); the phone is the user's own. */
    static final Map<Store.User, Map<Integer, String[]>> BOUND = new java.util.WeakHashMap<>();

    /** ResponseBody_Accounts: one entry per type (flag 1 bound); the phone (account, as kept) with its country code (phoneCode). */
    static Object accounts(Req r) {
        Store.User u = r.user();
        Map<Integer, String[]> bound = BOUND.getOrDefault(u, java.util.Collections.emptyMap());
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (int type : ACCOUNT_TYPES) {
            if (type == 1) {
                String code = "";
                if (u.phone != null) {
                    for (String[] c : COUNTRIES) if (u.phone.startsWith("+" + c[2]) && c[2].length() + 1 > code.length()) code = "+" + c[2];
                }
                list.add(J.obj("accountType", 1, "flag", u.phone == null ? 0 : 1, "account", u.phone == null ? "" : u.phone, "phoneCode", code));
            } else {
                String[] b = bound.get(type);
                list.add(J.obj("accountType", type, "flag", b == null ? 0 : 1, "account", b == null ? "" : b[1], "uid", b == null ? "" : b[0], "name", b == null ? "" : b[1]));
            }
        }
        return J.obj("err", "", "list", list);
    }

    /**
     * Binds (action 1) or unbinds (action 2) an account of type flag: the phone (userCode, with
     * the password pass it is given) or a platform account (unionid, userCode its name).
     */
    static Object bindAccount(Req r) {
        Store.User u = r.user();
        int type = r.requireInt("flag");
        String action = r.requireStr("action").trim();
        if (type == 1) {
            if (!"1".equals(action)) throw new ApiError(ApiError.NOT_ALLOWED, "the phone cannot be unbound");
            String phone = r.requireStr("userCode").trim();
            Store.User holder = r.store.userByPhone(phone);
            if (holder != null && holder != u) throw new ApiError(ApiError.PHONE_BOUND, "phone bound to another account");
            u.phone = phone;
            u.guest = false;
            String pass = r.str("pass");
            if (pass != null && !pass.isBlank()) u.passMd5 = pass.trim();
            return J.obj("err", "", "flag", "1");
        }
        if (java.util.Arrays.stream(ACCOUNT_TYPES).noneMatch(t -> t == type)) throw new ApiError(ApiError.MISSING_FIELD, "unknown account type: " + type);
        Map<Integer, String[]> bound = BOUND.computeIfAbsent(u, k -> new java.util.HashMap<>());
        if ("1".equals(action)) {
            bound.put(type, new String[]{r.requireStr("unionid").trim(), r.str("userCode")});
        } else if ("2".equals(action)) {
            if (bound.remove(type) == null) throw new ApiError(ApiError.NOT_ALLOWED, "not bound: " + type);
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "action must be 1 or 2");
        }
        return J.obj("err", "", "flag", String.valueOf(type));
    }

    /** The one-key SDK's app id this server hands out (OneKeyLoginSecretResultBean). */
    static final String ONE_KEY_APP_ID = "standin-one-key";

    /** The sign-in screens' country list: code, name and calling code with its plus sign. */
    static final String[][] COUNTRIES = {
            {"CN", "China", "86"}, {"HK", "Hong Kong", "852"}, {"JP", "Japan", "81"}, {"KR", "South Korea", "82"},
            {"US", "United States", "1"}, {"GB", "United Kingdom", "44"}, {"DE", "Germany", "49"}, {"IN", "India", "91"},
    };

    /** ResponseBody_CountryCodeSelect: one page (pageIndex/pageSize) of the list. */
    static Object countries(Req r) {
        java.util.List<String[]> all = java.util.Arrays.asList(COUNTRIES);
        return J.obj("err", "", "result", J.list(r.page(all), c -> J.obj("countryCode", c[0], "countryName", c[1], "phoneCode", "+" + c[2])));
    }

    /** No SMS is sent; any 4-8 digit code passes the sign-in (AccountRoutes.checkCode). */
    static Object sendSms(Req r) {
        r.requireStr("phone");
        return J.obj("err", "");
    }

    /**
     * loginType 3: the one-key token ("shanyan-standin:" + phone); otherwise the phone
     * (phoneCode + wechatCode) with a verification code (valiCode) or a password (pass).
     */
    static Object login(Req r) {
        Store s = r.store;
        String phone;
        if (r.intOr("loginType", 0) == AccountRoutes.LOGIN_ONE_KEY) {
            String token = r.requireStr("accessToken").trim();
            if (!token.startsWith(AccountRoutes.ONE_KEY_TOKEN_PREFIX) || token.length() == AccountRoutes.ONE_KEY_TOKEN_PREFIX.length()) {
                throw new ApiError(ApiError.LOGIN_ERROR, "one-key sign-in token not valid");
            }
            phone = token.substring(AccountRoutes.ONE_KEY_TOKEN_PREFIX.length());
        } else {
            String code = r.str("phoneCode");
            String number = r.requireStr("wechatCode").trim();
            if (number.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "missing field: wechatCode");
            phone = (code == null || code.isBlank() ? "" : "+" + code.trim().replace("+", "")) + number;
            // the pictorial's account page signs in again with the phone as its account list gives it (with its code)
            if (number.startsWith("+")) phone = number;
            String valiCode = r.str("valiCode");
            if (valiCode == null || valiCode.isBlank()) {
                Store.User found = s.userByPhone(phone);
                String pass = r.str("pass");
                if (found == null || found.passMd5 == null || pass == null || !found.passMd5.equalsIgnoreCase(pass.trim())) {
                    throw new ApiError(ApiError.LOGIN_ERROR, "wrong phone or password");
                }
                r.actor = found;
                return loginInfo(found, false);
            }
            AccountRoutes.checkCode(valiCode);
        }
        Store.User found = s.userByPhone(phone);
        if (found != null) {
            r.actor = found;
            return loginInfo(found, false);
        }
        Store.User u = s.newUser();
        u.phone = phone;
        u.guest = false;
        // the register screen sends the chosen password (md5) with the code: the account keeps it
        String pass = r.str("pass");
        if (pass != null && !pass.isBlank()) u.passMd5 = pass.trim();
        r.actor = u;
        return loginInfo(u, true);
    }

    /** ResponseBody_Login. */
    static Map<String, Object> loginInfo(Store.User u, boolean newUser) {
        return J.obj(
                "err", "",
                "userId", String.valueOf(u.userId),
                "token", u.token,
                "userName", u.nickname,
                "userUrl", u.avatarUrl,
                "userSign", u.authorSign,
                "mobile", u.phone,
                "isGuest", 0,
                "newUser", newUser ? 1 : 0,
                "loginOrRegister", newUser ? 1 : 0,
                "sex", u.sex,
                "userStatus", u.status,
                "authStatus", authStatus(u));
    }

    /** A user's verification (authStatus): "1" once the account holds a phone verified by its code. */
    static String authStatus(Store.User u) {
        return u.phone != null ? "1" : "0";
    }

    /** The profile edit (same fields and checks as AccountRoutes.updateUser), answered as ResponseBody_Authorinfo. */
    static Object updateUser(Req r) {
        AccountRoutes.updateUser(r);
        Store.User u = r.user();
        return J.obj(
                "err", "",
                "authorId", String.valueOf(u.userId),
                "authorName", u.nickname,
                "authorUrl", u.avatarUrl,
                "authorUrlSmaller", u.avatarUrl,
                "authorSign", u.authorSign,
                "bgImage", u.bgImage,
                "region", u.region,
                "sex", u.sex,
                "mobile", u.phone,
                "authStatus", authStatus(u),
                // the same user under the names the pictorial's ResponseBody_Authorinfo reads
                "userId", String.valueOf(u.userId),
                "nickname", u.nickname,
                "sign", u.authorSign);
    }

    static int followers(Store s, int id) {
        int n = 0;
        for (java.util.Set<Integer> f : s.follows.values()) if (f.contains(id)) n++;
        return n;
    }

    /** ResponseBody_Authorinfo of a user or a creator (authorId), with whether the caller follows it. */
    static Object authorInfo(Req r) {
        Store s = r.store;
        int id = r.requireInt("authorId");
        Store.User viewer = r.optionalUser();
        Data.Creator c = s.creators.get(id);
        Store.User u = c == null ? s.userById(id) : null;
        java.util.Set<Integer> mine = viewer == null ? null : s.follows.get(viewer.userId);
        java.util.Set<Integer> theirs = s.follows.get(id);
        return J.obj(
                "err", "",
                "authorId", String.valueOf(id),
                "authorName", c != null ? c.name : u.nickname,
                "authorSign", c != null ? (c.description == null ? "" : c.description) : u.authorSign,
                "authorUrl", c != null ? s.fileUrl(c.avatar) : u.avatarUrl,
                "authorUrlSmaller", c != null ? s.fileUrl(c.avatar) : u.avatarUrl,
                "bgImage", c != null ? s.fileUrl(c.cover) : u.bgImage,
                "region", u != null ? u.region : "",
                "sex", u != null ? u.sex : 0,
                "mobile", u != null && u == viewer ? u.phone : null,
                "authStatus", u != null && u == viewer ? authStatus(u) : null,
                "fansCount", followers(s, id),
                "followsCount", theirs == null ? 0 : theirs.size(),
                "isFollow", mine != null && mine.contains(id) ? 1 : 0,
                "isPullblack", 0,
                "shareUrl", "");
    }

    /** The notification switches the settings' notification screen shows; each starts on. */
    static final String[] NOTIFY_SWITCHES = {"like", "comment", "follow", "at", "personalMsg", "personalPush"};

    /** Each signed-in user's switches that were turned (settingType "notify"). */
    static final Map<Store.User, Map<String, Integer>> ON_OFF = new java.util.WeakHashMap<>();

    /** ResponseBody_AppConfig: the caller's notification switches, 1 on and 0 off, and its recommendation switch (recConfig). */
    static Object onOffList(Req r) {
        Store.User u = r.user();
        Map<String, Integer> mine = ON_OFF.getOrDefault(u, java.util.Collections.emptyMap());
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (String type : NOTIFY_SWITCHES) list.add(J.obj("onOffType", type, "status", mine.getOrDefault(type, 1)));
        return J.obj("err", "", "listAbortNotify", list, "recConfig", J.obj("recOnOff", mine.getOrDefault("recOnOff", 1)));
    }

    /** Turns one of the caller's switches: settingType "notify", onOffType one of NOTIFY_SWITCHES, or "rec" with "recOnOff"; action 0 or 1. */
    static Object operateOnOff(Req r) {
        Store.User u = r.user();
        String setting = r.requireStr("settingType").trim();
        String type = r.requireStr("onOffType").trim();
        if ("rec".equals(setting)) {
            // the settings' personal recommendation switch
            if (!"recOnOff".equals(type)) throw new ApiError(ApiError.MISSING_FIELD, "unknown onOffType: " + type);
        } else {
            if (!"notify".equals(setting)) throw new ApiError(ApiError.MISSING_FIELD, "settingType must be notify or rec");
            if (!java.util.Arrays.asList(NOTIFY_SWITCHES).contains(type)) throw new ApiError(ApiError.MISSING_FIELD, "unknown onOffType: " + type);
        }
        int action = r.requireInt("action");
        if (action != 0 && action != 1) throw new ApiError(ApiError.MISSING_FIELD, "action must be 0 or 1");
        ON_OFF.computeIfAbsent(u, k -> new java.util.HashMap<>()).put(type, action);
        return J.obj("err", "");
    }

    /**
     * ResponseBody_MyFans: the fans (fans) or the follows of author (a user or a creator), 20 a
     * page from the cursor index; isMutual 1 when the caller follows the person listed.
     */
    static Object people(Req r, boolean fans) {
        Store s = r.store;
        int author = r.requireInt("author");
        if (!s.creators.containsKey(author)) s.userById(author);
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        if (fans) {
            for (Map.Entry<Integer, java.util.LinkedHashSet<Integer>> e : s.follows.entrySet()) if (e.getValue().contains(author)) ids.add(e.getKey());
        } else {
            if (s.follows.containsKey(author)) ids.addAll(s.follows.get(author));
        }
        Store.User viewer = r.optionalUser();
        java.util.Set<Integer> mine = viewer == null || !s.follows.containsKey(viewer.userId) ? java.util.Collections.emptySet() : s.follows.get(viewer.userId);
        int from = Math.max(0, r.intOr("index", 0));
        int size = Math.max(1, r.intOr("pageSize", 20));
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (int i = from; i < Math.min(ids.size(), from + size); i++) {
            int id = ids.get(i);
            Data.Creator c = s.creators.get(id);
            Store.User u = c == null ? s.users.get(id) : null;
            if (c == null && u == null) continue;
            list.add(J.obj("userId", String.valueOf(id),
                    "userName", c != null ? c.name : u.nickname,
                    "userUrl", c != null ? s.fileUrl(c.avatar) : u.avatarUrl,
                    "userSign", c != null ? "" : u.authorSign,
                    "isMutual", mine.contains(id) ? 1 : 0,
                    "time", fans ? s.followedAt(id, author) : s.followedAt(author, id),
                    // the pictorial's ResponseBody_MyFans reads whether the viewer follows them as isFollowed,
                    // and whether they follow the viewer as isFans
                    "isFollowed", mine.contains(id) ? 1 : 0,
                    "isFans", viewer != null && s.follows.getOrDefault(id, new java.util.LinkedHashSet<>()).contains(viewer.userId) ? "1" : "0"));
        }
        int next = Math.min(ids.size(), from + size);
        return J.obj("err", "", "list", list, "index", next, "hasMore", next < ids.size());
    }

    /** operate "1" follows followedId (a user or a creator), "0" unfollows. */
    static Object followUser(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        int id = r.requireInt("followedId");
        if (!s.creators.containsKey(id)) s.userById(id);
        if (id == u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "cannot follow yourself");
        String operate = r.requireStr("operate").trim();
        if ("1".equals(operate)) {
            s.follow(u.userId, id);
        } else if ("0".equals(operate)) {
            java.util.Set<Integer> f = s.follows.get(u.userId);
            if (f != null) f.remove(id);
        } else {
            throw new ApiError(ApiError.MISSING_FIELD, "operate must be 0 or 1");
        }
        return J.obj("err", "");
    }

    /**
     * A post of images the app put to OSS: the cover (coverFileName) and the others (list[].fileName),
     * with its text (content); answered as ResponseBody_ReleaseImg with the new groupId.
     */
    static Object release(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        String cover = r.requireStr("coverFileName").trim();
        if (cover.isEmpty()) throw new ApiError(ApiError.MISSING_FIELD, "missing field: coverFileName");
        String content = r.str("content");
        Store.Post p = s.newPost(u);
        p.content = content == null ? "" : content;
        p.images.add(new String[]{p.content, null, cover});
        com.google.gson.JsonArray list = r.array("list");
        if (list != null) {
            for (com.google.gson.JsonElement e : list) {
                if (!e.isJsonObject()) continue;
                String key = new Req(r.path, e.getAsJsonObject(), s).str("fileName");
                if (key != null && !key.isBlank()) p.images.add(new String[]{"", null, key.trim()});
            }
        }
        if (r.str("addr") != null) p.addr = r.str("addr");
        if (r.str("poiTitle") != null) p.poiTitle = r.str("poiTitle");
        if (r.str("albumIds") != null) p.albumIds = r.str("albumIds");
        return J.obj("err", "", "groupId", String.valueOf(p.wallpaperId));
    }

    static String imageUrl(Store s, String[] img) {
        return img[2] != null ? s.baseUrl + "/oss/" + img[2] : s.fileUrl(img[1]);
    }

    /** ResponseBody_GroupDetail (a DetailPageBean) of the post sGid: its first image and the others as childs. */
    static Object imageDetail(Req r) {
        return detailBean(r.store, JavaRoutes.post(r.store, r.requireInt("sGid")), r.optionalUser());
    }

    /** A post as DetailPageBean (the caller's collect state, isCollect, is whether it liked it). */
    static Map<String, Object> detailBean(Store s, Store.Post p, Store.User viewer) {
        Data.Creator c = s.creators.get(p.authorId);
        Store.User author = c == null ? s.users.get(p.authorId) : null;
        java.util.List<Object> childs = new java.util.ArrayList<>();
        for (int i = 1; i < p.images.size(); i++) {
            String url = imageUrl(s, p.images.get(i));
            childs.add(J.obj("imgId", p.wallpaperId + "_" + i, "url", url, "smallUrl", url));
        }
        String url = p.images.isEmpty() ? "" : imageUrl(s, p.images.get(0));
        return JavaRoutes.withVideo(s, p, JavaRoutes.withLikers(s, p, J.obj(
                "err", "",
                "groupId", String.valueOf(p.wallpaperId),
                "content", p.content,
                "url", url,
                "smallUrl", url,
                "authorId", String.valueOf(p.authorId),
                "authorName", c != null ? c.name : author != null ? author.nickname : "",
                "authorUrl", c != null ? s.fileUrl(c.avatar) : author != null ? author.avatarUrl : "",
                "createtime", p.createdAt,
                "isCollect", viewer != null && p.likers.contains(viewer.userId) ? "1" : "0",
                "collectNum", p.baseLikes + p.likers.size(),
                "shareUrl", s.baseUrl + "/share/" + p.wallpaperId,
                "childs", childs)));
    }

    /** The author changes the post's text (groupId, content). */
    static Object editContent(Req r) {
        Store.User u = r.user();
        Store.Post p = JavaRoutes.post(r.store, r.requireInt("groupId"));
        if (p.authorId != u.userId) throw new ApiError(ApiError.NOT_ALLOWED, "not your post: " + p.wallpaperId);
        String content = r.str("content");
        p.content = content == null ? "" : content;
        return J.obj("err", "");
    }
}
