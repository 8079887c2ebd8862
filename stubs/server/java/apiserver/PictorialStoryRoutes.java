// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for the story feed, the full-screen image flow, tags, not-interested and reports.
package apiserver;

import java.util.Map;

final class PictorialStoryRoutes {

    private PictorialStoryRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
    }
}
