package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.gartelin.pictorial.ninetwo.haokanugc.main.MainBroadcastReceiver;

/**
 * The pictorial's own module: registers MainBroadcastReceiver for the volume and network
 * broadcasts (which only reach receivers registered at run time) for the life of the process.
 */
public class PictorialModule extends AppModule {
    private MainBroadcastReceiver receiver;

    @Override
    public void init() {
        receiver = new MainBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainBroadcastReceiver.VOLUME_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onTerminate() {
        if (receiver != null) {
            application.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
