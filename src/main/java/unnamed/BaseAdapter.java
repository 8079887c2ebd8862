package unnamed;

import android.content.Context;

import com.gartelin.adsmodule.adbean.AdsPositionItem;

import java.util.Map;

/**
 * An ad network of the native ad slots (adsmodule): loads the ad of a slot and tells its
 * listener what it found. The params hold the ids the network needs ("uid", "gaid").
 */
public abstract class BaseAdapter {

    /** Hears the ads an adapter found for a slot, and a slot left empty. */
    public interface Listener {
        void onAdSuccess(AdsPositionItem item, AdResult result);

        void onAdFailed(AdsPositionItem item, int code, String msg);
    }

    protected final Context mContext;
    protected Map<String, String> mParams;
    private Listener listener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void loadNativeAd(AdsPositionItem item);

    protected void onAdSuccessOnline(AdsPositionItem item, AdResult result) {
        if (listener != null) {
            listener.onAdSuccess(item, result);
        }
    }

    protected void onAdFailedOnline(int code, String msg, AdsPositionItem item) {
        if (listener != null) {
            listener.onAdFailed(item, code, msg);
        }
    }
}
