package unnamed;

import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_createTemporary;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for a guest account (AppConfigModel, when the guest switch is on). The callback
 * gets the account, or null when the request failed or the server refused it; it runs on the
 * worker thread.
 */
public final class GuestAccountCreator {
    private static final String TAG = "GuestAccountCreator";

    /** Callers hold it while they start a creation. */
    public static final Object LOCK = new Object();

    public interface Callback {
        void onResult(ResponseBody_createTemporary result);
    }

    private GuestAccountCreator() {
    }

    /** want: why the account is asked for (logged only). */
    public static void create(Callback callback, String want) {
        LogHelper.log(TAG, "create guest for " + want);
        Map<String, Object> map = new HashMap<>();
        map.put("deviceOs", 0);
        BaseApi.getInstance().doHttp_v2(AppContext.get(),
                RetrofitManager.getInstance().createService(AppApiService.class).createTemporaryAccount(map),
                Schedulers.io(), Schedulers.io(), new HttpObserver<BaseBean<ResponseBody_createTemporary>>() {
                    @Override
                    public void onSuccess(BaseBean<ResponseBody_createTemporary> bean) {
                        ResponseBody_createTemporary body = bean.getBody();
                        boolean ok = bean.getHeader() != null && bean.getHeader().getResCode() == 0
                                && body != null && body.status == 0;
                        callback.onResult(ok ? body : null);
                    }

                    /** Every failure (doHttp_v2 follows it with onDataFailed or onNetError). */
                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(null);
                    }
                });
    }
}
