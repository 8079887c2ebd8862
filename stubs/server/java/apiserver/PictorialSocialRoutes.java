// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for publishing, search, fans and followers, recommendations, private letters and messages.
package apiserver;

import java.util.Map;

final class PictorialSocialRoutes {

    private PictorialSocialRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
    }
}
