package com.hk.dordarex.album;

import android.view.View;

/**
 * One listener class serves six click targets, chosen by kind, which is fixed at construction.
 */
public final class AlbumClickListener implements View.OnClickListener {
    public final int kind;
    public final AlbumAdapter adapter;

    public AlbumClickListener(AlbumAdapter albumAdapter, int kind) {
        this.kind = kind;
        this.adapter = albumAdapter;
    }

    @Override
    public final void onClick(View view) {
        AlbumAdapter albumAdapter = this.adapter;
        // Each branch runs the callback of the row its holder shows.
        switch (this.kind) {
            case 0:
                albumAdapter.getOnAddClick().invoke();
                return;
            case 1:
                albumAdapter.getOnEmptyClick().invoke();
                return;
            case 2:
                albumAdapter.getOnErrorRetryClick().invoke();
                return;
            case 3:
                albumAdapter.getOnHeroClick().invoke();
                return;
            case 4:
                albumAdapter.getOnSectionClick().invoke();
                return;
            // Any kind other than 0 to 4, including negative values, ends here and runs
            // onTutorialClick.
            default:
                albumAdapter.getOnTutorialClick().invoke();
                return;
        }
    }
}
