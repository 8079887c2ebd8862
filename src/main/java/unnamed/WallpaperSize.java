package unnamed;

/**
 * The smallest wallpaper the app publishes, in original pixels: 1440 x 2560, the size the
 * wallpaper picker of SelectImgModel lists images from.
 */
public class WallpaperSize {
    public static final int width = 1440;
    public static final int height = 2560;
}
