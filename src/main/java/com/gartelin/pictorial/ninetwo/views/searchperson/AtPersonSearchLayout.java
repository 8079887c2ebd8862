/*
 * Shows a popup list of people to mention while the user types in a bound EditText, and turns a
 * picked result into replaced text plus a tracked mention entry. bindInput attaches a TextWatcher
 * that reads the word after the nearest '@' before the cursor and passes it to search. search
 * shows this view, hides the bound CardView and starts a SearchTask, which reports back through
 * the SearchResultHost methods such as appendData and showEmptyPrompt. The scroll listener and the
 * prompt retry callback both ask the current task for more. onPersonSelected rewrites the typed
 * keyword and records the mention in atPersonList, which getAtPersonList prunes against the
 * current text; bindInput must run first, since editText and cardView are only set there.
 */
package com.gartelin.pictorial.ninetwo.views.searchperson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AtPersonAdapter;
import unnamed.SearchParams;
import unnamed.SearchResultHost;
import unnamed.SearchTask;
import unnamed.SearchTaskHandle;
import androidx.annotation.NonNull;

public class AtPersonSearchLayout extends BaseCustomView implements SearchResultHost<SearchResultBean> {
    public RecyclerView recyclerView;
    /**
     * Result rows; this same list is given to the adapter in the constructor, and clearData and
     * appendData change it in place, each followed by an adapter notify call.
     */
    public List<SearchResultBean> data = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public AtPersonAdapter adapter;

    public EditText editText;

    /**
     * Current search, null while no search is shown; replaced on every non-empty keyword and read
     * by the scroll listener, the retry callback and onPersonSelected.
     */
    public SearchTask searchTask;

    public Context context;

    public CardView cardView;

    /**
     * Mentions added by onPersonSelected; cleared on each bindInput and pruned by
     * filterAtPersonList.
     */
    public ArrayList<AtPersonKeyWordBean> atPersonList = new ArrayList<>();

    public boolean abortChange;

    public AtPersonSearchLayout(Context context) {
        this(context, null);
    }

    public AtPersonSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtPersonSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cv_atpersonlayout, this, true);
        // Callbacks the prompt helper uses to drive the adapter's footer states; hasData lets it
        // tell an empty result set from one that already has rows.
        initPromptHelper(this.context, this, new Base92Callbacks.Callback() {
            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.refresh();
                }
            }

            @Override
            public boolean hasData() {
                return data != null && data.size() > 0;
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showErrorPrompt();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showEmptyPrompt();
                }
            }

            @Override
            public void onRetry(int requestId) {
                hidePrompt();
                // searchTask is read when the runnable runs 500 ms later, so a search started or
                // cleared in between is honored and a null task is skipped.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchTask != null) {
                            searchTask.load(false);
                        }
                    }
                }, 500);
            }

            @Override
            public void showFooterNetError() {
                if (adapter != null) {
                    adapter.showNetErrorPrompt();
                }
            }
        });

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new AtPersonAdapter(AtPersonSearchLayout.this.context, data, AtPersonSearchLayout.this);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // State 0 is the idle scroll state: more is loaded only once scrolling stops with
                // the list unable to scroll further down and the task reporting more.
                if (newState == 0 && searchTask != null && searchTask.hasMore()
                        && !AtPersonSearchLayout.this.recyclerView.canScrollVertically(1)) {
                    searchTask.load(false);
                }
            }
        });
    }

    /**
     * On finger-up the popup closes and the task is dropped, because search treats a null key as
     * nothing to search; returning false leaves the touch to the EditText so it still places the
     * cursor.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                search(null, 0,0);
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindInput(EditText editText, CardView cardView) {
        this.editText = editText;
        this.cardView = cardView;
        atPersonList.clear();
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Key and bounds stay null and -1 unless an '@' word ends at the cursor, so any
                // other edit closes the popup.
                String searchKey = null;
                int charPosStart  = -1;
                int charPosEnd = -1;

                int charPos = AtPersonSearchLayout.this.editText.getSelectionStart();
                if (charPos >= 1) {
                    char c = editable.charAt(charPos - 1);
                    // An '@' right before the cursor gives an empty key, so search still keeps the
                    // popup hidden until a character follows it.
                    if (c == '@') {
                        charPosStart = charPosEnd = charPos;
                        searchKey = "";
                    } else {
                        if (!Character.isWhitespace(c)) {
                            // Walk left from the character before the last one; whitespace ends
                            // the word with no key. Example: "hi @bo" with cursor 6 finds '@' at
                            // 3, giving key "bo", start 4, end 6.
                            for (int i = (charPos - 2); i >= 0; --i) {
                                char ch = editable.charAt(i);
                                if (Character.isWhitespace(ch)) {
                                    break;
                                }
                                if (ch == '@') {
                                    searchKey = editable.toString().substring(i + 1, charPos);
                                    charPosStart = i + 1;
                                    charPosEnd = charPos;
                                    break;
                                }
                            }
                        }
                    }
                }

                search(searchKey, charPosStart, charPosEnd);
            }
        });

        editText.setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    public void search(String searchKey, int charPosStart, int charPosEnd) {
        // A null or empty key closes the popup and drops the task, so later scroll and retry
        // callbacks do nothing.
        if (searchKey == null || TextUtils.isEmpty(searchKey)) {
            hideSearchView();
            searchTask = null;
            return;
        }

        showSearchView();

        // The builder's keyword, not searchKey itself, is what the adapter and the new task
        // receive.
        SearchParams.Builder searchParamsBuilder = new SearchParams.Builder(searchKey, charPosStart, charPosEnd);
        adapter.setKeyword(searchParamsBuilder.keyword);
        searchTask = new SearchTask(context, searchParamsBuilder.keyword, 1, this);
        searchTask.load(true);
    }

    /**
     * Swaps the bound CardView out for this list; the fade-in plays only when the view was not
     * already visible, so repeated keystrokes do not restart it.
     */
    public void showSearchView() {
        if (cardView != null) {
            cardView.setVisibility(GONE);
        }

        if (getVisibility() != View.VISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.view_fade_in));
        }
    }

    /**
     * Fades out only when visible, then brings the CardView back.
     */
    public void hideSearchView() {
        if (getVisibility() == View.VISIBLE) {
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.view_fade_out));
            setVisibility(GONE);
        }

        if (cardView != null) {
            cardView.setVisibility(VISIBLE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void clearData() {
        data.clear();
        adapter.notifyDataSetChanged();
    }

    public void onPersonSelected(SearchResultBean targetSearchInfo) {
        hideSearchView();
        //把文本框中@后的搜索词替换为选中的名字
        String persnName = targetSearchInfo.targetName;
        String atString = searchTask.getKeyword();
        int dataSearchSelectionEnd = editText.getText().toString().lastIndexOf(atString, editText.getSelectionEnd());
        if (dataSearchSelectionEnd >=0 && atString.length() >=0) {
            editText.getText().replace(dataSearchSelectionEnd, dataSearchSelectionEnd + atString.length(), persnName + " ");
            AtPersonKeyWordBean bean = new AtPersonKeyWordBean(dataSearchSelectionEnd,
                    dataSearchSelectionEnd + persnName.length(), "@" + persnName,
                    targetSearchInfo.targetId);
            atPersonList.add(bean);
        }
    }

    public final ArrayList<AtPersonKeyWordBean> filterAtPersonList() {
        if (editText != null && atPersonList != null && atPersonList.size() != 0) {
            String strContent = editText.getText().toString();

            if (TextUtils.isEmpty(strContent)) {
                atPersonList.clear();
                return atPersonList;
            }

            HashSet<String> atPersonSet = new HashSet<>();
            ArrayList<AtPersonKeyWordBean> toRemove = new ArrayList<>();

            for(int i = 0; i < atPersonList.size(); ++i) {
                AtPersonKeyWordBean bean = atPersonList.get(i);
                if (atPersonSet.contains(bean.userName)) {
                    toRemove.add(bean);
                } else {
                    int index = strContent.indexOf(bean.userName);
                    if (index < 0) {
                        toRemove.add(bean);
                    } else {
                        bean.start = index;
                        bean.end = bean.start + bean.userName.length();
                        atPersonSet.add(bean.userName);
                    }
                }
            }

            // Removal waits until after the loop so the indexed walk over the list is not
            // disturbed.
            if (toRemove.size() > 0) {
                atPersonList.removeAll(toRemove);
            }

            atPersonSet.clear();
        }

        return atPersonList;
    }

    /**
     * Prunes first, so callers get entries whose positions match the text at call time.
     */
    public ArrayList<AtPersonKeyWordBean>  getAtPersonList() {
        filterAtPersonList();
        return atPersonList;
    }

    @Override
    public List getData() {
        return data;
    }

    @Override
    public SearchTaskHandle getSearchTask() {
        return searchTask;
    }

    @Override
    public void startSearch(String keyword) {

    }

    /**
     * With no rows at all the popup closes; with rows, the adapter shows its no-more footer
     * instead.
     */
    @Override
    public void showEmptyPrompt() {
        if(data == null || data.size() <= 0) {
            hideSearchView();
        } else {
            adapter.showEmptyPrompt();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void appendData(List<SearchResultBean> dataList) {
        // A non-empty batch switches the background to R.color.bai.
        if (dataList.size() > 0) {
            setBackgroundColor(context.getResources().getColor(R.color.bai));
        }
        int oldSize = data.size();
        data.addAll(dataList);
        // A first batch refreshes the whole list; later pages announce only the inserted range,
        // e.g. 20 rows plus 10 new ones gives an insert of 10 items at position 20.
        if (oldSize == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(oldSize, dataList.size());
        }
    }

    public void setAbortChange(boolean abort) {
        this.abortChange = abort;
    }
}
