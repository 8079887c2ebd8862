/*
 * Binds a page header made of an icon, a title, a subtitle and a divider line from five variables:
 * title and subtitle texts, a click listener and two visibility booleans. Each setter sets its own
 * dirty bit, and executeBindings updates only the views whose bit, or the full-refresh bit 0x20,
 * is set. The setters for title, click listener, showBadge, subtitle and showDivider notify
 * BR.dateLabel, BR.onSearchClick, BR.pageDateVisible, BR.pageTitle and BR.showSearchAction
 * respectively, and setVariable dispatches on those same ids.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickListener;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

public class WallpaperInfoBinding extends WallpaperPageHeaderBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // viewLine sits in slot 4 with an id but no expression; nothing here changes it.
        sViewsWithIds.put(R.id.viewLine, 4);
    }

    /**
     * Bits: 0x1 title, 0x2 click listener, 0x4 subtitle, 0x8 showBadge, 0x10 showDivider, 0x20
     * full refresh. Starts at zero, so hasPendingBindings reports false until a setter or
     * invalidateAll runs.
     */
    public long mDirtyFlags;

    public WallpaperInfoBinding(DataBindingComponent bindingComponent, View root, ImageView icon, TextView titleView,
            TextView subtitleView, View viewLine) {
        super(bindingComponent, root, icon, titleView, subtitleView, viewLine);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, the bit shared by every mask in executeBindings, so all five view
            // updates run on the next pass.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so outside changes never mark this binding dirty.
        return false;
    }

    @Override
    public final void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dateLabel);
        requestRebind();
    }

    @Override
    public final void setClickListener(ClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onSearchClick);
        requestRebind();
    }

    @Override
    public final void setShowBadge(boolean ShowBadge) {
        this.mShowBadge = ShowBadge;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.pageDateVisible);
        requestRebind();
    }

    @Override
    public final void setSubtitle(String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.pageTitle);
        requestRebind();
    }

    @Override
    public final void setShowDivider(boolean ShowDivider) {
        this.mShowDivider = ShowDivider;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showSearchAction);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.mTitle;
        android.view.View.OnClickListener clickListener = this.mClickListener;
        java.lang.String subtitle = this.mSubtitle;
        boolean showBadge = this.mShowBadge;
        boolean showDivider = this.mShowDivider;
        int titleVISIBLEViewGONE = 0;
        int iconVISIBLEViewGONE = 0;

        // 0x28 covers showBadge (0x8) or full refresh (0x20). showBadge true yields VISIBLE and
        // false yields GONE, applied to titleView.
        if ((dirtyFlags & 0x28L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                if (showBadge) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

            // read showBadge ? VISIBLE : GONE
            titleVISIBLEViewGONE = showBadge ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Likewise, 0x30 covers showDivider (0x10) or full refresh; the result drives the icon's
        // visibility, not viewLine's.
        if ((dirtyFlags & 0x30L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                if (showDivider) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }

            // read showDivider ? VISIBLE : GONE
            iconVISIBLEViewGONE = showDivider ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The icon's listener is rewired through the debounce hook only on a listener change
            // (0x2) or a full refresh.
            ClickDebounceUtils.hookSetOnClickListener(icon, ApmClickTrail.wrap(clickListener));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            icon.setVisibility(iconVISIBLEViewGONE);
        }
        // Example: after only setTitle, the flags are 0x1, so only this mask 0x21 matches and just
        // titleView's text is updated.
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(titleView, title);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            titleView.setVisibility(titleVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(subtitleView, subtitle);
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.dateLabel == variableId) {
            setTitle((String) variable);
        } else if (BR.onSearchClick == variableId) {
            setClickListener((ClickListener) variable);
        } else if (BR.pageDateVisible == variableId) {
            // The value is cast to Boolean and unboxed, so passing null throws
            // NullPointerException instead of meaning false.
            setShowBadge((Boolean) variable);
        } else if (BR.pageTitle == variableId) {
            setSubtitle((String) variable);
        } else if (BR.showSearchAction == variableId) {
            setShowDivider((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
