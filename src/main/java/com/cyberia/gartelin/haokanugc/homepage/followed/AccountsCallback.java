/*
 * Handles the account-list response that ResultCallback requests after a refresh, and decides from
 * it whether the type-2 card goes into the page. It holds the ResultCallback, for its page and
 * refresh flag, and the cards already fetched. It passes both to EmptyResultPage.applyResults once
 * the lookup ends. Only a successful response can turn the card off. Empty, failed and
 * network-error outcomes all pass addSina true, so the fetched cards are still shown whatever
 * happens to the lookup.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;

import com.cyberia.gartelin.haokanugc.bean.AccountBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Accounts;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.List;

public class AccountsCallback implements onDataResponseListener<ResponseBody_Accounts> {
    public final ResultCallback resultCallback;
    public final List resultBeans;

    public AccountsCallback(final ResultCallback resultCallback, final List resultBeans) {
        this.resultCallback = resultCallback;
        this.resultBeans = resultBeans;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onDataSucess(ResponseBody_Accounts t) {
        resultCallback.page.showLoadingPrompt();
        boolean hasSinaCard = false;
        if (t != null && t.getList() != null && t.getList().size() > 0) {
            List<AccountBean> accounts = t.getList();
            for (int i = 0; i < accounts.size(); i++) {
                AccountBean account = accounts.get(i);
                if (account.accountType != 5) {
                    continue;
                }
                // Only the first account with accountType 5 decides. For example, [type 3, type 5
                // with flag 1] gives hasSinaCard true, so addSina is false. If no type-5 account
                // is found, or the list is null or empty, addSina is true.
                hasSinaCard = (account.flag == 1);
                break;
            }
        }
        EmptyResultPage.applyResults(resultCallback.page, resultBeans, !hasSinaCard, resultCallback.refresh);
    }

    @Override
    public void onDataEmpty() {
        EmptyResultPage.applyResults(resultCallback.page, resultBeans, true, resultCallback.refresh);
    }

    @Override
    public void onDataFailed(String errmsg) {
        EmptyResultPage.applyResults(resultCallback.page, resultBeans, true, resultCallback.refresh);
    }

    @Override
    public void onNetError() {
        EmptyResultPage.applyResults(resultCallback.page, resultBeans, true, resultCallback.refresh);
    }
}
