package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EditDescEvent;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

/**
 * The list of the pictorial's big-image flow (BigImageFlowBaseView): one full-width row per post
 * (author, picture, text, comment and collect counts), then a footer row with the page's prompt
 * (loading, error, no network, nothing more); a tap on an error footer runs the page's retry.
 * Pictures are not loaded while the list flings, nor after release.
 */
public class BigImageFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PromptAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_ERROR = 2;
    private static final int FOOTER_NO_MORE = 3;

    private final Activity activity;
    private final List<DetailPageBean> items;
    public final Integer viewId;
    private Runnable retryAction;
    private int footerState = FOOTER_NONE;
    private boolean released;

    public BigImageFlowAdapter(Activity activity, Object flowView, List<DetailPageBean> items, Integer viewId) {
        this.activity = activity;
        this.items = items;
        this.viewId = viewId;
    }

    @Override
    public void setRetryAction(Runnable retryAction) {
        this.retryAction = retryAction;
    }

    private void setFooter(int state) {
        footerState = state;
        notifyItemChanged(items.size());
    }

    public void onShowLoading() {
        setFooter(FOOTER_LOADING);
    }

    public void onShowError() {
        setFooter(FOOTER_ERROR);
    }

    public void onShowNetError() {
        setFooter(FOOTER_ERROR);
    }

    public void onShowEmpty() {
        setFooter(FOOTER_NO_MORE);
    }

    /** No further page: the footer says so. */
    public void onLoadComplete() {
        setFooter(FOOTER_NO_MORE);
    }

    public void resetFooter() {
        setFooter(FOOTER_NONE);
    }

    /** The first page replaced the list: the footer of the old list goes. */
    public void onFirstDataLoaded() {
        resetFooter();
    }

    public void notifyItemsInserted(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    public void notifyItemDeleted(int position) {
        notifyItemRemoved(position);
    }

    public void refreshItem(int position) {
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    private void refreshGroup(String groupId) {
        for (int i = 0; i < items.size(); i++) {
            if (groupId != null && groupId.equals(items.get(i).groupId)) {
                notifyItemChanged(i);
            }
        }
    }

    public void refreshItemCommentLayout(DetailPageBean bean) {
        if (bean != null) {
            refreshGroup(bean.groupId);
        }
    }

    /** Comment counts changed: every row shows its count again. */
    public void onCommentChanged() {
        notifyItemRangeChanged(0, items.size());
    }

    public void onEditDesc(EditDescEvent event) {
        refreshGroup(event.mGroupId);
    }

    public void refreshCollectState(String groupId) {
        refreshGroup(groupId);
    }

    public void refreshFollowState() {
        notifyItemRangeChanged(0, items.size());
    }

    public void onScrolled(RecyclerView recyclerView, LinearLayoutManager layoutManager, int dx, int dy) {
    }

    /** Pictures wait while the list flings and load again once it settles. */
    public void onScrollStateChanged(RecyclerView recyclerView, LinearLayoutManager layoutManager, int state) {
        if (released || activity.isDestroyed()) {
            return;
        }
        if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(activity).pauseRequests();
        } else {
            Glide.with(activity).resumeRequests();
        }
    }

    public void release() {
        released = true;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        if (viewType == TYPE_ITEM) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView author = new TextView(parent.getContext());
            author.setPadding(pad, pad / 2, pad, pad / 2);
            ImageView image = new ImageView(parent.getContext());
            // The list's zoom gesture looks for this id (MyBaseDetailPageRecycleView.setOriId).
            image.setId(R.id.basedetail_imageview);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            TextView content = new TextView(parent.getContext());
            content.setPadding(pad, pad / 2, pad, 0);
            TextView counts = new TextView(parent.getContext());
            counts.setPadding(pad, pad / 2, pad, pad);
            row.addView(author);
            row.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(content);
            row.addView(counts);
            return new RecyclerView.ViewHolder(row) {
            };
        }
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            DetailPageBean bean = items.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(bean.authorName);
            ImageView image = (ImageView) row.getChildAt(1);
            if (!released && !activity.isDestroyed()) {
                Glide.with(activity).load(TextUtils.isEmpty(bean.url) ? bean.smallUrl : bean.url).into(image);
            }
            TextView content = (TextView) row.getChildAt(2);
            content.setText(bean.content);
            content.setVisibility(TextUtils.isEmpty(bean.content) ? View.GONE : View.VISIBLE);
            ((TextView) row.getChildAt(3)).setText(bean.commentNum + "  " + bean.collectNum);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        footer.setVisibility(footerState == FOOTER_NONE ? View.GONE : View.VISIBLE);
        switch (footerState) {
            case FOOTER_LOADING:
                footer.setText(LanguageUtil.getString("loadingTips", R.string.loadingTips));
                break;
            case FOOTER_ERROR:
                footer.setText(LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                break;
            case FOOTER_NO_MORE:
                footer.setText(LanguageUtil.getString("noMore", R.string.noMore));
                break;
            default:
                footer.setText("");
                break;
        }
        footer.setOnClickListener(v -> {
            if (footerState == FOOTER_ERROR && retryAction != null) {
                retryAction.run();
            }
        });
    }
}
