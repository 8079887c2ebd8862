// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for comments and replies on a story.
package apiserver;

import java.util.Map;

final class PictorialCommentRoutes {

    private PictorialCommentRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
    }
}
