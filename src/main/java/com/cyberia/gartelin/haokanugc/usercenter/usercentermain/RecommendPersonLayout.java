/*
 * Shows one recommended-people card built from an Item1ViewHolder, whose item view is added as
 * this layout's child. init must run first: it creates the holder and wires its callback to this
 * layout's relatedUserId and pageBean, then sets up a prompt layout whose retry click reloads
 * after 500 ms. People come either from the caller through setInitData and setData, or from
 * loadRecommendations. That method asks RecommendPersonModel for random people or people related
 * to relatedUserId, keeps at most ten, and re-renders position 0. A failed or empty load hides the
 * whole layout, and onResume loads again only when nothing is shown and no load is running.
 */
package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.DetailPageBeanRecomPerson;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.List;

import androidx.annotation.NonNull;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.haokanugc.basedetailpage.Item1ViewHolder;
import unnamed.ToastUtils;

public class RecommendPersonLayout extends BaseCustomView {
   /**
    * Set by init; used as the context for the holder, the model and toasts.
    */
   public BaseActivity activity;
    private View loadingView;

    private String relatedUserId;
    private RecommendPersonModel model;
    private Item1ViewHolder adapter;
    private DetailPageBeanRecomPerson pageBean;
    /**
     * True from the model's onBegin until a terminal callback. It stops onResume from starting a
     * second request while one is running.
     */
    private boolean loading = false;

    /**
     * Receives only successful loads, after the list has been cut to ten.
     */
    private onDataResponseListener<List<BasePersonBean>> extraDataListener;

    public RecommendPersonLayout(Context context) {
        this(context,null);
    }

    public RecommendPersonLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendPersonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(BaseActivity activity){
        this.activity = activity;

        // Every position gets the same pageBean, so the holder always renders whatever list was
        // stored last. The "20" is passed through unchanged.
        adapter = new Item1ViewHolder(this.activity, this, "20", new Item1ViewHolder.ItemCallBack() {
            @Override
            public String getReleatedUserId() {
                return RecommendPersonLayout.this.relatedUserId;
            }

            @Override
            public void onCreate(Item1ViewHolder personAdapter) {

            }

            @NonNull
            @Override
            public DetailPageBeanRecomPerson getItemBean(int pos) {
                return pageBean;
            }

            @Override
            public void onItemClear(DetailPageBean item1) {
                // Clearing an item hides this card entirely and runs its own onPause.
                if (item1 != null) {
                    setVisibility(GONE);
                    RecommendPersonLayout.this.onPause();
                }
            }
        });
        View view = adapter.itemView;
        // The item view is restyled for this layout: its background is replaced and its divider
        // hidden.
        view.setBackgroundResource(R.drawable.selector_touming);
        view.findViewById(R.id.divider).setVisibility(View.GONE);
        addView(view);

        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int errorState) {
                // The content prompt is shown first, and the load starts 500 ms later on this
                // view's handler.
                showPromptContent();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecommendations();
                    }
                },500);
            }

            @Override
            public void showFooterLoading() { }

            @Override
            public void hideFooter() { }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterNoMore() { }

            @Override
            public void showFooterError() { }

        });
    }

    private void loadRecommendations() {
        onDataResponseListener<List<BasePersonBean>> listener = new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onDataSucess(List<BasePersonBean> ret) {
                // For example, 15 people become the first 10, while 7 are kept whole. subList
                // returns a view backed by the original list.
                if (ret.size() > 10) {
                    ret = ret.subList(0, 10);
                }
                loading = false;
                showLoadingPrompt();
                // A fresh bean is made on each success, and getItemBean returns it, so
                // renderView(0) picks up the new list.
                pageBean = new DetailPageBeanRecomPerson();
                pageBean.type = 1;
                pageBean.type1List = ret;
                adapter.renderView(0);
                if (extraDataListener!=null){
                    extraDataListener.onDataSucess(ret);
                }
            }

            @Override
            public void onBegin() {
                loading = true;
                showPromptContent();
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                showLoadingPrompt();
                setVisibility(GONE);
            }

            @Override
            public void onDataFailed(String error) {
                loading = false;
                showLoadingPrompt();
                ToastUtils.showToast(activity,error);
                setVisibility(GONE);
            }

            @Override
            public void onNetError() {
                loading = false;
                showLoadingPrompt();
                ToastUtils.showNetErrorToast(activity);
                setVisibility(GONE);
            }
        };

        // A null or empty relatedUserId selects random recommendations; otherwise related ones.
        // The model is created on the first load and reused after that.
        if (TextUtils.isEmpty(relatedUserId)) {
            if (model == null) model = new RecommendPersonModel(activity);
            model.getRecommPersonDataRandom(activity, 1, listener);
        } else {
            if (model == null) model = new RecommendPersonModel(activity);
            model.getRecommPersonRelated(activity, relatedUserId, 1, listener);
        }
    }

    public void setExtraDataListener(onDataResponseListener<List<BasePersonBean>> listener) {
        this.extraDataListener = listener;
    }

    public void setReleatedUserId(String relatedUserId) {
        this.relatedUserId = relatedUserId;
    }

    public String getReleatedUserId() {
        return relatedUserId;
    }

    /**
     * Null or empty lists are ignored, as are calls made before init. Unlike a network load, this
     * skips the ten-person cap and does not notify extraDataListener. It also clears loading,
     * which setData leaves unchanged.
     */
    public void setInitData(List<BasePersonBean> personBeans) {
        if(adapter!=null && personBeans !=null && personBeans.size()>0){
            loading = false;
            pageBean = new DetailPageBeanRecomPerson();
            pageBean.type = 1;
            pageBean.type1List = personBeans;
            adapter.renderView(0);
        }
    }

    public void setData(List<BasePersonBean> personBeans) {
        if(adapter!=null && personBeans !=null && personBeans.size()>0){
            pageBean = new DetailPageBeanRecomPerson();
            pageBean.type = 1;
            pageBean.type1List = personBeans;
            adapter.renderView(0);
        }
    }

    /** The follow buttons of the shown people follow their current state again. */
    public void refreshFollowState() {
        // Has no effect before init.
        if (adapter != null)
            adapter.refreshFollowState();
    }

    public void refreshData() {
        // Has no effect before init.
        if(adapter!=null)
            adapter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no people are shown (no bean, no list or an empty list) and no load is
        // already running. For example, resuming after setInitData with three people does not
        // reload.
        if (pageBean == null || pageBean.type1List == null || pageBean.type1List.size() == 0) {
            if (!loading) {
                loadRecommendations();
            }
        }
    }

}
