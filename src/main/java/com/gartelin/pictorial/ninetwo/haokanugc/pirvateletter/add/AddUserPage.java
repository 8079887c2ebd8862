/*
 * Lets the user pick a person to start a private conversation with. Text typed into the search
 * field is passed to search, which starts a new UserSearchTask only when the keyword changes.
 * Loaded pages are appended to results, the list handed to the UserAdapter, with a matching
 * adapter notification. attachToActivity must run before the page is shown, because it stores the
 * activity and wires every view, listener and the adapter that the other methods use. Scrolling
 * near the end requests further pages. openConversation opens a detail view for the chosen person
 * and then removes this page from its container.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.add;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.SearchTask;
import unnamed.SearchableList;
import unnamed.UserAdapter;
import unnamed.UserSearchTask;

public class AddUserPage extends BaseCustomView implements SearchableList<BasePersonBean>, View.OnClickListener {
    public RecyclerView recyclerView;
    public EditText searchEdit;
    public View clearButton;

    /**
     * Null until the first search; it is replaced by a new task whenever the keyword changes, and
     * retry and scroll paging both call execute(false) on whichever task is current.
     */
    public UserSearchTask searchTask;
    public UserAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Pages are appended here by onDataLoaded and emptied by clearData; each mutation is followed
     * by an adapter notification so the RecyclerView stays in step with the list.
     */
    public ArrayList<BasePersonBean> results = new ArrayList<>();

    /**
     * Set only by attachToActivity; showKeyboard, hideKeyboard and search dereference or pass it,
     * so calling them earlier would meet a null activity.
     */
    public Base92Activity activity;
    public TextView loadingTitle;

    public AddUserPage(Context context) {
        this(context, null);
    }

    public AddUserPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates the layout into this view; no view lookups happen here, so every view field
     * stays null until attachToActivity.
     */
    public AddUserPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_addletterpage, this, true);
    }

    public void attachToActivity(Base92Activity activity) {
        this.activity = activity;
        // The callbacks forward footer states to the adapter with null checks, because the adapter
        // is only created further down in this method.
        initPromptHelper(activity, this, new Base92Callbacks.Callback() {
            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.refresh();
                }
            }

            @Override
            public boolean hasData() {
                return results != null && results.size() > 0;
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.loadMore();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showEmpty();
                }
            }

            @Override
            public void onRetry(int type) {
                // Hides the prompt, waits 500 ms, then reruns the current task with false, the
                // same argument scroll paging uses, instead of starting a fresh search.
                hidePrompt();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchTask != null) {
                            searchTask.execute(false);
                        }
                    }
                }, 500);
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showError();
                }
            }
        });
        TextView tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText(LanguageUtil.getString("chooseFriend", R.string.chooseFriend));
        TextView nocontentTv = findViewById(R.id.layout_nocontent);
        // The no-content view is registered with the prompt helper under STATE_NO_CONTENT, and its
        // localized text is set right after.
        promptHelper.showPrompt(Base92Callbacks.STATE_NO_CONTENT, nocontentTv);
        nocontentTv.setText(LanguageUtil.getString("notFoundAccount", R.string.notFoundAccount));
        View layoutLoading = findViewById(R.id.layout_loading);
        // The title is looked up inside the loading layout, not the page, so it must be read after
        // that layout is found.
        loadingTitle = layoutLoading.findViewById(R.id.tv_loadingtitle);
        loadingTitle.setText(LanguageUtil.getString("searching", R.string.searching));
        promptHelper.showPrompt(Base92Callbacks.STATE_LOADING, layoutLoading);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        searchEdit = findViewById(R.id.searchperson_et);
        clearButton = findViewById(R.id.iv_edit_clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs search, including clearing the field, which searches the empty
                // keyword; search itself ignores a keyword equal to the current task's.
                String keyWord = searchEdit.getText().toString();

                search(keyWord);

                // The clear button is shown only while the field holds text, so clearing it
                // through the button hides the button again.
                if (TextUtils.isEmpty(keyWord)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With no item animator, appended pages and full refreshes appear without change
        // animations.
        recyclerView.setItemAnimator(null);
        adapter = new UserAdapter(activity, results, this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                // Hides the keyboard once the user starts dragging a list that has rows; posting
                // it runs the hide after the scroll callback returns.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && results.size() > 0) {
                    MainHandlerHolder.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideKeyboard();
                        }
                    });
                }

                // Load the next page when the last visible item is within 10 of the end
                if ((scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == RecyclerView.SCROLL_STATE_DRAGGING) &&
                        searchTask != null && searchTask.canLoadMore()) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Example: with 30 results and last visible position 20, 20 + 10 >= 30 and the
                    // next page loads; at position 19, 29 < 30 and nothing happens.
                    boolean needsAutoPageTurn = lastVisibleItemPosition + 10 >= results.size();

                    if (needsAutoPageTurn) {
                        searchTask.execute(false);
                    }
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();

        // Only a first show with no task and no results starts the default empty-keyword search;
        // later shows keep what was already loaded.
        if (results.size() == 0 && searchTask == null) {
            search("");
        }
    }

    public void openConversation(BasePersonBean bean) {
        PageFactory factory = new PageFactory();
        PrivateLetterDetailView privateLetterDetailView = factory.createDetailView(activity);
        privateLetterDetailView.bindUser(activity, bean.userId, bean.userName, bean.userUrl);
        pushView(privateLetterDetailView);

        // Removal is posted so it runs after pushView returns. The page is dropped from the
        // container's base view list and its view tree, then closed, so the container no longer
        // holds it once the conversation is open.
        MainHandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                BaseViewContainer container = getContainer();
                container.getBaseViews().remove(AddUserPage.this);
                container.removeView(AddUserPage.this);
                AddUserPage.this.onClose();
            }
        });
    }

    @Override
    public void clearData() {
        // An already empty list skips the adapter notification.
        if (results.size() > 0) {
            results.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because the input method shows its keyboard for the view
            // that has focus.
            searchEdit.requestFocus();
            imm.showSoftInput(searchEdit, 0);
        }
    }

    public boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Returns whatever the input method manager reports, or false when the service is
            // unavailable.
            return imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void hidePrompt() {
        super.hidePrompt();
    }

    @Override
    public List<BasePersonBean> getData() {
        return results;
    }

    @Override
    public SearchTask getSearchTask() {
        return searchTask;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored before any dispatch by view id.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_edit_clear:
                // Setting empty text goes through the TextWatcher, which searches the empty
                // keyword and hides the clear button.
                searchEdit.setText("");
                break;
            case R.id.back:
            case R.id.tv_back:
                onBack();
                break;
        }
    }

    @Override
    public void search(final String keyWord) {
        // A new task is built only when there is none or the keyword differs by String.equals.
        // Example: "ab" followed by "ab" does nothing, while "ab" followed by "abc" replaces the
        // task.
        if (searchTask == null || !searchTask.getKeyword().equals(keyWord)) {
            searchTask = new UserSearchTask(activity, keyWord, this);
            // A new keyword runs with true, while paging and retry call execute(false) on an
            // existing task.
            searchTask.execute(true);
        }
    }

    @Override
    public void onDataLoaded(List<BasePersonBean> moreData) {
        // Example: with 0 rows before, the whole list is refreshed; with 20 rows and 10 new ones,
        // notifyItemsAdded(20, 10) reports only the appended range.
        int size = results.size();
        results.addAll(moreData);
        if (size == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemsAdded(size, moreData.size());
        }
    }
}
