package unnamed;

import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;

import java.util.ArrayList;

/**
 * Hands data to the next screen in this process: the page that opens a screen stores it here and
 * the screen reads it in onCreate (the wallpaper release that MyWallpaperDetailPageActivity shows,
 * or the wallpaper list it starts from).
 */
public final class PageDataHolder {
    private static final PageDataHolder INSTANCE = new PageDataHolder();

    private Object extraData;
    private ArrayList<WallpaperItemInfo> dataList;

    private PageDataHolder() {
    }

    public static PageDataHolder getInstance() {
        return INSTANCE;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    /** The wallpaper list stored for the next screen; null when none was stored. */
    public ArrayList<WallpaperItemInfo> getDataList() {
        return dataList;
    }
}
