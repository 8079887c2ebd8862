package unnamed;

import android.os.IBinder;

/**
 * A sync adapter as com/drarivio/sync's SyncService hands it to the system: its binder.
 */
public abstract class SyncAdapter {
    public abstract IBinder getSyncBinder();
}
