package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cyberia.gartelin.R;

/**
 * Where the automatic wallpaper goes: home screen (1), home and lock screen (2) or lock screen (3).
 * The current type starts checked; a choice closes the dialog and goes to the listener.
 */
public class TypeChoseDialog {

    public interface Listener {
        void onChosen(int choseType);
    }

    private static final int[] TYPES = {1, 2, 3};

    private final AlertDialog mDialog;
    private Listener mListener;

    public TypeChoseDialog(Context context, int currentType) {
        String[] labels = {
                LanguageUtil.getString("wallpaerTypeHome", R.string.wallpaerTypeHome),
                LanguageUtil.getString("wallpaperTypeBoth", R.string.wallpaperTypeBoth),
                LanguageUtil.getString("setWallpaperTypeLock", R.string.setWallpaperTypeLock)};
        int checked = 1;
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == currentType) {
                checked = i;
            }
        }
        mDialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onChosen(TYPES[which]);
                    }
                })
                .create();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
