package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;

import java.util.List;

/**
 * The people page of the search screen (SearchAccountView): found people, or with no word typed
 * the popular people (after a row of mType 2) and the search history (after a row of mType 3). A
 * tap on a person tells the search page (it keeps the person in the history) and opens their
 * centre. The footer shows searching, nothing found or an error (a tap retries).
 */
public class SearchAccountAdapter extends DefaultHFRecyclerAdapter implements PromptAdapter {
    private static final int TYPE_PERSON = 0;
    private static final int TYPE_TITLE = 1;

    private final Activity mContext;
    private final List<BasePersonBean> mData;
    private SearchPage searchCallback;

    public SearchAccountAdapter(Activity context, List<BasePersonBean> data, SearchPage searchPage) {
        mContext = context;
        mData = data;
        searchCallback = searchPage;
    }

    public void setSearchCallback(SearchPage searchPage) {
        searchCallback = searchPage;
    }

    @Override
    public void setRetryAction(Runnable retryAction) {
        setOnFootErrorClickListener(retryAction::run);
    }

    public void showLoadingFooter() {
        setFooterLoading();
    }

    public void showNoContentFooter() {
        setFooterNoMore();
    }

    public void showFailedFooter() {
        setFooterError();
    }

    public void showNetErrorFooter() {
        setFooterError();
    }

    @Override
    public int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        int type = mData.get(position).mType;
        return type == 2 || type == 3 ? TYPE_TITLE : TYPE_PERSON;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(mContext);
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad / 2, pad, pad / 2);
            title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TitleHolder(title);
        }
        return new PersonHolder(LayoutInflater.from(mContext).inflate(R.layout.cv_searchaccountview_item, parent, false));
    }

    private class TitleHolder extends DefaultViewHolder {
        TitleHolder(View view) {
            super(view);
        }

        @Override
        public void renderView(int position) {
            ((TextView) itemView).setText(mData.get(position).mType == 2
                    ? LanguageUtil.getString("hotSearch", R.string.hotSearch)
                    : LanguageUtil.getString("searchHistory", R.string.searchHistory));
        }
    }

    private class PersonHolder extends DefaultViewHolder {
        final ImageView portrait;
        final TextView name;
        final TextView desc;
        BasePersonBean mBean;

        PersonHolder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.iv_protrait);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            itemView.findViewById(R.id.iv_close).setVisibility(View.GONE);
            itemView.setOnClickListener(v -> {
                if (ClickUtils.isFastClick(v) || mBean == null) {
                    return;
                }
                if (searchCallback != null) {
                    searchCallback.onItemClick(mBean);
                }
                PersonalCenterActivity.startPersonalCenter(mContext, mBean.userId);
            });
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            Glide.with(mContext).load(mBean.userUrl)
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_defaultportrait))
                    .into(portrait);
            name.setText(mBean.userName);
            desc.setText(mBean.userSign);
        }
    }
}
