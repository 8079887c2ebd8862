/*
 * Shows a swipeable ViewPager of person cards and fetches them one page at a time. loadData starts
 * an EmptyResultModel request, and ResultCallback (plus AccountsCallback on refreshes) returns the
 * result through applyResults into showResults. The shared state is beans, loading, pageNum,
 * hasMore, pendingRefresh and sinaCardRemoved. The callbacks reach it through the static
 * accessors. setUp must run before anything else, because it creates the adapter, the pager and
 * accountModel and registers for EventBus events. After each change to beans, the adapter is
 * rebuilt over the same list and the current item is restored.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.accountbind.AccountModel;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import unnamed.PageTransformers;
import com.cyberia.gartelin.event.EventRefreshEmptyCardData;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.DensityUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 关注为空时展示的用户卡片页
 */
public class EmptyResultPage extends BaseCustomView {
    private EmptyResult_VPAdapter adapter;
    private ViewPager viewPager;
    /**
     * The same list instance is handed to every adapter and is only changed in place, so the
     * adapter and this page always see the same cards.
     */
    private List<BasePersonBean> beans = new ArrayList<>();
    /**
     * Set true by ResultCallback.onBegin and cleared when a response is handled. While it is true,
     * loadData and refresh do nothing and refresh events are deferred into pendingRefresh.
     */
    private boolean loading;
    /**
     * Cleared only by ResultCallback.onDataEmpty, and set true again by a clearing load or by any
     * successful page.
     */
    private boolean hasMore = true;
    /**
     * The next page number to request. It goes up by one on each successful showResults and goes
     * back to 1 on a clearing load.
     */
    private int pageNum = 1;
    public BaseActivity activity;

    /**
     * Becomes true once the user removes a type-2 card, and nothing here resets it. After that,
     * refreshes skip the account lookup and never add the card again.
     */
    private boolean sinaCardRemoved = false;

    public EmptyResultPage(@NonNull Context context) {
        this(context, null);
    }

    public EmptyResultPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyResultPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_homepage_emptypage, this, true);

    }

    public String trackViewId = "17";

    /**
     * The registration check keeps a repeated setUp from registering the page twice.
     */
    public void setUp(BaseActivity activity) {
        this.activity = activity;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        accountModel = new AccountModel(activity);

        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public boolean isFooterPrompt() {
                // The footer-style prompt is used only while cards are shown. An empty page gets
                // the full prompt instead.
                return beans != null && beans.size() > 0;
            }

            @Override
            public void showFooterLoading() {
            }

            @Override
            public void hideFooter() {
            }

            @Override
            public void onPromptClick(int retryCount) {
                showPromptContent();
                //触发自动重试
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry appends the current page rather than clearing, so pageNum and
                        // hasMore keep their values.
                        loadData(false);
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {
            }

            @Override
            public void showFooterError() {
            }
        });
        TextView welcomeUseGartelin = (TextView) findViewById(R.id.welcome_use_gartelin);
        welcomeUseGartelin.setText(LanguageUtil.getString("welcomeUseGartelin", R.string.welcomeUseGartelin));

        TextView followSeePosts = (TextView) findViewById(R.id.followSeePosts);
        followSeePosts.setText(LanguageUtil.getString("subscribeSeePosts", R.string.subscribeSeePosts));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(2);
        resetViewPagerField(viewPager);
        viewPager.setPageMargin(DensityUtils.dpToPx(activity, 1));
        viewPager.setPageTransformer(false, new PageTransformers.CardTransformer());
        adapter = new EmptyResult_VPAdapter(activity, this, beans);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Prefetch starts when the selected page is within 10 of the end. For example,
                // with 25 cards, selecting page 16 gives 26 > 25, so a load starts. Once hasMore
                // is false, the list is extended by appending copies of every type-0 card, and
                // type-1 and type-2 cards are not repeated.
                if (!loading && page + 10 > beans.size()) {
                    if (hasMore) {
                        loadData(false);
                    } else {
                        // The position is read first because ViewPager.setAdapter resets the
                        // current item, and it is restored without animation afterwards.
                        int currentitem = viewPager.getCurrentItem();
                        List<BasePersonBean> copy = new ArrayList<>();
                        for (int i = 0; i < beans.size(); i++) {
                            BasePersonBean b = beans.get(i);
                            if (b.type == 0) {
                                copy.add(b);
                            }
                        }
                        beans.addAll(copy);
                        adapter.notifyDataSetChanged();
                        adapter = new EmptyResult_VPAdapter(EmptyResultPage.this.activity, EmptyResultPage.this, beans);
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(currentitem, false);
                    }
                }
                // A tracking log is sent on every page selection, whether or not loading starts.
                new EventTrackLogBuilder().viewId(trackViewId).action("13").sendLog();


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * This call does not set loading itself; ResultCallback.onBegin does. A new model is made for
     * each call, and isclear travels in ResultCallback as its refresh flag.
     */
    public void loadData(final boolean isclear) {
        if (loading) {
            return;
        }

        if (isclear) {
            pageNum = 1;
            hasMore = true;
        }

        EmptyResultModel resultModel = new EmptyResultModel(activity);
        resultModel.getResult(pageNum, new ResultCallback(this, isclear));
    }

    /**
     * Both arguments are ignored, and the call behaves exactly like a refresh event.
     */
    public void refreshCards(List<BasePersonBean> beans, boolean isWeibo) {
        onEventRefreshCardData(new EventRefreshEmptyCardData());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike the event handler, a refresh asked for during a load is dropped here, not deferred.
     */
    public void refresh() {
        if (loading) {
            return;
        }
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshCardData(EventRefreshEmptyCardData msg) {
        if (loading) {
            // Only the latest deferred reload is kept. Whichever response handler runs next throws
            // away its own result and posts this runnable instead.
            pendingRefresh = new Runnable() {
                @Override
                public void run() {
                    loadData(true);
                }
            };
        } else {
            pendingRefresh = null;
            loadData(true);
        }
    }

    //防止刷新请求被掐断
    private Runnable pendingRefresh;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange msg) {
        String uid = msg.mAuthorId;
        boolean isFollow = msg.mIsFollowAdd;
        // Every card with this userId is updated. msg.mAuthorId must not be null.
        for (int i = 0; i < beans.size(); i++) {
            BasePersonBean b = beans.get(i);
            if (uid.equals(b.userId)) {
                if (isFollow) {
                    b.isFollowed = 1;
                } else {
                    b.isFollowed = 0;
                }
            }
        }
        // The flags are changed in place, so the adapter is asked to redraw follow state instead
        // of being rebuilt.
        adapter.refreshFollows();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here on resume, and only while there are no cards and no request
        // is running.
        if (beans.size() == 0 && !loading) {
            loadData(true);
        }
    }

    public void removeBean(BasePersonBean b) {

        // With zero or one card, a removal always ends in a full reload. For type 0, the server is
        // told first and the reload follows whatever the outcome. For type 2, sinaCardRemoved is
        // set before reloading so the card is not inserted again.
        if(beans.size() <= 1) {//bean个数为1时，删除bean相当于刷新数据
            beans.remove(b);
            adapter.notifyDataSetChanged();
            if(b.type == 0) { //移除关注卡片时，告诉服务器
                new HomePage_FollowModel(activity).delteUnlickPicPerson("2", b.userId, new onDataResponseListener<Object>() {
                    @Override
                    public void onBegin() {
                        showPromptContent();
                    }
                    @Override
                    public void onDataSucess(Object o) {
                        loadData(true);
                    }
                    @Override
                    public void onDataEmpty() {
                        loadData(true);
                    }
                    @Override
                    public void onDataFailed(String errmsg) {
                        loadData(true);
                    }
                    @Override
                    public void onNetError() {
                        loadData(true);
                    }
                });
            } else if(b.type == 2) {
                sinaCardRemoved = true;
                loadData(true);
            } else {
                loadData(true);
            }
        } else {
            // Cards not in the list are ignored. List.remove removes only the first equal entry,
            // so a card copied by looping keeps its later copies.
            if (beans.indexOf(b) >= 0) {
                beans.remove(b);
                adapter.notifyDataSetChanged();
                int page = viewPager.getCurrentItem();
                adapter = new EmptyResult_VPAdapter(activity, this, beans);
                viewPager.setAdapter(adapter);
                // If the last card was removed, the pager steps back one. For example, 5 cards
                // with page 4 shown: after removal the size is 4, page 4 equals the size, so item
                // 3 is shown.
                if (page == beans.size()) {
                    viewPager.setCurrentItem(page - 1);
                } else {
                    viewPager.setCurrentItem(page);
                }

                // Removing a type-0 card also reports it through unLikePerson and sends a tracking
                // log with that user id.
                if (b.type == 0) {
                    HomePage_FollowModel followModel = new HomePage_FollowModel(getContext());
                    followModel.unLikePerson(b.userId);
                    new EventTrackLogBuilder()
                            .viewId(trackViewId)
                            .action("12")
                            .toUserId(b.userId)
                            .sendLog();
                } else if(b.type == 2) {
                    sinaCardRemoved = true;
                }

            }
        }
    }

    /**
     * Only the first type-1 card is removed, using removeBean and its rules.
     */
    public void removeAdCard() {
        BasePersonBean targetBean = null;
        for (int i = 0; i < beans.size(); i++) {
            BasePersonBean bean = beans.get(i);
            if (bean.type == 1) {
                targetBean = beans.get(i);
                break;
            }
        }
        if (targetBean != null) {
            removeBean(targetBean);
        }
    }

    /**
     * Does nothing on the last card.
     */
    public void scrollToNext() {
        int currentitem = viewPager.getCurrentItem();
        if (currentitem < beans.size() - 1) {
            viewPager.setCurrentItem(currentitem + 1, true);
        }
    }

    private void showResults(final List<BasePersonBean> resultBeans, final boolean addSina, final boolean clear) {
        // A deferred refresh wins over these results. They are dropped, loading is cleared so that
        // loadData can run, and the reload is posted to the main handler.
        if (pendingRefresh != null) {
            loading = false;
            GarteLinApplication.mainHandler.post(pendingRefresh);
            pendingRefresh = null;
            return;
        }
        pageNum++;
        showLoadingPrompt();
        this.loading = false;
        hasMore = true;

        //如果是刷新，要作下特殊处理, clear==true的时候，就是「刷新」的设定
        if (clear) {
            // On a refresh, the type-2 card is put into resultBeans itself, so the caller's list
            // must be mutable. With 5 results it goes to index 3, the fourth card. With 2 results
            // it is appended at index 2.
            if(addSina && !sinaCardRemoved) {
                BasePersonBean sinaCard = new BasePersonBean();
                sinaCard.type = 2;
                if (resultBeans.size() > 3) {//从0开始，添加在第四位，刚刚好
                    resultBeans.add(3, sinaCard);
                } else {
                    resultBeans.add(sinaCard);
                }
            }
            beans.clear();
        }

        int currentItem = viewPager.getCurrentItem();
        beans.addAll(resultBeans);
        adapter.notifyDataSetChanged();

        // A refresh returns to the first card. An appended page keeps the position captured before
        // addAll.
        if(clear) {
            adapter = new EmptyResult_VPAdapter(activity, this, beans);
            viewPager.setAdapter(adapter);

            viewPager.setCurrentItem(0);
        } else {
            adapter = new EmptyResult_VPAdapter(activity, this, beans);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentItem, false);
        }
        Logger.log("zhangsan", "EmptyResultPage onDatasucess");
}

    /**
     * These static accessors are the only way ResultCallback and AccountsCallback read and change
     * this page's private state. Each setter returns the value it was given.
     */
    public static List getBeans(EmptyResultPage page) {
        return page.beans;
    }

    public static boolean isLoading(EmptyResultPage page) {
        return page.loading;
    }

    public static boolean setLoading(EmptyResultPage page, boolean loading) {
        page.loading = loading;
        return loading;
    }

    public static boolean getHasMore(EmptyResultPage page) {
        return page.hasMore;
    }

    public static boolean setHasMore(EmptyResultPage page, boolean hasMore) {
        page.hasMore = hasMore;
        return hasMore;
    }

    public static ViewPager getViewPager(EmptyResultPage page) {
        return page.viewPager;
    }

    public static EmptyResult_VPAdapter getPagerAdapter(EmptyResultPage page) {
        return page.adapter;
    }

    public static EmptyResult_VPAdapter setPagerAdapter(EmptyResultPage page, EmptyResult_VPAdapter adapter) {
        page.adapter = adapter;
        return adapter;
    }

    public static Runnable getPendingRefresh(EmptyResultPage page) {
        return page.pendingRefresh;
    }

    public static Runnable setPendingRefresh(EmptyResultPage page, Runnable pendingRefresh) {
        page.pendingRefresh = pendingRefresh;
        return pendingRefresh;
    }

    public static boolean isSinaCardRemoved(EmptyResultPage page) {
        return page.sinaCardRemoved;
    }

    /**
     * The callbacks enter showResults only through this method.
     */
    public static void applyResults(EmptyResultPage page, List resultBeans, boolean addSina, boolean clear) {
        page.showResults(resultBeans, addSina, clear);
    }

    public static AccountModel getAccountModel(EmptyResultPage page) {
        return page.accountModel;
    }

    /**
     * Sets ViewPager's declared field "n0" to 0 by reflection. Any exception is swallowed, so
     * setUp goes on if the field is missing.
     */
    public static void resetViewPagerField(ViewPager viewPager){
        try {
            Field mDecorChildCountField = ViewPager.class.getDeclaredField("n0");
            mDecorChildCountField.setAccessible(true);
            mDecorChildCountField.set(viewPager,0);
        }catch (Exception e){
        }
    }

    /**
     * Created in setUp. ResultCallback uses it for the account lookup that happens on refreshes.
     */
    private AccountModel accountModel;
}
