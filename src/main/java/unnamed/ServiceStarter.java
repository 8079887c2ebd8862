package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartelin.pictorial.service.KeepAliveService;

/**
 * Starts the pictorial's background service (KeepAliveService: picture updates on Wi-Fi, the
 * auto-play setting).
 */
public final class ServiceStarter {
    private static final ServiceStarter INSTANCE = new ServiceStarter();

    private ServiceStarter() {
    }

    public static ServiceStarter getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        context.startService(new Intent(context, KeepAliveService.class));
    }
}
