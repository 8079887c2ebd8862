package com.hk.dordarex.album;

import android.view.View;

/**
 * One listener class serves six click targets, chosen by kind, which is fixed at construction.
 */
public final class AlbumClickListener implements View.OnClickListener {
    public final int kind;
    public final AlbumAdapter adapter;

    public AlbumClickListener(AlbumAdapter albumAdapter, int i) {
        this.kind = i;
        this.adapter = albumAdapter;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        AlbumAdapter albumAdapter = this.adapter;
        // Each branch reads a static field of the view holder class before invoking its callback
        switch (i) {
            case 0:
                int i2 = AlbumAdapter.AddViewHolder.classInit;
                albumAdapter.onAddClick.invoke();
                return;
            case 1:
                int i3 = AlbumAdapter.EmptyViewHolder.classInit;
                albumAdapter.onEmptyClick.invoke();
                return;
            case 2:
                int i4 = AlbumAdapter.ErrorViewHolder.classInit;
                albumAdapter.onTutorialClick.invoke();
                return;
            case 3:
                int i5 = AlbumAdapter.HeroViewHolder.classInit;
                albumAdapter.onErrorRetryClick.invoke();
                return;
            case 4:
                int i6 = AlbumAdapter.SectionHeaderViewHolder.classInit;
                albumAdapter.onSectionClick.invoke();
                return;
            // Any kind other than 0 to 4, including negative values, ends here and runs
            // onHeroClick.
            default:
                int i7 = AlbumAdapter.TutorialViewHolder.classInit;
                albumAdapter.onHeroClick.invoke();
                return;
        }
    }
}
