/*
 * Receives the outcome of one loadData request, and refresh holds that call's isclear value. Each
 * result handler first checks for a deferred refresh. If there is one, it drops its own outcome,
 * clears loading and posts the reload. Appended pages, and any load after a type-2 card was
 * removed, go straight to applyResults without that card. Other refreshes first look up accounts
 * through AccountsCallback, which decides the card. An empty response ends paging, and errors show
 * a toast.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.List;

import unnamed.ToastUtils;
import unnamed.LanguageUtil;

public class ResultCallback implements onDataResponseListener<List<BasePersonBean>> {
    public final EmptyResultPage page;
    public final boolean refresh;

    public ResultCallback(final EmptyResultPage page, final boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onBegin() {
        // Marks the page busy so that overlapping loads are refused. The full prompt appears only
        // while no cards are shown.
        EmptyResultPage.setLoading(page, true);
        if (EmptyResultPage.getBeans(page).size() == 0) {
            page.showPromptContent();
        }
    }

    @Override
    public void onDataSucess(final List<BasePersonBean> resultBeans) {
        // Checked here as well as in showResults so that a superseded refresh does not start an
        // account lookup.
        if (EmptyResultPage.getPendingRefresh(page) != null) {
            EmptyResultPage.setLoading(page, false);
            GarteLinApplication.mainHandler.post(EmptyResultPage.getPendingRefresh(page));
            EmptyResultPage.setPendingRefresh(page, null);
            return;
        }

        if (EmptyResultPage.isSinaCardRemoved(page) || !refresh) {
            EmptyResultPage.applyResults(page, resultBeans, false, refresh);
        } else {
            //使用刷新数据的时候才去拉sina列表，避免数据太频繁
            EmptyResultPage.getAccountModel(page).getAccounts(page.activity, new AccountsCallback(this, resultBeans));
        }
    }

    @Override
    public void onDataEmpty() {
        if (EmptyResultPage.getPendingRefresh(page) != null) {
            EmptyResultPage.setLoading(page, false);
            GarteLinApplication.mainHandler.post(EmptyResultPage.getPendingRefresh(page));
            EmptyResultPage.setPendingRefresh(page, null);
            return;
        }

        EmptyResultPage.setLoading(page, false);
        // With hasMore false, scrolling near the end loops the type-0 cards instead of requesting
        // more pages.
        EmptyResultPage.setHasMore(page, false);
        // The loading prompt from onBegin is replaced when no cards are displayed.
        if (EmptyResultPage.getBeans(page).size() == 0) {
            page.showPromptEmpty();
        }
    }

    @Override
    public void onDataFailed(String errmsg) {
        if (EmptyResultPage.getPendingRefresh(page) != null) {
            EmptyResultPage.setLoading(page, false);
            GarteLinApplication.mainHandler.post(EmptyResultPage.getPendingRefresh(page));
            EmptyResultPage.setPendingRefresh(page, null);
            return;
        }

        EmptyResultPage.setLoading(page, false);
        // The server's message is shown as it is, and the prompt is cleared even when no cards are
        // loaded.
        ToastUtils.showToast(page.activity, errmsg);
        page.clearPrompt();
    }

    @Override
    public void onNetError() {
        if (EmptyResultPage.getPendingRefresh(page) != null) {
            EmptyResultPage.setLoading(page, false);
            GarteLinApplication.mainHandler.post(EmptyResultPage.getPendingRefresh(page));
            EmptyResultPage.setPendingRefresh(page, null);
            return;
        }

        EmptyResultPage.setLoading(page, false);
        ToastUtils.showToast(page.activity, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
        // Unlike a failure, a network error leaves the empty prompt showing, which offers the
        // retry set up in setUp.
        page.showPromptEmpty();

    }
}
