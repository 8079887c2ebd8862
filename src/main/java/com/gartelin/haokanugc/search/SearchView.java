/*
 * Hosts a search screen made of a text field, four tab labels and a four-page ViewPager, where
 * each page shows results for one search category. Text changes flow from the EditText through
 * search() to whichever page is held in mResultView. Paging swaps that field by pausing the old
 * page and resuming the one found by its tag. Tab clicks and swipes both end in changeTabYou,
 * which keeps the selected label and the input hint in step with the page. init must run after
 * construction because it looks up every child view and wires the listeners; the pager adapter
 * first supplies mResultView when it builds page 0.
 */
package com.gartelin.haokanugc.search;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

public class SearchView extends BaseCustomView implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private SearchView_VPAdapter mVpAdapter;
    private ViewPagerIndicaterLineView mVpIndicater;
    private BaseActivity mActivity;
    private ISearchLayout mResultView;
    private View mTvSearchAll, mTvSearchImg, mTvAccount, mTvTag, mIvClear;
    private EditText mEditText;
    /**
     * Index of the page last reported by onPageSelected; it stays 0 until a page change happens.
     */
    private int mCurrentPos;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the layout is inflated here; child views are looked up in init, so no view field is
        // usable until init runs.
        LayoutInflater.from(context).inflate(R.layout.cv_searchview, this, true);
    }

    public void init(BaseActivity context) {
        mActivity = context;
        mTvSearchAll = findViewById(R.id.searchall);
        mTvSearchAll.setOnClickListener(this);
        mTvSearchImg = findViewById(R.id.searchimg);
        mTvSearchImg.setOnClickListener(this);
        mTvAccount = findViewById(R.id.account);
        mTvAccount.setOnClickListener(this);
        mTvTag = findViewById(R.id.tag);
        mTvTag.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every page attached, so findViewWithTag in
        // onPageSelected can find whichever page is selected.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);

        mVpAdapter = new SearchView_VPAdapter(mActivity, this);
        mViewPager.setAdapter(mVpAdapter);

        mVpIndicater = (ViewPagerIndicaterLineView) findViewById(R.id.vpindicater);
        // Four indicator points, matching the four tabs and the adapter's page count.
        mVpIndicater.setCount(4);
        mVpIndicater.setSelectPoint(0, 0);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mIvClear = findViewById(R.id.iv_edit_clear);
        mIvClear.setOnClickListener(this);

        mEditText = findViewById(R.id.searchperson_et);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the search on the current result page, including the clear
                // done by the clear icon.
                search(mEditText.getText().toString());
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput();
                }
            }
        });

        // Posted to the main handler so the keyboard is requested on a later pass rather than
        // inside init itself.
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        });

        // Marks the first tab selected and sets its hint, matching the pager's initial page 0.
        changeTabYou(0);
    }

    public String getSearchStr() {
        return mEditText.getText().toString();
    }

    public void setResultView(ISearchLayout resultView) {
        mResultView = resultView;
    }

    /**
     * Forwards the query to the current result page and shows the clear icon only while the text
     * is non-empty; mResultView must already be set when text changes.
     */
    private void search(String searchStr) {
        mResultView.search(searchStr);

        mIvClear.setVisibility(TextUtils.isEmpty(searchStr) ? GONE : VISIBLE);
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // showSoftInput acts on the focused view, so focus is requested first.
            mEditText.requestFocus();
            imm.showSoftInput(mEditText, 0);
        }
    }

    /**
     * Returns what the input method manager reports, or false when that service is unavailable.
     */
    public boolean hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            return imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Returns early for clicks that CommonUtil.isQuickClick flags, so those clicks neither
        // switch tabs nor clear or cancel.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.searchall:
                // Tab clicks set the label state directly and then scroll with animation; when the
                // page actually changes, onPageSelected runs changeTabYou again and swaps the
                // result page.
                changeTabYou(0);
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.searchimg:
                changeTabYou(1);
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.account:
                changeTabYou(2);
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.tag:
                changeTabYou(3);
                mViewPager.setCurrentItem(3, true);
                break;
            case R.id.iv_edit_clear:
                mEditText.setText("");
                break;
            // Hides the keyboard before leaving through onBackPress.
            case R.id.tv_cancel: {
                hideSoftInput();
                onBackPress();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPageName comes from BaseCustomView, and the start and end events are paired across
        // onResume and onPause.
        UmengMaiDianManager.onPageStart(mPageName);
        // The result page may not exist yet, hence the null check.
        if (null != mResultView) {
            mResultView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
        if (null != mResultView) {
            mResultView.onPause();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the fractional scroll position so the indicator line follows the swipe; for
        // example, position 1 with offset 0.5 sits halfway to the third tab.
        mVpIndicater.setSelectPoint(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPos = position;
        changeTabYou(position);
        // Pauses the outgoing result page, then looks up the new one by the tag the adapter gave
        // it (for example "tag_2" for page 2) and resumes it; if no page is found, mResultView is
        // left null.
        if (null != mResultView) {
            mResultView.onPause();
        }
        mResultView = (ISearchLayout) mViewPager.findViewWithTag(mVpAdapter.getItemTag(mCurrentPos));
        if (null != mResultView) {
            mResultView.onResume();
        }
    }

    /**
     * Selects exactly one of the four labels and sets the matching hint; any index other than 0, 1
     * or 2 falls to the tag tab.
     */
    private void changeTabYou(int index) {
        if (index == 0) {
            mTvSearchAll.setSelected(true);
            mTvSearchImg.setSelected(false);
            mTvAccount.setSelected(false);
            mTvTag.setSelected(false);
            mEditText.setHint("搜索");
        } else if (index == 1) {
            mTvSearchAll.setSelected(false);
            mTvSearchImg.setSelected(true);
            mTvAccount.setSelected(false);
            mTvTag.setSelected(false);
            mEditText.setHint("搜索图片");
        } else if (index == 2) {
            mTvSearchAll.setSelected(false);
            mTvSearchImg.setSelected(false);
            mTvAccount.setSelected(true);
            mTvTag.setSelected(false);
            mEditText.setHint("搜索账户");
        } else {
            mTvSearchAll.setSelected(false);
            mTvSearchImg.setSelected(false);
            mTvAccount.setSelected(false);
            mTvTag.setSelected(true);
            mEditText.setHint("搜索话题标签");
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Programmatic tab switches reuse onClick, so they are also subject to the quick-click check.
     */
    public void searchTag() {
        onClick(mTvTag);
    }

    public void searchAccount() {
        onClick(mTvAccount);
    }

}
