package unnamed;

import android.content.Context;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CountryCodeSelect;
import com.gartelin.pictorial.ninetwo.http.models.CountryCodeSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the list of countries and their phone codes (CountryCodeSelectModel, one page of all
 * countries) for the sign-in screens that pick a default country code. The listener hears the
 * answer on the main thread, whether it was set before or after load().
 */
public class CountryCodeLoader {

    /** The most countries one load asks for. */
    public static final int PAGE_SIZE = 300;

    public interface Listener {
        void onLoaded();

        void onFailed();
    }

    /** The same answers as Listener, under the names some screens use. */
    public interface Callback extends Listener {
    }

    public interface LoadCallback extends Listener {
    }

    private final Context context;
    private final List<CountryCodeBean> countryCodes = new ArrayList<>();
    private Listener listener;
    /** 0 while loading, 1 loaded, -1 failed. */
    private int state;

    public CountryCodeLoader(Context context) {
        this.context = context;
    }

    /** Forgets an earlier answer before a new load. */
    public void prepare() {
        countryCodes.clear();
        state = 0;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        notifyListener();
    }

    public void setCallback(Listener callback) {
        setListener(callback);
    }

    public void load(Listener listener) {
        this.listener = listener;
        load();
    }

    public void load() {
        state = 0;
        CountryCodeSelectModel.getCountryCodeList(context, 1, PAGE_SIZE, new onDataResponseListener<ResponseBody_CountryCodeSelect>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_CountryCodeSelect body) {
                countryCodes.clear();
                if (body != null && body.result != null) {
                    countryCodes.addAll(body.result);
                }
                state = 1;
                notifyListener();
            }

            @Override
            public void onDataEmpty() {
                state = 1;
                notifyListener();
            }

            @Override
            public void onDataFailed(String errMsg) {
                state = -1;
                notifyListener();
            }

            @Override
            public void onNetError() {
                state = -1;
                notifyListener();
            }
        });
    }

    public List<CountryCodeBean> getCountryCodes() {
        return countryCodes;
    }

    private void notifyListener() {
        if (listener == null || state == 0) {
            return;
        }
        if (state == 1) {
            listener.onLoaded();
        } else {
            listener.onFailed();
        }
    }
}
