/*
 * Shows a paged list of country codes fetched through CountryCodeSelectModel, and posts the tapped
 * entry through EventBus before the screen closes. onCreate wires the views first and then the
 * list; initRecyclerView starts the first load and adds a scroll listener that asks for the next
 * page when the user nears the end. The fields pageIndex, hasMore and loading are shared by the
 * scroll listener and the response callbacks: onBegin sets loading, the success, failure and
 * network-error callbacks clear it, and only a successful page advances pageIndex.
 */
package com.cyberia.gartelin.haokanugc.selectcountrycode;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.CountryCodeBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CountryCodeSelect;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.CountryCodeEvent;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import org.greenrobot.eventbus.EventBus;
import androidx.annotation.NonNull;

public class CountryCodeSelectActivity extends BaseActivity {
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private CountryCodeSelectAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * pageIndex is the next page to request and starts at 1; pageSize 300 is sent unchanged with
     * every request.
     */
    private int pageIndex = 1, pageSize = 300;
    private List<CountryCodeBean> countryCodes = new ArrayList<>();
    /**
     * hasMore stays false until a non-empty page arrives, so the scroll listener cannot page
     * before the first load succeeds; loading keeps a second request from starting while one is in
     * flight.
     */
    private boolean hasMore, loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_code_layout);
        initViews();
        initRecyclerView();
    }

    /**
     * The adapter and layout manager are created only when still null, so calling this again
     * reuses the existing instances.
     */
    private void initRecyclerView() {
        if (adapter == null) adapter = new CountryCodeSelectAdapter(this);
        if (layoutManager == null) layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // The loading layout is shown before the first request; onBegin shows it again once the
        // model starts the call.
        showLoadingLayout();
        loadCountryCodes();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling stops or a drag begins, not on every
                // onScrolled, and only while more pages are expected and no request is running.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) && hasMore && !loading) {
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Example: with 300 items loaded, last visible position 291 gives 301 > 300
                    // and loads the next page, while position 289 gives 299 and does not.
                    if (lastItemPosition + 10 > adapter.getItemCount()) {
                        loadCountryCodes();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setClickListener(new CountryCodeSelectAdapter.OnClickListener() {
            @Override
            public void onItemClick(CountryCodeBean countryCodeBean) {
                CountryCodeEvent countryCodeEvent = new CountryCodeEvent();
                countryCodeEvent.setCountryCode(countryCodeBean);
                // The chosen code is posted through EventBus as a CountryCodeEvent before the screen
                // closes, so whoever receives it gets the value before this activity is gone.
                EventBus.getDefault().post(countryCodeEvent);
                onBackPressed();
            }
        });
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.country_recycle);
        ivBack.setOnClickListener(backClickListener);
        ((TextView) findViewById(R.id.select_country)).
                setText(LanguageUtil.getString("selectCountry", R.string.selectCountry));
        // The prompt helper overlays loading, empty and error layouts on contentlayout; the footer
        // callbacks do nothing because isFooterPrompt reports that this list uses no footer
        // prompts.
        setPromptLayoutHelper(this, (ViewGroup) findViewById(R.id.contentlayout), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterError() {}

            @Override
            public void showFooterLoading() {}

            @Override
            public void hideFooter() {}

            @Override
            public boolean isFooterPrompt() { return false; }

            @Override
            public void onPromptClick(int status) {
                // A retry requests the same pageIndex again; it is unchanged because only a
                // successful page advances it.
                loadCountryCodes();
            }

            @Override
            public void showFooterNoMore() {}
        });
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * A new model is made for each request, and the model calls onBegin synchronously before it
     * sends the request, so loading is already true when this method returns.
     */
    private void loadCountryCodes() {
        CountryCodeSelectModel model = new CountryCodeSelectModel(this);
        model.getCountryCodeList(pageIndex, pageSize, new onDataResponseListener<ResponseBody_CountryCodeSelect>() {
            @Override
            public void onDataSucess(ResponseBody_CountryCodeSelect countryCodeSelect) {
                Logger.d("test", "onDataSucess");
                loading = false;
                dismissAllPromptLayout();
                // Loading is cleared and the prompts are dismissed before this check, so a result
                // that arrives after the activity is destroyed changes nothing in the adapter.
                if (isDestory()) return;
                // A missing body or list returns without touching hasMore or pageIndex, so the
                // same page is requested again on the next trigger.
                if (countryCodeSelect == null || countryCodeSelect.result == null) return;
                // An empty page ends paging; the model reports it as a success.
                hasMore = !countryCodeSelect.result.isEmpty();
                // The first successful page replaces the adapter contents, a later one is
                // appended; both advance pageIndex.
                if (pageIndex == 1) {
                    adapter.setList(countryCodeSelect.result);
                } else adapter.addList(countryCodeSelect.result);
                pageIndex++;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBegin() {
                loading = true;
                showLoadingLayout();
            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();
                Logger.d("test", "onDataEmpty");
                // The full-screen empty and error layouts are used only for the first page; when a
                // later page fails, the list already shown stays as it is.
                if (pageIndex == 1)
                    showNoContentLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                loading = false;
                dismissAllPromptLayout();
                Logger.d("test", "onDataFailed");
                if (pageIndex == 1)
                    showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                loading = false;
                dismissAllPromptLayout();
                Logger.d("test", "onNetError");
                if (pageIndex == 1)
                    showNetErrorLayout();
            }
        });

    }
}
