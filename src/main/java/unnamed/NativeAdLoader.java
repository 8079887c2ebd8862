package unnamed;

// Stand-in for the native ad SDK's card loader (no ad service is called): every request fails
// with "no ad", so no card is inserted.

import android.content.Context;

import com.gartelin.adsmodule.adbean.AdsPosition;
import com.gartelin.adsmodule.adbean.AdsPositionItem;
import com.gartelin.adsmodule.adbean.HkNativeAdWrapper;

import java.lang.ref.WeakReference;

public class NativeAdLoader {
    public interface InsertCallback {
        void onFailed(String reason);

        boolean onInsert(AdsPositionItem adsPositionItem, HkNativeAdWrapper<?> nativeAdWrapper);
    }

    public final String slot;
    public final int platform;
    public String adUnitId;
    public AdsPosition positionConfig;
    public AdEventListener adListener;
    public boolean released;

    public NativeAdLoader(Context context, String slot, int platform) {
        this.slot = slot;
        this.platform = platform;
    }

    public NativeAdLoader setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public NativeAdLoader setPositionConfig(AdsPosition positionConfig) {
        this.positionConfig = positionConfig;
        return this;
    }

    public NativeAdLoader setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public void prepareInsertNativeAdCard(int position, int platform, WeakReference<InsertCallback> callback) {
        InsertCallback cb = callback.get();
        if (cb != null) {
            cb.onFailed("no ad");
        }
    }

    public void release() {
        released = true;
        adListener = null;
    }
}
