package com.cyberia.gartelin.foundation.headerfooterrecyview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;

import unnamed.LanguageUtil;

/**
 * A list of header items, content items and one footer. Subclasses give the header and content
 * items; positions handed to them count within their own section. The footer shows loading, no
 * more data, or an error that asks for a retry (OnFootErrorClickListener), or is hidden.
 */
public abstract class DefaultHeaderFooterRecyclerViewAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public interface OnFootErrorClickListener {
        void onFootErrorClick();
    }

    public static final int FOOTER_HIDDEN = 0;
    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_NO_MORE = 2;
    public static final int FOOTER_ERROR = 3;

    private static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
    /** The footer's view type is this plus the footer state, so each state gets its own holder. */
    private static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /** Header view types are offset by this, content view types are kept as given. */
    private static final int HEADER_TYPE_OFFSET = Integer.MIN_VALUE + 1000;

    private int footerState = FOOTER_HIDDEN;
    private OnFootErrorClickListener footErrorClickListener;
    private ProgressBar footerProgress;
    private TextView footerText;

    protected abstract int getHeaderItemCount();

    protected abstract int getContentItemCount();

    protected int getHeaderItemViewType(int position) {
        return 0;
    }

    protected int getContentItemViewType(int position) {
        return 0;
    }

    protected abstract VH onCreateHeaderItemViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateContentItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderItemViewHolder(VH holder, int position);

    protected abstract void onBindContentItemViewHolder(VH holder, int position);

    /** The holder of the footer view that this adapter builds. */
    protected abstract VH createMyFooterViewHolder(View footer);

    protected void onBindFooterItemViewHolder(VH holder, int position) {
    }

    /**
     * The holder of the footer for a footer state (FOOTER_LOADING, FOOTER_NO_MORE, FOOTER_ERROR);
     * a subclass gives its own footer views here, by default the footer this adapter builds.
     */
    protected VH onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        return createMyFooterViewHolder(createFooterView(parent));
    }

    @Override
    public final int getItemCount() {
        return getHeaderItemCount() + getContentItemCount() + (footerState == FOOTER_HIDDEN ? 0 : 1);
    }

    @Override
    public final int getItemViewType(int position) {
        int headers = getHeaderItemCount();
        if (position < headers) {
            return HEADER_TYPE_OFFSET + getHeaderItemViewType(position);
        }
        if (position < headers + getContentItemCount()) {
            return getContentItemViewType(position - headers);
        }
        return VIEW_TYPE_FOOTER + footerState;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= VIEW_TYPE_FOOTER && viewType <= VIEW_TYPE_FOOTER + FOOTER_ERROR) {
            return onCreateFooterItemViewHolder(parent, viewType - VIEW_TYPE_FOOTER);
        }
        if (viewType >= HEADER_TYPE_OFFSET && viewType < HEADER_TYPE_OFFSET + 1000 && viewType != VIEW_TYPE_HEADER) {
            return onCreateHeaderItemViewHolder(parent, viewType - HEADER_TYPE_OFFSET);
        }
        return onCreateContentItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int headers = getHeaderItemCount();
        int contents = getContentItemCount();
        if (position < headers) {
            onBindHeaderItemViewHolder(holder, position);
        } else if (position < headers + contents) {
            onBindContentItemViewHolder(holder, position - headers);
        } else {
            renderFooter();
            onBindFooterItemViewHolder(holder, position - headers - contents);
        }
    }

    // ------------------------------------------------------------------ footer
    private View createFooterView(ViewGroup parent) {
        LinearLayout footer = new LinearLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footerProgress = new ProgressBar(parent.getContext());
        footerProgress.setLayoutParams(new LinearLayout.LayoutParams(pad * 2, pad * 2));
        footerText = new TextView(parent.getContext());
        footerText.setPadding(pad / 2, 0, 0, 0);
        footer.addView(footerProgress);
        footer.addView(footerText);
        footer.setOnClickListener(v -> {
            if (footerState == FOOTER_ERROR && footErrorClickListener != null) {
                setFooterLoading();
                footErrorClickListener.onFootErrorClick();
            }
        });
        renderFooter();
        return footer;
    }

    private void renderFooter() {
        if (footerText == null) {
            return;
        }
        footerProgress.setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        switch (footerState) {
            case FOOTER_LOADING:
                footerText.setText(LanguageUtil.getString("footerLoading", R.string.footerLoading));
                break;
            case FOOTER_NO_MORE:
                footerText.setText(LanguageUtil.getString("footerNoMore", R.string.footerNoMore));
                break;
            case FOOTER_ERROR:
                footerText.setText(LanguageUtil.getString("footerError", R.string.footerError));
                break;
            default:
                footerText.setText("");
                break;
        }
    }

    public int getFooterState() {
        return footerState;
    }

    private void changeFooter(int state) {
        boolean wasShown = footerState != FOOTER_HIDDEN;
        boolean shown = state != FOOTER_HIDDEN;
        footerState = state;
        int footerPos = getHeaderItemCount() + getContentItemCount();
        if (wasShown && !shown) {
            notifyItemRemoved(footerPos);
        } else if (!wasShown && shown) {
            notifyItemInserted(footerPos);
        } else if (shown) {
            // the footer of the new state may be another view (onCreateFooterItemViewHolder)
            notifyItemChanged(footerPos);
        }
    }

    public void setFooterLoading() {
        changeFooter(FOOTER_LOADING);
    }

    public void setFooterNoMore() {
        changeFooter(FOOTER_NO_MORE);
    }

    public void setFooterError() {
        changeFooter(FOOTER_ERROR);
    }

    public void hideFooter() {
        changeFooter(FOOTER_HIDDEN);
    }

    /** Shows the footer in its loading state. */
    public void showFooter() {
        setFooterLoading();
    }

    public void setOnFootErrorClickListener(OnFootErrorClickListener listener) {
        footErrorClickListener = listener;
    }

    // ------------------------------------------------------------------ content changes
    public void notifyContentDataSetChanged() {
        notifyDataSetChanged();
    }

    public void notifyContentItemInserted(int position) {
        notifyItemInserted(getHeaderItemCount() + position);
    }

    public void notifyContentItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(getHeaderItemCount() + positionStart, itemCount);
    }

    public void notifyContentItemChanged(int position) {
        notifyItemChanged(getHeaderItemCount() + position);
    }

    public void notifyContentItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(getHeaderItemCount() + positionStart, itemCount);
    }

    public void notifyContentItemRemoved(int position) {
        notifyItemRemoved(getHeaderItemCount() + position);
    }

    public void notifyContentItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(getHeaderItemCount() + positionStart, itemCount);
    }

    public void notifyContentItemMoved(int fromPosition, int toPosition) {
        int headers = getHeaderItemCount();
        notifyItemMoved(headers + fromPosition, headers + toPosition);
    }
}
