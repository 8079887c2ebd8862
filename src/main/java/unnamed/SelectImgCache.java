package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.util.ArrayList;

/**
 * The camera album's picked pictures, as AlbumManager keeps them.
 */
public final class SelectImgCache {
    private SelectImgCache() {
    }

    public static ArrayList<SelectImgBean> getSelectImgs(Context context) {
        return AlbumManager.get().getSelectImgs(context);
    }
}
