/*
 * Defines a Binder-backed service interface with an abstract Stub that is itself a Binder and a
 * Proxy that answers asBinder with the remote IBinder it holds.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteService extends IInterface {
    // 抽象的 Stub 类，实际的 Binder 服务实现类
    abstract class Stub extends Binder implements RemoteService {
        public static final int transactionCode = 0;
        // Proxy 类是代理类，持有远程服务的 IBinder

        public static class Proxy implements RemoteService {
            /**
             * This field is returned unchanged by asBinder, so it must be set before asBinder is
             * called.
             */
            public IBinder remote;
            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
