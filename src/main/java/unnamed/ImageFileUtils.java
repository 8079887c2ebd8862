package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyberia.gartelin.foundation.util.FileUtil;

import java.io.File;

/**
 * The app's image folders (under its own files and cache folders) and writing images into them.
 */
public final class ImageFileUtils {
    private ImageFileUtils() {
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        FileUtil.ensureDirectory(dir);
        return dir;
    }

    /** Images the app made (edited covers, frames). */
    public static File getImageDir(Context context) {
        return dir(context.getFilesDir(), "images");
    }

    public static File getImageCacheDir(Context context) {
        return dir(context.getCacheDir(), "images");
    }

    /** Photos taken for the profile (avatar, background). */
    public static File getPhotoDir(Context context) {
        return dir(context.getFilesDir(), "photos");
    }

    /** Photos prepared for an upload. */
    public static File getUploadPhotoDir(Context context) {
        return dir(context.getFilesDir(), "upload");
    }

    /** The folder of one draft's images. */
    public static File getDraftImgFile(Context context, String draftId) {
        return new File(dir(context.getFilesDir(), "draft"), String.valueOf(draftId));
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        return FileUtil.saveBitmap(bitmap, file, quality);
    }
}
