package com.cyberia.gartelin.foundation.headerfooterrecyview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The header/content/footer list whose items draw themselves: each holder's renderView gets its
 * position within its section. No header items unless a subclass gives some.
 */
public abstract class DefaultHFRecyclerAdapter
        extends DefaultHeaderFooterRecyclerViewAdapter<DefaultHFRecyclerAdapter.DefaultViewHolder> {

    /** An item holder that fills its views for a position. */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {
        }
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(DefaultViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected void onBindContentItemViewHolder(DefaultViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected void onBindFooterItemViewHolder(DefaultViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected DefaultViewHolder createMyFooterViewHolder(View footer) {
        return new DefaultViewHolder(footer);
    }
}
