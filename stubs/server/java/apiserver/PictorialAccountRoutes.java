// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for sign-in, account, profile, settings, block list and web pages.
package apiserver;

import java.util.Map;

final class PictorialAccountRoutes {

    private PictorialAccountRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
    }
}
