package unnamed;

import android.content.Context;

import com.gartelin.pictorial.firebase.FirebasePushService;
import com.google.firebase.FirebaseApp;

/**
 * The third-party SDKs of the pictorial. Firebase (push) is set up from the manifest's
 * google-services values; without them it stays off: no token is asked for and no topic is
 * subscribed, while FirebasePushService still binds the tokens and shows the messages it is handed.
 * The ad SDKs are stand-ins that need no set-up.
 */
public class ThirdSdkManager {

    /** Nothing has to run before the app's own start. */
    public void preInit(Context context) {
    }

    public void init(Context context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
    }

    /** The SDKs are set up for this process (SdkState); push asks for its token and topics. */
    public void start(Context context) {
        SdkState.initialized = true;
        if (!FirebaseApp.getApps(context).isEmpty()) {
            FirebasePushService.initPushService();
        }
    }
}
