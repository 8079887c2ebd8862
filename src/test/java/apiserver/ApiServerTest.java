package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The server's jobs over HTTP, with the example data, on a free port. */
public class ApiServerTest {

    private ApiServer server;
    private Client app;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(Paths.get("stubs/server/example-data.json"));
        app = new Client(server.baseUrl()).guest();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static List<Integer> ids(JsonArray list, String field) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject().get(field).getAsInt());
        return out;
    }

    private static int status(JsonObject answer) {
        return answer.getAsJsonObject("body").get("status").getAsInt();
    }

    @Test
    public void subscribeShowsInSubscribeListUntilUnsubscribed() throws Exception {
        app.ok("/v1/wallpaper/subscribe", "albumId", 102, "operate", 1);
        app.ok("/v1/wallpaper/subscribe", "albumId", 101, "operate", 1);
        assertEquals(List.of(101, 102), ids(app.ok("/v1/wallpaper/subscribeList").getAsJsonArray("result"), "albumId"));
        JsonObject details = app.ok("/v1/wallpaper/albumDetails", "albumId", 101).getAsJsonObject("result");
        assertEquals(1, details.get("subscribeStatus").getAsInt());
        assertEquals(13, details.get("subscribeCount").getAsInt());

        app.ok("/v1/wallpaper/subscribe", "albumId", 101, "operate", 0);
        assertEquals(List.of(102), ids(app.ok("/v1/wallpaper/subscribeList").getAsJsonArray("result"), "albumId"));
        // Another user's list is their own.
        Client other = new Client(server.baseUrl()).guest();
        assertEquals(0, other.ok("/v1/wallpaper/subscribeList").getAsJsonArray("result").size());
    }

    @Test
    public void commentsAndRepliesAreReadBackAndDeleted() throws Exception {
        int commentId = app.ok("/v1/wallpaper/evaluationAlbum", "albumId", 103, "score", 4, "content", "warm").get("commentId").getAsInt();
        Client other = new Client(server.baseUrl()).guest();
        int replyId = other.ok("/v1/wallpaper/replyEvaluation", "albumId", 103, "commentId", commentId, "content", "agreed").get("commentId").getAsInt();

        JsonObject album = app.ok("/v1/wallpaper/albumDetails", "albumId", 103).getAsJsonObject("result");
        JsonObject comment = album.getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("warm", comment.get("content").getAsString());
        assertEquals(1, comment.get("isDelete").getAsInt());
        assertEquals("agreed", comment.getAsJsonArray("replies").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("4.0", album.get("score").getAsString());

        // Only the author deletes.
        assertEquals(ApiError.NOT_ALLOWED, status(app.call("/v1/wallpaper/deleteEvaluation", "albumId", 103, "replyId", replyId)));
        other.ok("/v1/wallpaper/deleteEvaluation", "albumId", 103, "replyId", replyId);
        app.ok("/v1/wallpaper/deleteEvaluation", "albumId", 103, "commentId", commentId);
        assertEquals(0, app.ok("/v1/wallpaper/albumDetails", "albumId", 103).getAsJsonObject("result").getAsJsonArray("comments").size());
    }

    @Test
    public void carouselAddAndRemoveAreReadBack() throws Exception {
        app.ok("/v1/wallpaper/setWallpaper", "imageId", 1002, "operate", 20);
        app.ok("/v1/wallpaper/setWallpaper", "imageId", 1021, "operate", 20);
        assertEquals(List.of(1002, 1021), ids(app.ok("/v1/wallpaper/myCarouselImages").getAsJsonArray("result"), "imageId"));
        app.ok("/v1/wallpaper/setWallpaper", "imageId", 1002, "operate", 21);
        assertEquals(List.of(1021), ids(app.ok("/v1/wallpaper/myCarouselImages").getAsJsonArray("result"), "imageId"));
        assertEquals(1, app.ok("/v1/wallpaper/myInfo").get("collectCount").getAsInt());
    }

    @Test
    public void releasedUploadsAreListedAndDeleted() throws Exception {
        JsonArray images = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.addProperty("coverFileName", "release/image/a.png");
        photo.addProperty("imageClientId", "c1");
        images.add(photo);
        JsonObject done = app.ok("/rlm/release_batch/v1", "imageList", images, "batchId", 7);
        assertEquals("7", done.get("result").getAsString());
        assertEquals(10, done.getAsJsonObject("taskResult").get("rewardPoints").getAsInt());

        JsonArray mine = app.ok("/v1/wallpaper/allImages").getAsJsonArray("imageList");
        assertEquals(1, mine.size());
        String url = mine.get(0).getAsJsonObject().get("imageUrl").getAsString();
        assertEquals(server.baseUrl() + "/oss/release/image/a.png", url);
        app.ok("/social/deleteImageBatch", "imageIds", mine.get(0).getAsJsonObject().get("imageId").getAsString());
        assertEquals(0, app.ok("/v1/wallpaper/allImages").getAsJsonArray("imageList").size());
    }

    @Test
    public void profileEditIsReadBackAndPaysTheNicknameTaskOnce() throws Exception {
        app.ok("/rlm/social/updateUser", "authorName", "Ada", "authorUrl", "http://x/a.png");
        JsonObject info = app.ok("/rlm/social/authorinfo", "authorId", app.userId);
        assertEquals("Ada", info.get("authorName").getAsString());
        assertEquals("http://x/a.png", info.get("authorUrl").getAsString());
        JsonObject again = app.call("/rlm/social/updateUser", "authorName", "Bea");
        assertEquals(30, again.getAsJsonObject("header").get("totalPoint").getAsInt());
        assertEquals(1, app.ok("/v1/welfare/points/log").getAsJsonArray("list").size());
        assertEquals(ApiError.NICKNAME_FORMAT, status(app.call("/rlm/social/updateUser", "authorName", " ")));
    }

    @Test
    public void signInByPhoneCreatesThenFindsTheUser() throws Exception {
        JsonObject first = app.ok("/rlm/v1/guest/register", "userCode", "+8613800000000", "valiCode", "1234");
        assertEquals(app.userId, first.get("userId").getAsString());
        Client otherDevice = new Client(server.baseUrl()).guest();
        JsonObject again = otherDevice.ok("/rlm/v1/guest/register", "userCode", "+8613800000000", "valiCode", "5678");
        assertEquals(app.userId, again.get("userId").getAsString());
        assertEquals(ApiError.CODE_ERROR, status(otherDevice.call("/rlm/v1/guest/register", "userCode", "+8613800000001", "valiCode", "x")));
    }

    @Test
    public void javaVersionSignInFindsThePhonesUserOrMakesOne() throws Exception {
        app.ok("/rlm/v1/guest/register", "userCode", "+8613800000000", "valiCode", "1234");
        Client java = new Client(server.baseUrl());
        java.javaVersion = true;
        java.salt = "Z2oCDluRc0JlXUAmRO";
        JsonObject same = java.ok("/social/loginV2", "phoneCode", "86", "wechatCode", "13800000000", "valiCode", "4321");
        assertEquals(app.userId, same.get("userId").getAsString());
        assertEquals(0, same.get("newUser").getAsInt());
        JsonObject oneKey = java.ok("/social/loginV2", "loginType", 3, "accessToken", "shanyan-standin:+8613800000002");
        assertEquals(1, oneKey.get("newUser").getAsInt());
        assertEquals("+8613800000002", oneKey.get("mobile").getAsString());
        assertEquals(ApiError.LOGIN_ERROR, status(java.call("/social/loginV2", "loginType", 3, "accessToken", "other")));
        assertEquals(ApiError.CODE_ERROR, status(java.call("/social/loginV2", "phoneCode", "86", "wechatCode", "13800000000", "valiCode", "x")));
    }

    @Test
    public void albumListPagesAsAsked() throws Exception {
        assertEquals(List.of(101, 102), ids(app.ok("/v1/wallpaper/albumList", "typeId", 1, "pageIndex", 1, "pageSize", 20).getAsJsonArray("result"), "albumId"));
        assertEquals(List.of(101), ids(app.ok("/v1/wallpaper/albumList", "typeId", 1, "pageIndex", 1, "pageSize", 1).getAsJsonArray("result"), "albumId"));
        assertEquals(List.of(102), ids(app.ok("/v1/wallpaper/albumList", "typeId", 1, "pageIndex", 2, "pageSize", 1).getAsJsonArray("result"), "albumId"));
        assertEquals(0, app.ok("/v1/wallpaper/albumList", "typeId", 1, "pageIndex", 3, "pageSize", 1).getAsJsonArray("result").size());
    }

    @Test
    public void unknownAlbumIdGetsTheErrorShape() throws Exception {
        JsonObject answer = app.call("/v1/wallpaper/albumDetails", "albumId", 999);
        assertEquals(0, answer.getAsJsonObject("header").get("resCode").getAsInt());
        assertEquals(ApiError.UNKNOWN_ID, status(answer));
        assertTrue(answer.getAsJsonObject("body").get("err").getAsString().contains("999"));
        assertEquals(ApiError.MISSING_FIELD, status(app.call("/v1/wallpaper/albumDetails")));
    }

    @Test
    public void callsWithoutSignedInUserAreRefused() throws Exception {
        Client nobody = new Client(server.baseUrl());
        assertEquals(ApiError.NOT_SIGNED_IN, status(nobody.call("/v1/wallpaper/subscribe", "albumId", 101, "operate", 1)));
        nobody.userId = app.userId;
        nobody.token = "wrong";
        assertEquals(ApiError.NOT_SIGNED_IN, status(nobody.call("/v1/wallpaper/subscribeList")));
    }

    @Test
    public void wronglySignedCallsAreRefused() throws Exception {
        app.salt = "other";
        JsonObject answer = app.call("/v1/wallpaper/subscribe", "albumId", 101, "operate", 1);
        assertEquals(ApiError.SIGN_ERROR, answer.getAsJsonObject("header").get("resCode").getAsInt());
        app.salt = "YOUR_SIGN_SALT";
        assertEquals(0, app.ok("/v1/wallpaper/subscribeList").getAsJsonArray("result").size());

        // The Java version signs the sorted fields, unescaped, with its own salt.
        app.javaVersion = true;
        app.salt = "SIGN_SECRET_PLACEHOLDER";
        app.ok("/v1/wallpaper/evaluationAlbum", "albumId", 101, "score", 5, "content", "a=b <c>");
        app.salt = "YOUR_SIGN_SALT";
        assertEquals(ApiError.SIGN_ERROR, app.call("/v1/wallpaper/subscribeList").getAsJsonObject("header").get("resCode").getAsInt());
    }

    @Test
    public void payOrderStaysUnpaidUntilTheTestMarksItPaid() throws Exception {
        String orderNo = app.ok("/v1/welfare/pay/wechat/create", "productId", 2).get("orderNo").getAsString();
        JsonObject result = app.ok("/v1/welfare/pay/wechat/result", "orderNo", orderNo);
        assertEquals(0, result.get("orderStatus").getAsInt());
        assertFalse(app.ok("/v1/welfare/vip/info").get("isVip").getAsBoolean());

        server.markPaid(orderNo);
        assertEquals(1, app.ok("/v1/welfare/pay/wechat/result", "orderNo", orderNo).get("orderStatus").getAsInt());
        assertTrue(app.ok("/v1/welfare/vip/info").get("isVip").getAsBoolean());
        assertEquals(ApiError.UNKNOWN_ID, status(app.call("/v1/welfare/pay/wechat/result", "orderNo", "nope")));
    }

    @Test
    public void javaVersionFeedShowsReleasesLikesAndDeletes() throws Exception {
        app.javaVersion = true;
        app.salt = "Z2oCDluRc0JlXUAmRO";
        JsonArray photos = new JsonArray();
        JsonObject photo = new JsonObject();
        photo.addProperty("description", "mine");
        photo.addProperty("imagePath", "release/image/b.png");
        photos.add(photo);
        String id = app.ok("/wallpaper/releaseWallpaper", "wallpaperList", photos, "addr", "Home")
                .getAsJsonObject("wallpaperInfo").get("wallpaperId").getAsString();

        JsonObject first = app.ok("/wallpaper/list/newest", "index", 1, "pageSize", 2);
        assertEquals(4, first.get("count").getAsInt());
        JsonObject mine = first.getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(id, mine.get("wallpaperId").getAsString());
        assertEquals(server.baseUrl() + "/oss/release/image/b.png", mine.getAsJsonArray("imageList").get(0).getAsJsonObject()
                .getAsJsonObject("urlList").get("w1080").getAsString());
        assertEquals(List.of(3002, 3003), ids(app.ok("/wallpaper/list/newest", "index", 2, "pageSize", 2).getAsJsonArray("result"), "wallpaperId"));

        app.ok("/wallpaper/addLike", "wallpaperId", 3003, "type", 1);
        JsonObject liked = app.ok("/wallpaper/list/myselves", "authorId", 501).getAsJsonArray("result").get(1).getAsJsonObject();
        assertTrue(liked.get("isLike").getAsBoolean());
        assertEquals(2, liked.get("likeNum").getAsInt());

        assertEquals(ApiError.NOT_ALLOWED, status(app.call("/wallpaper/deleteWallpaper", "wallpaperId", 3003)));
        app.ok("/wallpaper/deleteWallpaper", "wallpaperId", Integer.parseInt(id));
        assertEquals(3, app.ok("/wallpaper/list/newest", "index", 1, "pageSize", 30).get("count").getAsInt());
    }

    @Test
    public void javaVersionLockScreenImageGoesThroughTheAlbumImagesInTurn() throws Exception {
        // Signed as ApiSignInterceptor does: its own salt, numbers re-sent as doubles.
        app.javaVersion = true;
        app.salt = "SIGN_SECRET_PLACEHOLDER";
        JsonObject first = app.ok("/wallpaper/v3/queryImage", "imageId", 0.0, "score", 0.0, "type", 1.0);
        assertEquals("1001", first.get("imageId").getAsString());
        assertEquals("501", first.get("userId").getAsString());
        assertEquals("1011", app.ok("/wallpaper/v3/queryImage", "imageId", 1003.0, "score", 0.0, "type", 1.0).get("imageId").getAsString());
        JsonObject round = app.ok("/wallpaper/v3/queryImage", "imageId", 1031.0, "score", 0.0, "type", 1.0);
        assertEquals("1001", round.get("imageId").getAsString());
        try (InputStream in = new URL(round.get("imageUrl").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void imageUrlsAreServedWithTheSizeAndMd5Given() throws Exception {
        JsonObject image = app.ok("/v1/wallpaper/albumDetails", "albumId", 102).getAsJsonObject("result")
                .getAsJsonArray("albumImages").get(0).getAsJsonObject();
        byte[] bytes;
        try (InputStream in = new URL(image.get("imageUrl").getAsString()).openStream()) {
            bytes = in.readAllBytes();
        }
        assertEquals(image.get("fileSize").getAsLong(), bytes.length);
        assertEquals(image.get("md5").getAsString(), Images.md5(bytes));
        assertEquals(108, image.get("imageWidth").getAsInt());
    }
}
