// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for the carousel, live wallpapers, wallpaper setting, lock-screen settings, holiday and pull pages, plan C.
package apiserver;

import java.util.Map;

final class PictorialWallpaperRoutes {

    private PictorialWallpaperRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
    }
}
