/*
 * Supplies the guide screen's fixed list of three pages, each pairing an image with title,
 * description and button text resources.
 */
package com.hk.dordarex.guide.activity;

import kotlin.collections.CollectionsKt;

public final class GuidePagesProvider implements callback.VoidCallback {
    @Override
    public final Object invoke() {
        int defaultIndex = GuideActivity.defaultIndex;
        // Each call builds a new list. The first two pages use the "next" button text and the last
        // page uses the "start" text, so only the final page's button label differs.
        return CollectionsKt.listOf(new GuidePage[]{new GuidePage(com.cyberia.gartelin.R.drawable.guide_1, com.cyberia.gartelin.R.string.cw_guide_title_1,
                com.cyberia.gartelin.R.string.cw_guide_desc_1, com.cyberia.gartelin.R.string.cw_guide_next),
                new GuidePage(com.cyberia.gartelin.R.drawable.guide_2, com.cyberia.gartelin.R.string.cw_guide_title_2,
                com.cyberia.gartelin.R.string.cw_guide_desc_2, com.cyberia.gartelin.R.string.cw_guide_next),
                new GuidePage(com.cyberia.gartelin.R.drawable.guide_3, com.cyberia.gartelin.R.string.cw_guide_title_3,
                com.cyberia.gartelin.R.string.cw_guide_desc_3, com.cyberia.gartelin.R.string.cw_guide_start)});
    }
}
