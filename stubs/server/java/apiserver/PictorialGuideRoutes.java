// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for the first-start guides, plan B and the settings' pages.
package apiserver;

import java.util.Map;

final class PictorialGuideRoutes {

    private PictorialGuideRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
    }
}
