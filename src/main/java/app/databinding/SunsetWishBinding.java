package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

public class SunsetWishBinding extends LayoutWallpaperDetailSunsetWishBinding {

        public static final SparseIntArray sViewsWithIds = new SparseIntArray();
        static {
            sViewsWithIds.put(R.id.tvSunsetWishLabel, 2);
            sViewsWithIds.put(R.id.tvSunsetWishValue, 3);
        }

        public SunsetWishBinding(androidx.databinding.l_2 bindingComponent, View root, TextView firstText,
                LinearLayout container, TextView lastText) {
            super(bindingComponent, root, firstText, container, lastText);
        }
        /**
         * Reads and clears the dirty bits under the lock, then works outside it, so bits set
         * meanwhile wait for the next pass.
         */
        @Override
        public final void j() {
            long dirtyFlags = 0;
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            // Bit 0x1 is set only by t(), so the debounce-ignore tag is applied on a full rebind
            // and at no other time.
            if ((dirtyFlags & 0x1L) != 0) {
                View firstText = this.firstText;
                if (firstText != null) {
                    firstText.setTag(R.id.view_ignore_debounce, Boolean.TRUE);
                }
            }
        }
        @Override
        public final boolean q() {
            synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }
        @Override
        public final void t() {
            synchronized(this) {
                mDirtyFlags = 0x1L;
            }
            z();
        }
        /**
         * Nothing is observed, so change notices are ignored.
         */
        @Override
        public final boolean x(int localFieldId, int fieldId, Object object) {
            return false;
        }
        // dirty flag
        public long mDirtyFlags;
}
