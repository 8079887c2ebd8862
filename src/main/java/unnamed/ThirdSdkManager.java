package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * The third-party SDKs of the pictorial. Firebase (push) is set up from the manifest's
 * google-services values; without them it stays off and push is not used. The ad SDKs are
 * stand-ins that need no set-up.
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

    public void start(Context context) {
    }
}
