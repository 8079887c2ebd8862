package apiserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it creates the application of each test (registered in
 * META-INF/services), so every app start in every sandbox finds the API server and its setting.
 */
public final class ServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SharedServer.get();
    }
}
