package com.hk.dordarex.subscribe.view.fragment;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.databinding.FragmentWallpaperSearchBinding;
import app.databinding.WallpaperSearchBarBinding;

import com.hk.quademex.utils.DensityUtils;
import com.hk.ui.widget.BottomInputView;

/**
 * Mode 0 handles the WallpaperSearchFragment search field and other modes a BottomInputView.
 * target must match the mode, or the cast fails.
 */
public final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final int mode;
    public final Object target;

    public SearchEditorActionListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning true consumes the action. Any other IME action returns false, so default
        // handling still runs.
        boolean z = false;
        switch (this.mode) {
            case 0:
                WallpaperSearchFragment wallpaperSearchFragment = (WallpaperSearchFragment) this.target;
                // 3 is EditorInfo.IME_ACTION_SEARCH. The keyboard is hidden only when the binding,
                // search bar and field all exist, but the search runs either way.
                if (i == 3) {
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
                    z = true;
                }
                return z;
            default:
                BottomInputView bottomInputView = (BottomInputView) this.target;
                // 4 is EditorInfo.IME_ACTION_SEND, and only that action submits the text.
                if (i == 4) {
                    bottomInputView.submitText();
                    z = true;
                }
                return z;
        }
    }
}
