/*
 * Handles the keyboard action key for two kinds of text input, chosen by mode. With mode 0 the
 * target is the wallpaper search fragment, where the search action hides the keyboard and submits
 * the search through the fragment's view model. Any other mode treats the target as a
 * BottomInputView, where the send action submits its text. The method returns true only when it
 * acted, so other action ids are left to the default editor handling.
 */
package com.hk.dordarex.subscribe.view.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.databinding.FragmentWallpaperSearchBinding;
import app.databinding.WallpaperSearchBarBinding;

import com.hk.quademex.utils.DensityUtils;
import com.hk.ui.widget.BottomInputView;

public final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final int mode;
    public final Object target;

    public SearchEditorActionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Starts false so that any unmatched action id is reported as not handled.
        boolean handled = false;
        switch (this.mode) {
            case 0:
                // In this mode the target must be a WallpaperSearchFragment, or the cast throws on
                // the first editor action.
                WallpaperSearchFragment wallpaperSearchFragment = (WallpaperSearchFragment) this.target;
                // The keyboard is hidden only when the binding, search bar and field all exist, but
                // the search runs either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    FragmentWallpaperSearchBinding fragmentWallpaperSearchBinding = (FragmentWallpaperSearchBinding) wallpaperSearchFragment.getBinding();
                    if (fragmentWallpaperSearchBinding != null) {
                        WallpaperSearchBarBinding wallpaperSearchBarBinding = fragmentWallpaperSearchBinding.layoutLoading;
                        if (wallpaperSearchBarBinding != null) {
                            EditText editText = wallpaperSearchBarBinding.etSearch;
                            if (editText != null) {
                                DensityUtils.hideKeyboard(editText);
                            }
                        }
                    }
                    wallpaperSearchFragment.getViewModel().submitSearch();
                    handled = true;
                }
                return handled;
            default:
                // Here the target must be a BottomInputView.
                BottomInputView bottomInputView = (BottomInputView) this.target;
                // Only IME_ACTION_SEND submits the text.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    bottomInputView.submitText();
                    handled = true;
                }
                return handled;
        }
    }
}
