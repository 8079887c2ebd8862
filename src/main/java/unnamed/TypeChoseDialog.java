package unnamed;

import android.content.Context;

import com.cyberia.gartelin.R;

/**
 * Where the automatic wallpaper goes: home screen (1), home and lock screen (2) or lock screen (3).
 * The current type starts checked; a choice closes the dialog and goes to the listener.
 */
public class TypeChoseDialog extends ChoseDialog {

    public interface Listener {
        void onChosen(int choseType);
    }

    private static final int[] TYPES = {1, 2, 3};

    public TypeChoseDialog(Context context, int currentType) {
        super(context, new String[]{
                LanguageUtil.getString("wallpaerTypeHome", R.string.wallpaerTypeHome),
                LanguageUtil.getString("wallpaperTypeBoth", R.string.wallpaperTypeBoth),
                LanguageUtil.getString("setWallpaperTypeLock", R.string.setWallpaperTypeLock)}, TYPES, currentType, 1);
    }

    public void setListener(Listener listener) {
        mOnChosen = listener == null ? null : listener::onChosen;
    }
}
