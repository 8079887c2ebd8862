package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyberia.gartelin.foundation.logsys.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the pickers write clipped pictures (the app's cache dir "clip") and how: JPEG files.
 */
public final class ClipFileUtil {
    private ClipFileUtil() {
    }

    public static File getClipDir(Context context) {
        File dir = new File(context.getCacheDir(), "clip");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes bitmap to file as a JPEG of the given quality; false when nothing was written. */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LogHelper.e("ClipFileUtil", "save " + file + ": " + e);
            return false;
        }
    }
}
