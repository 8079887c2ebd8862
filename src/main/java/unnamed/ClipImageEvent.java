package unnamed;

import android.net.Uri;

/** The cropped account background (AccountBgActivity posts it when the crop returns). */
public class ClipImageEvent {
    public final Uri uri;

    public ClipImageEvent(Uri uri) {
        this.uri = uri;
    }
}
