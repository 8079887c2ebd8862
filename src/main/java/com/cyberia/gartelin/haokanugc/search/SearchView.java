/*
 * Provides a search screen: a text box above a three-page ViewPager for pictures, accounts and
 * tags, with a line indicator under the tabs. bindActivity must run before the view is used,
 * because it registers with EventBus, looks up the child views, wires the listeners and adapter,
 * and stores the activity that the keyboard methods need. Each edit forwards the keyword to the
 * page currently held in resultView, and that page also gets the host's pause, resume and destroy
 * calls. Page changes swap resultView. A cancel click or a history-cleared event hides the
 * keyboard, pauses and destroys the view, then notifies cancelListener.
 */
package com.cyberia.gartelin.haokanugc.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.cyberia.gartelin.haokanugc.main.MainActivity;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.LanguageUtil;
import unnamed.ClickUtils;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.event.EventClearSearchHistorySuccess;
import org.greenrobot.eventbus.Subscribe;

public class SearchView extends BaseCustomView implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Shown only while the search text is non-empty, so the user can clear it.
     */
    private View clearView;
    private TextView searchAllTab;
    private TextView searchPicTab;
    private TextView accountTab;
    private TextView tagTab;
    private EditText searchEditText;
    private ViewPager viewPager;
    private ViewPagerIndicaterLineView indicatorLine;
    private SearchView_VPAdapter pagerAdapter;//viewPager的适配器
    /**
     * Index of the selected page, from 0 to 2, in the same order as selectTab.
     */
    private int currentPage;
    private BaseActivity activity;
    private CancelListener cancelListener;
    /**
     * Page that receives keywords and lifecycle calls; it can be null until a page is found, so
     * every use is null-checked.
     */
    private ISearchLayout resultView;


    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true adds the layout's children to this view; they are
        // looked up later, in bindActivity.
        LayoutInflater.from(context).inflate(R.layout.cv_searchview, this, true);

    }

    /**
     * Runs after every edit, clearing included: typing "a" calls search("a") and shows the clear
     * button, while emptying the box calls search("") and hides it.
     */
    private void applyKeyword(String text) {
        if (resultView != null) {
            resultView.search(text);
        }
        if (clearView != null) {
            clearView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : VISIBLE);
        }
    }

    /**
     * Changes only the tab highlight and the hint, not the pager page. searchAllTab is never
     * highlighted here, and an index outside 0 to 2 changes nothing.
     */
    private void selectTab(int index) {
        if (index == 0) {
            searchPicTab.setSelected(true);
            accountTab.setSelected(false);
            tagTab.setSelected(false);
            searchEditText.setHint(LanguageUtil.getString("searchPicture", R.string.searchPicture));
        } else if (index == 1) {
            searchPicTab.setSelected(false);
            accountTab.setSelected(true);
            tagTab.setSelected(false);
            searchEditText.setHint(LanguageUtil.getString("searchUser", R.string.searchUser));
        } else if (index == 2) {
            searchPicTab.setSelected(false);
            accountTab.setSelected(false);
            tagTab.setSelected(true);
            searchEditText.setHint(LanguageUtil.getString("searchTopicTag", R.string.searchTopicTag));
        }
    }

    /**
     * The keyboard is hidden first, while the edit text still has its window token; the page is
     * then paused before onDestory unregisters from EventBus and destroys it. The view receives no
     * more events until bindActivity registers it again.
     */
    private void resetSearch() {
        hideKeyboard();
        onPause();
        onDestory();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
        if (resultView != null) {
            resultView.destroy();
        }

    }

    /**
     * Delivered on the main thread. Any history-cleared event tears the view down like cancel
     * does, and cancelListener is notified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearHistory(EventClearSearchHistorySuccess event) {
        resetSearch();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    /**
     * Returns true only when the input method manager reports that it hid the keyboard. It needs
     * bindActivity first, because activity and searchEditText are set there.
     */
    public boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            boolean hide = imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            return hide;
        } else {
            return false;
        }

    }

    public void bindActivity(BaseActivity activity) {
        this.activity = activity;
        // The check keeps a repeated bindActivity from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        searchAllTab = findViewById(R.id.searchall);
        searchAllTab.setOnClickListener(this);
        searchAllTab.setText(LanguageUtil.getString("sumtotalSearch", R.string.sumtotalSearch));
        searchPicTab = findViewById(R.id.searchimg);
        searchPicTab.setOnClickListener(this);
        searchPicTab.setText(LanguageUtil.getString("searchPagePic", R.string.searchPagePic));
        accountTab = findViewById(R.id.account);
        accountTab.setOnClickListener(this);
        accountTab.setText(LanguageUtil.getString("searchPageUser", R.string.searchPageUser));
        tagTab = findViewById(R.id.tag);
        tagTab.setOnClickListener(this);
        tagTab.setText(LanguageUtil.getString("searchpageTag", R.string.searchpageTag));

        viewPager = findViewById(R.id.viewpager);
        // A limit of 3 keeps all three pages alive, so findViewWithTag can reach any of them and
        // their results survive page swaps.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new SearchView_VPAdapter(this.activity, this);
        viewPager.setAdapter(pagerAdapter);
        indicatorLine = findViewById(R.id.vpindicater);
        // Three slots match the three pages. The line starts at slot 0, and onPageScrolled moves
        // it as the pager animates to page 1.
        indicatorLine.setCount(3);
        indicatorLine.setPosition(0, 0);

        findViewById(R.id.cancel).setOnClickListener(this);
        clearView = findViewById(R.id.clear);
        clearView.setOnClickListener(this);

        searchEditText = findViewById(R.id.searchperson_et);
        searchEditText.setHint(LanguageUtil.getString("searchUser", R.string.searchUser));
        // Only afterTextChanged is used, so the clear button's setText("") also reaches
        // applyKeyword.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchView.this.applyKeyword(searchEditText.getText().toString());
            }
        });
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard();
                }
            }
        });
        // Posting defers the keyboard request until the current main-thread work has finished, so
        // focus is requested once the view setup is done.
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        });
        // Start on the account tab (index 1), matching the searchUser hint set above.
        // The adapter makes the page the pager starts on the resultView when it builds it.
        currentPage = 1;
        selectTab(currentPage);
        // When this changes the page, the pager calls onPageSelected, which picks up the matching
        // resultView.
        viewPager.setCurrentItem(currentPage, true);


    }

    public String getSearchStr() {
        return searchEditText.getText().toString();
    }

    /**
     * Goes through onClick, so the fast-click guard applies and a call made right after another
     * click can be dropped.
     */
    public void selectAccountTab() {
        onClick(accountTab);
    }

    public void selectTagTab() {
        onClick(tagTab);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            searchEditText.requestFocus();
            imm.showSoftInput(searchEditText, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d("FindStoryFragment", "onAttachedToWindow SearchView 111");
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils.isFastClick flags are ignored before any action is taken.
        if (ClickUtils.isFastClick(view)) return;
        switch (view.getId()) {
            case R.id.cancel:
                resetSearch();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.clear:
                // The text watcher then runs applyKeyword with an empty string, which hides this
                // button.
                searchEditText.setText("");
                break;
            // The "all" tab and the picture tab both lead to page 0.
            case R.id.searchall:
            case R.id.searchimg:
                selectTab(0);
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.account:
                selectTab(1);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.tag:
                selectTab(2);
                viewPager.setCurrentItem(2, true);
                break;
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("FindStoryFragment", "onDetachedFromWindow SearchView 111");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator follows the drag fraction: position 1 with offset 0.5 puts the line
        // halfway between the second and third slots.
        indicatorLine.setPosition(position, positionOffset);

    }

    @Override
    public void onPageSelected(int position) {
        // The previous page is paused before the new one is looked up by the tag the adapter gives
        // its position. If no view carries that tag, resultView becomes null and keywords go
        // nowhere until a page is set again.
        currentPage = position;
        selectTab(position);
        if (resultView != null) {
            resultView.onPause();
        }
        resultView = viewPager.findViewWithTag(pagerAdapter.getItemTag(currentPage));
        if (resultView != null) {
            resultView.onResume();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (resultView != null) {
            resultView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("FindStoryFragment", "onResume SearchView 111");
        // Status-bar and navigation-bar colours are reset and applied only when the host is
        // MainActivity.
        if (activity instanceof MainActivity) {
            ImmersionBar.with(activity).reset().statusBarColor(R.color.bai).navigationBarColor(R.color.bai)
                    .statusBarDarkFont(true, 0.2f)
                    .navigationBarDarkIcon(true, 0.2f)
                    .fitsSystemWindows(true)
                    .init();
        }
        if (resultView != null) {
            resultView.onResume();
        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Replaces the target page without pausing the one it replaces.
     */
    public void setResultView(ISearchLayout resultView) {
        this.resultView = resultView;
    }

    /**
     * Called after the teardown in resetSearch, both for a cancel click and for a history-cleared
     * event.
     */
    public interface CancelListener {
        void onCancel();
    }
}
