package unnamed;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.drarivio.providers.DaemonProvider;

/**
 * The sync adapter of the two sync accounts (SyncService, SyncService1), one per service: the
 * system runs it for the account's provider; the sync itself has nothing to transfer.
 */
public class SyncAdapterImpl extends SyncAdapter {
    private final AbstractThreadedSyncAdapter adapter =
            new AbstractThreadedSyncAdapter(DaemonProvider.getAppContext(), true) {
                @Override
                public void onPerformSync(Account account, Bundle extras, String authority,
                                          ContentProviderClient provider, SyncResult syncResult) {
                }
            };

    @Override
    public IBinder getSyncBinder() {
        return adapter.getSyncAdapterBinder();
    }
}
