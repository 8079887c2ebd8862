/*
 * Shows a panel of recommended people by hosting the item view of a single PersonAdapter. The list
 * reaches the adapter through the recomPerson field: setData, setInitData and the success callback
 * in reloadPersons each wrap the list in a type-1 DetailPageBeanRecomPerson and call
 * adapter.bind(0). The adapter then reads that field, and releatedUserId, back through its
 * callback. setupView must run first, because adapter stays null until then. onEnterPage calls
 * reloadPersons when no people are held and no load is marked as running, and the loading flag is
 * what prevents a second call.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanRecomPerson;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ToastUtil;
import androidx.annotation.Nullable;

public class RecommendPersonLayout extends BaseCustomView {
    public View contentView;
    public DetailPageBeanRecomPerson recomPerson;
    public Base92Activity activity;
    public String releatedUserId;
    /**
     * Null until setupView runs, so setData and setInitData do nothing before then.
     */
    public PersonAdapter adapter;
    /**
     * Optional listener that receives the same list, already capped at 10, after the layout has
     * stored it.
     */
    public onDataResponseListener<List<BasePersonBean>> extraDataListener;

    public RecommendPersonLayout(Context context) {
        this(context, null);
    }

    public RecommendPersonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendPersonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupView(Base92Activity activity) {
        this.activity = activity;
        // The callback hands back the one recomPerson for every position, so the adapter always
        // sees the list most recently stored here.
        PersonAdapter viewHolder = adapter = new PersonAdapter(this.activity, this, "20", new PersonAdapter.PersonAdapterCallback() {
            @Override
            public @Nullable DetailPageBeanRecomPerson getRecomPerson(int position) {
                return recomPerson;
            }

            @Override
            public void onAttach(PersonAdapter that) {

            }

            @Override
            public void onDetailBean(DetailPageBean detailBean) {
                // A non-null detail bean from the adapter hides this whole layout and asks the
                // adapter to refresh; a null bean changes nothing.
                if (detailBean != null) {
                    RecommendPersonLayout.this.setVisibility(GONE);
                    RecommendPersonLayout.this.refresh();
                }
            }
            @Override
            public String getReleatedUserId() {
                return releatedUserId;
            }
        });
        // The adapter's item view becomes this layout's only child, with its background replaced
        // and its divider hidden.
        View contentView = viewHolder.itemView;
        contentView.setBackgroundResource(R.drawable.selector_touming);
        contentView.findViewById(R.id.divider).setVisibility(GONE);
        addView(contentView);

        // hasData always answers false and the footer hooks do nothing; only retry acts, hiding
        // the prompt and calling reloadPersons 500 ms later on this view.
        initPromptHelper(this.activity, this, new Base92Callbacks.Callback(){

            @Override
            public boolean hasData() {
                return false;
            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void onRetry(int type) {
                RecommendPersonLayout.this.hidePrompt();
                RecommendPersonLayout.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadPersons();
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterError() {

            }
        });
    }

    @Override
    public void onEnterPage() {
        super.onEnterPage();

        // Counts as having no data when the bean, its list or the list's contents are missing, so
        // an empty list also triggers a reload.
        if (recomPerson == null || recomPerson.type1List == null || recomPerson.type1List.size() == 0) {
            if (!loading) {
                reloadPersons();
            }
        }
    }

    /**
     * Set by onBegin and cleared by each terminal callback and by setInitData; onEnterPage checks
     * it to avoid starting a second load.
     */
    public boolean loading = false;
    public final void reloadPersons() {
        // The callback is created without being handed to a request.
        new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                loading = true;
                hidePrompt();
            }

            @Override
            public void onDataFailed(String msg) {
                // Failure, network error and empty results all clear loading, show the loading
                // prompt and hide the whole layout; only the first two show a toast.
                loading = false;
                showLoadingPrompt();
                ToastUtil.showMessage(activity, msg);
                setVisibility(GONE);
            }

            @Override
            public void onNetError() {
                loading = false;
                showLoadingPrompt();
                ToastUtil.showNetError(activity);
                setVisibility(GONE);
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                showLoadingPrompt();
                setVisibility(GONE);
            }

            @Override
            public void onDataSucess(List<BasePersonBean> basePersonBeans) {
                // Caps the list at ten: for 15 people, subList(0, 10) keeps indices 0 to 9 as a
                // view over the original list.
                if (basePersonBeans.size() > 10) {
                    basePersonBeans = basePersonBeans.subList(0, 10);
                }

                loading = false;
                showLoadingPrompt();

                recomPerson = new DetailPageBeanRecomPerson();
                recomPerson.type = 1;
                recomPerson.type1List = basePersonBeans;
                // Position 0 is passed, but the adapter callback ignores the position and returns
                // recomPerson.
                adapter.bind(0);

                if (extraDataListener != null) {
                    extraDataListener.onDataSucess(basePersonBeans);
                }
            }
        };
    }

    public void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public String getReleatedUserId() {
        return releatedUserId;
    }

    public void setReleatedUserId(String releatedUserId) {
        this.releatedUserId = releatedUserId;
    }

    /**
     * Null or empty lists are ignored, so the previously stored people stay on screen.
     */
    public void setData(List<BasePersonBean> list) {
        if (adapter != null && list != null && list.size() > 0) {
            recomPerson = new DetailPageBeanRecomPerson();
            recomPerson.type = 1;
            recomPerson.type1List = list;
            adapter.bind(0);
        }
    }

    public void setExtraDataListener(onDataResponseListener<List<BasePersonBean>> listener) {
        this.extraDataListener = listener;
    }

    public void setInitData(List<BasePersonBean> list) {
        // Same as setData, but also clears loading, so a later onEnterPage may start a reload.
        if (adapter != null && list != null && list.size() > 0) {
            loading = false;
            recomPerson = new DetailPageBeanRecomPerson();
            recomPerson.type = 1;
            recomPerson.type1List = list;
            adapter.bind(0);
        }
    }
}
