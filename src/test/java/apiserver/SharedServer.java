package apiserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

/**
 * The one API server that the app-level tests of a JVM share. The app fixes its API base URL at
 * its first start (EnvSelector, RetrofitHolder), once per class loader (Robolectric sandbox), so
 * every test class that starts the app calls {@link #get()} before that first start (in
 * {@code @BeforeClass} or a static initializer). It prints one line per call to the test's output.
 */
public final class SharedServer {

    private static ApiServer server;

    private SharedServer() {
    }

    /**
     * Starts the server with the example data on a free port, once, and points the app's setting at
     * it unless the setting already names a server.
     */
    public static synchronized ApiServer get() {
        if (server == null) {
            try {
                // Each call is printed (one line), so a test's output file shows what the app asked.
                server = ApiServer.start(Paths.get("stubs/server/example-data.json")).verbose(true);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        // Set again whenever a test has cleared it (the Java version reads it at each host switch);
        // a URL a test set for its own server is left alone.
        String url = System.getProperty("gartelin.api.url");
        if (url == null || url.isBlank()) System.setProperty("gartelin.api.url", server.baseUrl());
        return server;
    }
}
