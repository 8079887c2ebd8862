package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

/**
 * The picture grid of BaseImgRecycleView: square thumbnails (smallUrl) of its list, then a footer
 * row that shows the prompt of the page (loading, error, no network, nothing more); a tap on an
 * error footer runs the page's retry, a tap on a picture tells the click listener. Pictures are
 * loaded only while the page is shown.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PromptAdapter {
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_ERROR = 2;
    private static final int FOOTER_NET_ERROR = 3;
    private static final int FOOTER_EMPTY = 4;

    private final Activity activity;
    private final List<DetailPageBean> items;
    private DataListener clickListener;
    private Runnable retryAction;
    private int footerState = FOOTER_NONE;
    private boolean resumed = true;
    private int columns = 3;

    public ImageGridAdapter(Activity activity, Object owner, List<DetailPageBean> items) {
        this.activity = activity;
        this.items = items;
    }

    /** The same grid with the given number of square pictures per row (3 by default). */
    public ImageGridAdapter(Activity activity, Object owner, List<DetailPageBean> items, int columns) {
        this(activity, owner, items);
        this.columns = columns;
    }

    public void setClickListener(DataListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setRetryAction(Runnable retryAction) {
        this.retryAction = retryAction;
    }

    public void addItems(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    private void setFooter(int state) {
        footerState = state;
        notifyItemChanged(items.size());
    }

    public void showLoadingPrompt() {
        setFooter(FOOTER_LOADING);
    }

    public void showErrorPrompt() {
        setFooter(FOOTER_ERROR);
    }

    public void showNetErrorPrompt() {
        setFooter(FOOTER_NET_ERROR);
    }

    public void showEmptyPrompt() {
        setFooter(FOOTER_EMPTY);
    }

    public void onResume() {
        resumed = true;
        Glide.with(activity).resumeRequests();
    }

    public void onPause() {
        resumed = false;
        Glide.with(activity).pauseRequests();
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_IMAGE : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            ImageView image = new ImageView(parent.getContext());
            int side = parent.getWidth() > 0 ? parent.getWidth() / columns : ViewGroup.LayoutParams.WRAP_CONTENT;
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_IMAGE) {
            DetailPageBean bean = items.get(position);
            ImageView image = (ImageView) holder.itemView;
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(bean.smallUrl).into(image);
            }
            image.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(bean);
                }
            });
            return;
        }
        TextView footer = (TextView) holder.itemView;
        footer.setVisibility(footerState == FOOTER_NONE ? View.GONE : View.VISIBLE);
        switch (footerState) {
            case FOOTER_LOADING:
                footer.setText(LanguageUtil.getString("loadingTips", R.string.loadingTips));
                break;
            case FOOTER_ERROR:
            case FOOTER_NET_ERROR:
                footer.setText(LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                break;
            case FOOTER_EMPTY:
                footer.setText(LanguageUtil.getString("noContentNow", R.string.noContentNow));
                break;
            default:
                footer.setText("");
                break;
        }
        footer.setOnClickListener(v -> {
            if ((footerState == FOOTER_ERROR || footerState == FOOTER_NET_ERROR) && retryAction != null) {
                retryAction.run();
            }
        });
    }
}
