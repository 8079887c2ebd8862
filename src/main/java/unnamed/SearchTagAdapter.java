package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;
import com.gartelin.pictorial.ninetwo.views.searchtag.SearchTagLayout;

import java.util.List;

/**
 * The tags found for the word typed (SearchTagLayout): picture, name (the searched word
 * highlighted) and description; a tap picks the row (SearchTagLayout.onTagSelected). The footer shows the
 * end of the list or an error (a tap retries).
 */
public class SearchTagAdapter extends DefaultHFRecyclerAdapter implements PromptAdapter {
    private final Context mContext;
    private final List<SearchResultBean> mData;
    private final SearchTagLayout mLayout;
    private String keyword = "";

    public SearchTagAdapter(Context context, List<SearchResultBean> data, SearchTagLayout layout) {
        mContext = context;
        mData = data;
        mLayout = layout;
    }

    @Override
    public void setRetryAction(Runnable retryAction) {
        setOnFootErrorClickListener(retryAction::run);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }

    /** Back to the plain list: no footer. */
    public void refresh() {
        hideFooter();
    }

    public void showEmptyPrompt() {
        setFooterNoMore();
    }

    public void showErrorPrompt() {
        setFooterError();
    }

    public void showNetErrorPrompt() {
        setFooterError();
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_searchtag_item, parent, false));
    }

    private class ItemHolder extends DefaultViewHolder {
        final ImageView picture;
        final TextView name;
        final TextView desc;
        SearchResultBean mBean;

        ItemHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_protrait);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            View level = itemView.findViewById(R.id.iv_protrait_level);
            if (level != null) {
                level.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastClick(v) && mBean != null) {
                    mLayout.onTagSelected(mBean);
                }
            });
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            Glide.with(mContext).load(mBean.targetUrl)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_defaultportrait))
                    .into(picture);
            String text = mBean.targetName == null ? "" : mBean.targetName;
            SpannableString span = new SpannableString(text);
            int at = TextUtils.isEmpty(keyword) ? -1 : text.toLowerCase().indexOf(keyword.toLowerCase());
            if (at >= 0) {
                span.setSpan(new ForegroundColorSpan(0xFFFE2446), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            name.setText(span);
            desc.setText(mBean.type == 2 ? mBean.imageCount + LanguageUtil.getString("photosCount", R.string.photosCount) : mBean.userSign);
        }
    }
}
