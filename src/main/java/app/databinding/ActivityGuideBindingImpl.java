/*
 * Concrete guide-screen binding that carries no data expressions. executeBindings only clears the
 * dirty flag, and invalidateAll sets bit 0x1 and schedules a rebind. Observable changes and
 * variables are ignored. The static table maps the nine view ids to slots 1 through 9.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.hk.ui.widget.banner.DashIndicator;
import com.cyberia.gartelin.R;

public class ActivityGuideBindingImpl extends ActivityGuideBinding {

        /**
         * Shared by all instances and filled once in the static block. Each id appears once with a
         * distinct slot.
         */
        public static final SparseIntArray sViewsWithIds = new SparseIntArray();
        static {
            sViewsWithIds.put(R.id.vpGuideImages, 1);
            sViewsWithIds.put(R.id.vScrim, 2);
            sViewsWithIds.put(R.id.llBrandChip, 3);
            sViewsWithIds.put(R.id.btnSkip, 4);
            sViewsWithIds.put(R.id.tvIntroTitle, 5);
            sViewsWithIds.put(R.id.tvIntroDesc, 6);
            sViewsWithIds.put(R.id.indicator, 7);
            sViewsWithIds.put(R.id.btnPrimary, 8);
            sViewsWithIds.put(R.id.tvPrimaryLabel, 9);
        }

        public ActivityGuideBindingImpl(DataBindingComponent bindingComponent, View root,
                LinearLayout brandChip, TextView skipButton, DashIndicator indicator, LinearLayout primaryButton,
                TextView introTitle, TextView introDesc, TextView primaryLabel, View scrim, ViewPager2 guidePager) {
            // Forwards the nine views unchanged to the base constructor. It does not call
            // invalidateAll, so mDirtyFlags stays at its default 0 until something invalidates.
            super(bindingComponent, root, brandChip, skipButton, indicator, primaryButton, introTitle, introDesc,
                    primaryLabel, scrim, guidePager);
        }
        @Override
        public final void executeBindings() {
            synchronized(this) {
                // Nothing is bound, so a pass only consumes the pending flag under the lock.
                mDirtyFlags = 0;
            }
        }
        @Override
        public final boolean hasPendingBindings() {
            synchronized(this) {
                // Any set bit means a pass is pending. Right after executeBindings the flags read
                // 0, so this returns false.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }
        @Override
        public final void invalidateAll() {
            synchronized(this) {
                // Plain assignment is enough, because bit 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
            }
            requestRebind();
        }
        @Override
        public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // The base was given 0 local fields, so no change notification can mark this binding
            // dirty.
            return false;
        }
        // dirty flag
        public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and value but stores nothing, so a caller sees success with no
        // effect.
        return true;
    }

}
