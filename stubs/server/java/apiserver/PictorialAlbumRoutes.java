// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for album detail, subscriptions, group albums and collections.
package apiserver;

import java.util.Map;

final class PictorialAlbumRoutes {

    private PictorialAlbumRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
    }
}
