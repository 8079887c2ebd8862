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

    private PictorialGuideRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v1/card/album/list", PictorialGuideRoutes::cardAlbums);
    }

    /** CardAlbumList: plan B's album cards, the albums that hold pictures, each with its first picture. */
    static Object cardAlbums(Req r) {
        Store s = r.store;
        List<Object> result = new ArrayList<>();
        for (Store.AlbumRec a : s.albums.values()) {
            if (a.images.isEmpty()) continue;
            result.add(J.obj("id", a.d.albumId, "type", 0, "name", a.d.albumName, "desc", a.d.description,
                    "coverUrl", s.fileUrl(a.d.cover), "imgUrl", s.imageUrl(a.images.get(0))));
        }
        return J.obj("err", "", "result", result);
    }
}
