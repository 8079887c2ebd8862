package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** Page transformers for the pagers of the Java screens. */
public final class PageTransformers {

    private PageTransformers() {
    }

    /** Cards: the page in the middle at full size, its neighbours a little smaller and paler. */
    public static class CardTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.9f;
        private static final float MIN_ALPHA = 0.6f;

        @Override
        public void transformPage(@NonNull View page, float position) {
            float d = Math.min(1f, Math.abs(position));
            float scale = 1f - (1f - MIN_SCALE) * d;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - (1f - MIN_ALPHA) * d);
        }
    }
}
