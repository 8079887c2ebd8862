/*
 * Concrete subclass of LayoutWallpaperDetailSunsetWishBinding whose only binding work is to tag
 * the first text view under view_ignore_debounce with Boolean.TRUE. invalidateAll sets bit 0x1 and
 * schedules a rebind. executeBindings clears the flags and applies the tag only when that bit was
 * set. No variables or observable fields are bound, so setVariable and onFieldChange have no
 * effect.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

public class SunsetWishBinding extends LayoutWallpaperDetailSunsetWishBinding {

        /**
         * Maps the two text ids to slots 2 and 3. Nothing in this class reads the table.
         */
        public static final SparseIntArray sViewsWithIds = new SparseIntArray();
        static {
            sViewsWithIds.put(R.id.tvSunsetWishLabel, 2);
            sViewsWithIds.put(R.id.tvSunsetWishValue, 3);
        }

        public SunsetWishBinding(DataBindingComponent bindingComponent, View root, TextView firstText,
                LinearLayout container, TextView lastText) {
            // Forwards the three views to the base constructor; firstText is read back from the
            // base field during binding.
            super(bindingComponent, root, firstText, container, lastText);
        }
        @Override
        public final void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                // The snapshot and clear happen under the lock, so a later invalidateAll starts a
                // fresh pass.
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            // Bit 0x1 is the only flag and is set only by invalidateAll. A new instance starts at
            // 0 and binds nothing until invalidated.
            if ((dirtyFlags & 0x1L) != 0) {
                View firstText = this.firstText;
                // firstText may be null, in which case no tag is set.
                if (firstText != null) {
                    firstText.setTag(R.id.view_ignore_debounce, Boolean.TRUE);
                }
            }
        }
        @Override
        public final boolean hasPendingBindings() {
            synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }
        @Override
        public final void invalidateAll() {
            synchronized(this) {
                mDirtyFlags = 0x1L;
            }
            requestRebind();
        }
        @Override
        public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // Nothing is observed, so no change notification marks this binding dirty.
            return false;
        }
        // dirty flag
        public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and value without storing them.
        return true;
    }

}
