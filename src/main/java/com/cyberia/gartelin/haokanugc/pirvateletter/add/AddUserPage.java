/*
 * A page for choosing a user to start a private conversation with. Typing in the search field runs
 * an account search, and its results fill a RecyclerView through AddUserAdapter. Picking a result
 * opens a conversation view in the same container, and this page then removes itself. attach must
 * be called with the activity before anything else, because it wires the views, prompt helper and
 * adapter that the search, data and keyboard methods use. The persons list is shared by reference
 * with the adapter, so addData and clearData follow each change with an adapter notification.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.add;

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

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountTask;

public class AddUserPage extends BaseCustomView implements ISearchLayout<BasePersonBean>, View.OnClickListener {

    /**
     * Set only in attach. It is null until then, so the search and keyboard methods must not run
     * earlier.
     */
    private BaseActivity activity;
    private SearchAccountTask searchTask;
    /**
     * Result list handed to the adapter by reference in attach. It is never replaced, only
     * appended to and cleared.
     */
    private ArrayList<BasePersonBean> persons = new ArrayList<>();
    private AddUserAdapter adapter;
    private EditText searchInput;
    private View clearButton;
    private TextView promptView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView loadingTitle;

    public AddUserPage(Context context) {
        this(context, null);
    }

    public AddUserPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddUserPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only inflates the layout into this view. Child views are looked up later, in attach.
        LayoutInflater.from(context).inflate(R.layout.cv_addletterpage, this, true);
    }

    @Override
    public void search(String keyword) {
        // A new task replaces the current one only when the keyword differs. For example, a
        // text-change event that still reads "ab" while the task searches "ab" starts nothing. A
        // new task always starts with search(true), while paging and retry call search(false) on
        // the existing task.
        if (searchTask == null || !searchTask.getSearchKeyStr().equals(keyword)) {
            searchTask = new SearchAccountTask(activity, keyword, this);
            searchTask.search(true);
        }
    }

    @Override
    public void addData(List<BasePersonBean> data) {
        int oldSize = persons.size();
        persons.addAll(data);
        // Once items exist, only the appended range is reported. For example, 20 existing plus 20
        // new items gives an insert at position 20 with count 20. From an empty list, the whole
        // data set is refreshed instead.
        if (oldSize == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyContentItemRangeInserted(oldSize, data.size());
        }
    }

    @Override
    public void clearData() {
        // Skips the refresh when the list is already empty.
        if (persons.size() > 0) {
            persons.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<BasePersonBean> getData() {
        return persons;
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return searchTask;
    }

    public boolean hideKeyboard() {
        // Returns whether the keyboard was actually hidden, and false when no input manager is
        // available.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        return false;
    }

    public void attach(BaseActivity activity) {
        this.activity = activity;

        // The footer callbacks act only once the adapter exists. isFooterPrompt is true whenever
        // at least one person is listed.
        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.setFooterLoading();
                }
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                return persons != null && persons.size() > 0;
            }

            @Override
            public void onPromptClick(int pageIndex) {
                // Retry shows the content area, then after 500 ms asks the current task for more.
                // If no task has started yet, nothing is retried.
                showPromptContent();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchTask != null) {
                            searchTask.search(false);
                        }
                    }
                }, 500L);
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.setFooterError();
                }
            }
        });

        ((TextView) findViewById(R.id.title)).setText(LanguageUtil.getString("chooseFriend", R.string.chooseFriend));
        // The empty-result view and the loading view from this layout are handed to the prompt
        // helper in place of its own, each with localized text.
        TextView empty = findViewById(R.id.layout_nocontent);
        promptHelper.replaceLayout(4, empty);
        empty.setText(LanguageUtil.getString("notFoundAccount", R.string.notFoundAccount));
        View loading = findViewById(R.id.layout_loading);
        loadingTitle = loading.findViewById(R.id.tv_loadingtitle);
        loadingTitle.setText(LanguageUtil.getString("searching", R.string.searching));
        promptHelper.replaceLayout(1, loading);

        findViewById(R.id.btn_exit).setOnClickListener(this);
        searchInput = findViewById(R.id.searchperson_et);

        clearButton = findViewById(R.id.iv_clear);
        promptView = findViewById(R.id.tv_searchpromp);
        promptView.setText(LanguageUtil.getString("searchUser", R.string.searchUser));
        // Every edit searches with the full current text. The clear button is shown only while
        // there is text, and the search hint only while the field is empty.
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = searchInput.getText().toString();
                search(keyword);
                if (TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    promptView.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    promptView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
            }
        });
        clearButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Item animations are disabled, so pages appended by addData appear without animating.
        recyclerView.setItemAnimator(null);
        adapter = new AddUserAdapter(activity, persons, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 列表开始滚动时自动收起键盘
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The keyboard is hidden only when there are results to scroll. It is posted
                    // to the main handler so it runs after the current scroll callback returns.
                    if (persons.size() > 0) {
                        GarteLinApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideKeyboard();
                            }
                        });
                    }
                }
                // 滚动时加载更多用户
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (searchTask != null && searchTask.mHasMoreData) {
                        // Prefetch margin of 10 rows. With 40 persons, last visible position 30
                        // gives 30 + 10 >= 40 and requests the next page, while position 29 does
                        // not. This applies only while the task reports mHasMoreData.
                        boolean loadMore = layoutManager.findLastVisibleItemPosition() + 10 >= persons.size();
                        if (loadMore) {
                            searchTask.search(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showPromptContent() {
        super.showPromptContent();
    }

    /**
     * Binds a new conversation view to the chosen user and puts it in this page's place. On a
     * later main-thread turn, after replaceInContainer has returned, this page is dropped from the
     * container's view list and view tree, then destroyed.
     */
    public void openChat(BasePersonBean user) {
        PrivateLetterDetailView detailView = new PrivateLetterDetailView(activity);
        detailView.bindUser(activity, user.userId, user.userName, user.userUrl);
        replaceInContainer(detailView);
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseViewContainer container = getContainer();
                container.getBaseViews().remove(AddUserPage.this);
                container.removeView(AddUserPage.this);
                destroy();
            }
        });
    }

    /** The exit button: closes the keyboard and leaves the page, as back does. */
    private void confirmSelection() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        onBackPressed();
    }

    /**
     * Focuses the search field first so the soft keyboard attaches to it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            searchInput.requestFocus();
            imm.showSoftInput(searchInput, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks are ignored.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_clear:
                // Emptying the text fires afterTextChanged, which searches with an empty keyword
                // and shows the hint again.
                searchInput.setText("");
                break;
            case R.id.btn_exit:
                confirmSelection();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume with no results and no task starts an empty-keyword search. Later resumes
        // keep the existing results and task.
        if (persons.size() == 0 && searchTask == null) {
            search("");
        }
    }
}
