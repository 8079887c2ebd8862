// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for the first-start guides, plan B and the settings' pages.
package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers in the shapes of the pictorial's response classes (strategyb/bean/CardAlbumList of
 * AlbumBean).
 */
final class PictorialGuideRoutes {

    /** AlbumBean.type: an album of pictures, the camera album (the user's own picked pictures). */
    static final int CARD_ALBUM = 0;
    static final int CARD_CAMERA = 1;
    /** The camera album's card id, below the ids of the albums the server makes. */
    static final int CAMERA_ALBUM_ID = 800000;
    /** Titles of the web pages the app opens at /web/#/<page>. */
    static final Map<String, String> WEB_TITLES = Map.of("agreement", "User agreement", "privacy", "Privacy policy",
            "userpolicy", "User policy", "cancellation", "Cancel account");

    private PictorialGuideRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v1/card/album/list", PictorialGuideRoutes::cardAlbums);
    }

    /**
     * CardAlbumList: plan B's album cards, the albums that hold pictures, each with its first
     * picture, and last the camera album, whose pictures the user picks.
     */
    static Object cardAlbums(Req r) {
        Store s = r.store;
        List<Object> result = new ArrayList<>();
        for (Store.AlbumRec a : s.albums.values()) {
            if (a.images.isEmpty()) continue;
            result.add(J.obj("id", a.d.albumId, "type", CARD_ALBUM, "name", a.d.albumName, "desc", a.d.description,
                    "coverUrl", s.fileUrl(a.d.cover), "imgUrl", s.imageUrl(a.images.get(0))));
        }
        result.add(J.obj("id", CAMERA_ALBUM_ID, "type", CARD_CAMERA, "name", "Camera album", "desc", "Your own pictures"));
        return J.obj("err", "", "result", result);
    }

    /**
     * The web app at /web/ (the app opens its pages as /web/#/<page>; the page is in the
     * fragment, which no request carries): a plain page that titles itself by that page.
     */
    static byte[] webPage() {
        StringBuilder titles = new StringBuilder();
        WEB_TITLES.forEach((page, title) -> titles.append("'#/").append(page).append("':'").append(title).append("',"));
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Gartelin</title></head><body><h1 id=\"title\"></h1>"
                + "<script>var t={" + titles + "}[location.hash];if(t)document.title=t;"
                + "document.getElementById('title').textContent=document.title;</script></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
