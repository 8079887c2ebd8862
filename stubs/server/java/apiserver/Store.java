// Stand-in for the API server's database: the content of the data file plus everything the app writes (users, subscriptions, carousel, comments, uploads, points, tasks, sign-ins, orders), kept in memory.
package apiserver;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One server's state. Every call runs under the store's lock (ApiServer), so nothing here is
 * synchronised on its own.
 */
final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** Account states as com/hk/melberio/AccountStatus numbers them. */
    static final int STATUS_VALID = 1;

    /** Each pictorial part's own records, by the class that holds them (see part()). */
    private final Map<Class<?>, Object> parts = new HashMap<>();

    /** The records of one routes file, made on first use. */
    <T> T part(Class<T> type, java.util.function.Supplier<T> make) {
        return type.cast(parts.computeIfAbsent(type, k -> make.get()));
    }

    final Data data;
    final Images images;
    final Clock clock = Clock.systemDefaultZone();
    /** Set by ApiServer once it listens; image URLs start with it. */
    String baseUrl = "";

    final Map<Integer, Data.Creator> creators = new LinkedHashMap<>();
    final Map<Integer, AlbumRec> albums = new LinkedHashMap<>();
    final Map<Integer, ImageRec> imagesById = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Push tokens by device id (photoFrame/pushToken). */
    final Map<String, String> pushTokens = new HashMap<>();
    /** reportLog events, counted by "albumId/imageId/eventType". */
    final Map<String, Integer> events = new HashMap<>();
    /** The Java version's wallpaper feed, by wallpaperId. */
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    /** The Java version's push binds by device id (/msg/push/bind): userId (or null) and token. */
    final Map<String, Object[]> pushBinds = new HashMap<>();
    /** Java version's follows: follower userId -> the user or creator ids followed, in the order followed. */
    final Map<Integer, LinkedHashSet<Integer>> follows = new HashMap<>();
    /** When each follow of follows was made (ms), by "follower/followed". */
    final Map<String, Long> followTimes = new HashMap<>();
    /** Vendor push tokens by "userId/type" (/wallpaper/v1/bindToken). */
    final Map<String, String> vendorTokens = new HashMap<>();
    /** Java version's comments by post (group) id, oldest first: {commentId, authorId, content, createdAt}. */
    final Map<String, List<Object[]>> javaComments = new HashMap<>();
    /** Java version's block lists: user id -> the ids of the users they blocked, in the order blocked. */
    final Map<Integer, LinkedHashSet<Integer>> blocks = new HashMap<>();
    /** Java version's private letters, oldest first: {messageId, fromUser, toUser, content, createdAt}. */
    final List<Object[]> letters = new ArrayList<>();
    /** Java version's messages (notices) by receiving user: {type, fromUser, groupId, content, createdAt, read}. */
    final Map<Integer, List<Object[]>> notices = new HashMap<>();

    private int nextUserId = 10001;
    private int nextCommentId = 1;
    private int nextImageId = 900001;
    private int nextAlbumId = 800001;
    private int nextLogId = 1;
    private int nextOrder = 1;
    private int nextPostId = 700001;

    static final class AlbumRec {
        final Data.Album d;
        final List<ImageRec> images = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        long regressValue;

        AlbumRec(Data.Album d) {
            this.d = d;
        }
    }

    static final class ImageRec {
        int imageId;
        int albumId;
        /** Placeholder file name, for content images. */
        String file;
        /** OSS object key, for uploaded photos. */
        String objectKey;
        int width;
        int height;
        String desc = "";
        String uniqueId = "";
        long createdAt;
        int ownerId;
    }

    static final class Comment {
        int commentId;
        int albumId;
        int userId;
        int score;
        String content;
        long createdAt;
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        int replyId;
        int commentId;
        int userId;
        String content;
        long createdAt;
    }

    /** A post of the Java version's feed: images with descriptions, by a creator or a user. */
    static final class Post {
        int wallpaperId;
        int authorId;
        /** Each image: description, placeholder file name or null, OSS object key or null. */
        final List<String[]> images = new ArrayList<>();
        String addr = "";
        String poiTitle = "";
        /** The Java version's post text (content), with its #tags and @people. */
        String content = "";
        /** The pictorial's albums (collections) the post went to, as the app sent them ("12,34"). */
        String albumIds = "";
        long createdAt;
        int baseLikes;
        final Set<Integer> likers = new LinkedHashSet<>();
    }

    static final class PointsEntry {
        int id;
        /** 1 earned, 2 spent. */
        int changeType;
        int bizType;
        int amount;
        int balanceAfter;
        String remark;
        long createdAt;
    }

    static final class Order {
        String orderNo;
        String prepayId;
        int userId;
        int productId;
        boolean paid;
        long createdAt;
    }

    static final class User {
        int userId;
        String token;
        String nickname;
        String avatarUrl = "";
        String authorSign = "";
        String bgImage = "";
        String region = "";
        Integer sex = 0;
        List<String> signExtra = new ArrayList<>();
        /** The phone as the app sends it (country code and number, as one string). */
        String phone;
        String passMd5;
        int status = STATUS_VALID;
        boolean guest = true;
        /** The personal album (createAlbum) that holds uploaded photos. */
        Integer albumId;
        int points;
        /** VIP until this moment (epoch millis), 0 when never VIP. */
        long vipUntil;
        boolean popupShown;
        /** albumId -> when subscribed, oldest first. */
        final LinkedHashMap<Integer, Long> subscriptions = new LinkedHashMap<>();
        /** Image ids in the wallpaper carousel, in the order added. */
        final LinkedHashSet<Integer> carousel = new LinkedHashSet<>();
        final List<ImageRec> uploads = new ArrayList<>();
        final Set<Integer> exposed = new LinkedHashSet<>();
        final Map<String, Integer> settings = new LinkedHashMap<>();
        final List<PointsEntry> pointsLog = new ArrayList<>();
        /** taskType -> completions on taskDay; onceDone for tasks done for good. */
        final Map<Integer, Integer> taskCounts = new HashMap<>();
        LocalDate taskDay;
        final Set<Integer> onceDone = new LinkedHashSet<>();
        LocalDate lastSignDay;
        int streak;
    }

    Store(Data data, Images images) {
        this.data = data;
        this.images = images;
        for (Data.Creator c : data.creators) creators.put(c.creatorId, c);
        for (Data.Album a : data.albums) {
            AlbumRec rec = new AlbumRec(a);
            for (Data.Image i : a.images) {
                ImageRec img = new ImageRec();
                img.imageId = i.imageId;
                img.albumId = a.albumId;
                img.file = i.image;
                img.desc = i.desc == null ? "" : i.desc;
                img.uniqueId = "img-" + i.imageId;
                Images.Info info = images.file(i.image);
                img.width = info.width;
                img.height = info.height;
                rec.images.add(img);
                imagesById.put(img.imageId, img);
            }
            albums.put(a.albumId, rec);
        }
        long start = now();
        for (Data.Wallpaper w : data.wallpapers) {
            Post p = new Post();
            p.wallpaperId = w.wallpaperId;
            p.authorId = w.authorId;
            for (String name : w.images) {
                images.file(name);
                p.images.add(new String[]{w.description == null ? "" : w.description, name, null});
            }
            p.addr = w.addr == null ? "" : w.addr;
            p.poiTitle = w.poiTitle == null ? "" : w.poiTitle;
            // The data file lists its posts newest first, one hour apart.
            p.createdAt = start - (posts.size() + 1) * 3_600_000L;
            p.baseLikes = w.likeNum;
            posts.put(p.wallpaperId, p);
        }
    }

    /** follower follows id (a user or a creator); a new follow keeps the time it is made. */
    void follow(int follower, int id) {
        if (follows.computeIfAbsent(follower, k -> new LinkedHashSet<>()).add(id)) followTimes.put(follower + "/" + id, now());
    }

    /** When follower followed id (ms). */
    long followedAt(int follower, int id) {
        return followTimes.getOrDefault(follower + "/" + id, 0L);
    }

    // ---- time ----

    long now() {
        return clock.millis();
    }

    LocalDate today() {
        return LocalDate.now(clock);
    }

    String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    // ---- images ----

    String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : baseUrl + "/img/" + name;
    }

    String imageUrl(ImageRec img) {
        return img.objectKey != null ? baseUrl + "/oss/" + img.objectKey : fileUrl(img.file);
    }

    Images.Info imageInfo(ImageRec img) {
        return img.objectKey != null ? images.upload(img.objectKey) : images.file(img.file);
    }

    // ---- albums ----

    AlbumRec album(Integer albumId) {
        AlbumRec a = albumId == null ? null : albums.get(albumId);
        if (a == null) throw new ApiError(ApiError.UNKNOWN_ID, "album not found: " + albumId);
        return a;
    }

    int subscribeCount(AlbumRec a) {
        int n = a.d.subscribeCount;
        for (User u : users.values()) if (u.subscriptions.containsKey(a.d.albumId)) n++;
        return n;
    }

    /** The data's rating combined with the reviews made here, one decimal. */
    String score(AlbumRec a) {
        double sum = a.d.score * a.d.evaluationTotal;
        int n = a.d.evaluationTotal;
        for (Comment c : a.comments) {
            if (c.score > 0) {
                sum += c.score;
                n++;
            }
        }
        return n == 0 ? "" : String.format(java.util.Locale.ROOT, "%.1f", sum / n);
    }

    int evaluationTotal(AlbumRec a) {
        int n = a.d.evaluationTotal;
        for (Comment c : a.comments) if (c.score > 0) n++;
        return n;
    }

    // ---- users ----

    User userByToken(String userId, String token) {
        if (userId == null || token == null || token.isEmpty()) return null;
        try {
            User u = users.get((int) Double.parseDouble(userId.trim()));
            return u != null && token.equals(u.token) ? u : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User userById(Integer userId) {
        User u = userId == null ? null : users.get(userId);
        if (u == null) throw new ApiError(ApiError.UNKNOWN_ID, "user not found: " + userId);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User newUser() {
        User u = new User();
        u.userId = nextUserId++;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.nickname = "user" + u.userId;
        users.put(u.userId, u);
        return u;
    }

    int personalAlbum(User u) {
        if (u.albumId == null) u.albumId = nextAlbumId++;
        return u.albumId;
    }

    ImageRec newUpload(User u, String objectKey) {
        ImageRec img = new ImageRec();
        img.imageId = nextImageId++;
        img.albumId = personalAlbum(u);
        img.objectKey = objectKey;
        img.ownerId = u.userId;
        img.createdAt = now();
        img.uniqueId = "upload-" + img.imageId;
        u.uploads.add(img);
        imagesById.put(img.imageId, img);
        return img;
    }

    void removeUpload(User u, ImageRec img) {
        u.uploads.remove(img);
        imagesById.remove(img.imageId);
        for (User other : users.values()) other.carousel.remove(img.imageId);
    }

    Post newPost(User u) {
        Post p = new Post();
        p.wallpaperId = nextPostId++;
        p.authorId = u.userId;
        p.createdAt = now();
        posts.put(p.wallpaperId, p);
        return p;
    }

    int newCommentId() {
        return nextCommentId++;
    }

    // ---- points, VIP, tasks ----

    PointsEntry addPoints(User u, int amount, int bizType, String remark) {
        PointsEntry e = new PointsEntry();
        e.id = nextLogId++;
        e.changeType = amount >= 0 ? 1 : 2;
        e.bizType = bizType;
        e.amount = Math.abs(amount);
        u.points += amount;
        e.balanceAfter = u.points;
        e.remark = remark;
        e.createdAt = now();
        u.pointsLog.add(e);
        return e;
    }

    boolean isVip(User u) {
        return u.vipUntil > now();
    }

    void addVipDays(User u, int days) {
        long from = Math.max(u.vipUntil, now());
        u.vipUntil = from + days * 86_400_000L;
    }

    Data.Task task(int taskType) {
        for (Data.Task t : data.tasks) if (t.taskType == taskType) return t;
        throw new ApiError(ApiError.UNKNOWN_ID, "task not found: " + taskType);
    }

    int doneToday(User u, Data.Task t) {
        if (!today().equals(u.taskDay)) {
            u.taskDay = today();
            u.taskCounts.clear();
        }
        return u.taskCounts.getOrDefault(t.taskType, 0);
    }

    boolean completed(User u, Data.Task t) {
        return t.once ? u.onceDone.contains(t.taskType) : doneToday(u, t) >= Math.max(1, t.dailyLimit);
    }

    /** Counts one completion and pays its points; the task must not be completed yet. */
    int complete(User u, Data.Task t) {
        doneToday(u, t);
        u.taskCounts.merge(t.taskType, 1, Integer::sum);
        if (t.once) u.onceDone.add(t.taskType);
        if (t.rewardPoints > 0) addPoints(u, t.rewardPoints, t.bizType, t.remark);
        return t.rewardPoints;
    }

    /** The server-side task for an action (review, upload, nickname...), when one is open. */
    Data.Task completeActionTask(User u, int bizType) {
        for (Data.Task t : data.tasks) {
            if (t.bizType == bizType && t.needClientReport == 0 && !completed(u, t)) {
                complete(u, t);
                return t;
            }
        }
        return null;
    }

    // ---- orders ----

    Order newOrder(User u, Data.Product p) {
        Order o = new Order();
        o.orderNo = DAY.format(today()).replace("-", "") + String.format("%06d", nextOrder++);
        o.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        o.userId = u.userId;
        o.productId = p.id;
        o.createdAt = now();
        orders.put(o.orderNo, o);
        return o;
    }

    Data.Product product(Integer id) {
        if (id != null) for (Data.Product p : data.products) if (p.id == id) return p;
        throw new ApiError(ApiError.UNKNOWN_ID, "product not found: " + id);
    }

    /** Marks an order paid and gives its VIP days; only a test's own call does this. */
    void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        if (o.paid) return;
        o.paid = true;
        addVipDays(users.get(o.userId), product(o.productId).vipDays);
    }

    // ---- the Java version's replies, comment likes, tag follows and older posts ----

    /** Replies by comment id, oldest first: {replyId, fromUser, content, createdAt, targetReplyId, targetUid}. */
    final Map<String, List<Object[]>> javaReplies = new HashMap<>();
    /** Likes of comments ("c" + commentId), replies ("r" + replyId) and album pictures ("i" + imageId): the liking user ids. */
    final Map<String, Set<Integer>> commentLikes = new HashMap<>();
    /** Tag follows: user id -> the followed tag ids, in the order followed. */
    final Map<Integer, LinkedHashSet<Integer>> tagFollows = new HashMap<>();

    /** A post by authorId older than every post so far, with one placeholder image and no likes. */
    Post olderPost(int authorId, String image, String text) {
        long oldest = now();
        for (Post p : posts.values()) oldest = Math.min(oldest, p.createdAt);
        Post p = new Post();
        p.wallpaperId = nextPostId++;
        p.authorId = authorId;
        p.content = text;
        p.images.add(new String[]{text, image, null});
        images.file(image);
        p.createdAt = oldest - 3_600_000L;
        posts.put(p.wallpaperId, p);
        return p;
    }
}
