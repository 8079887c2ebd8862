package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a picture's deep link or web address from outside an activity (the lock screen's clicks
 * reach PictorialProvider). Each answers whether an activity took the link.
 */
public final class LinkLauncher {
    private LinkLauncher() {
    }

    public static boolean openDeeplink(Context context, String deepLink) {
        return open(context, deepLink);
    }

    public static boolean openUrl(Context context, String url) {
        return open(context, url);
    }

    private static boolean open(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.e("LinkLauncher", "open failed: " + link);
            return false;
        }
    }
}
