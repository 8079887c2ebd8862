package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The host activity of a big-image flow page, held weakly (BigImageFlowBaseView builds it on bind). */
public class FlowPageHelper {
    public final WeakReference<Activity> activity;

    public FlowPageHelper(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
