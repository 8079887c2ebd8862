package unnamed;

import java.util.Locale;

/**
 * Media file helpers of the live wallpaper services.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** Whether the file at path is a video, by its name's ending. */
    public static boolean isVideo(String path) {
        if (path == null) {
            return false;
        }
        String name = path.toLowerCase(Locale.ROOT);
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".webm")
                || name.endsWith(".mkv") || name.endsWith(".mov");
    }
}
