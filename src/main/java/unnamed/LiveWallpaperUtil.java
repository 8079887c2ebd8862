package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinLiveWallpaperService;

/**
 * The pictorial's live wallpaper as the carousel sees it: whether it is the current wallpaper,
 * marking that the next picture is due, and telling the running service to draw it.
 */
public final class LiveWallpaperUtil {
    private LiveWallpaperUtil() {
    }

    public static boolean isServiceEnabled(Context context) {
        return LiveWallpaperHelper.isLiveServiceOpened(context, 201);
    }

    public static boolean isServiceActive(Context context) {
        return isServiceEnabled(context);
    }

    /**
     * The carousel's next picture becomes the live wallpaper's file (WallpaperRepository.nextImage);
     * flag 0: the change is the carousel's own, not a picture chosen by hand.
     */
    public static void switchWallpaper(Context context, int flag) {
        WallpaperSettings.setImageChangeFlag(context, 0);
        WallpaperData.getInstance().setWallpaperFileFlag(flag);
        WallpaperRepository.getInstance().nextImage(context);
    }

    public static void refreshWallpaper(Context context) {
        Intent intent = new Intent(GarteLinLiveWallpaperService.ACTION_CHANGE_WALLPAPER);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
