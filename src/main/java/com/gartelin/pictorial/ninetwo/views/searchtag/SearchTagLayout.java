/*
 * Shows a popup of hashtag suggestions while the user types in a bound EditText, and keeps a list
 * of the tags found in the text. bindInput attaches a TextWatcher that, unless abortChange is set,
 * takes the letters and digits after the nearest '#' before the cursor and passes them to
 * startSearch. startSearch shows this view, hides the CardView and runs a SearchTask whose results
 * come back through appendData and showEmptyPrompt; scrolling to the bottom or a retry loads more
 * from the same task. onTagSelected rewrites the typed word with the picked tag, and extractTags
 * rebuilds atTagList from the text, carrying over ids of tags picked earlier. bindInput must run
 * before onTagSelected, which uses the bound EditText.
 */
package com.gartelin.pictorial.ninetwo.views.searchtag;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.SearchResultHost;
import unnamed.SearchTagAdapter;
import unnamed.SearchTask;
import unnamed.SearchTaskHandle;
import androidx.annotation.NonNull;

public class SearchTagLayout extends BaseCustomView implements SearchResultHost<SearchResultBean> {
    public RecyclerView recyclerView;
    public List<SearchResultBean> data = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public SearchTagAdapter adapter;

    public EditText editText;

    public SearchTask searchTask;

    public Context context;

    public CardView cardView;

    /**
     * Tags stored as AtPersonKeyWordBean entries of type 1; onTagSelected appends to it and
     * extractTags rebuilds it.
     */
    public ArrayList<AtPersonKeyWordBean> atTagList = new ArrayList<>();

    public static final int MAX_TAG_LENGTH = 35;

    public boolean abortChange; //为true时文本变化不触发请求搜索列表

    public SearchTagLayout(Context context) {
        this(context, null);
    }

    public SearchTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cv_atpersonlayout, this, true);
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
                // searchTask is read when the runnable runs 500 ms later, so a task cleared in
                // between is skipped.
                postDelayed(() -> {
                    if (searchTask != null) {
                        searchTask.load(false);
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

        adapter = new SearchTagAdapter(SearchTagLayout.this.context, data, SearchTagLayout.this);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has come to rest (state 0) at the bottom and the
                // task reports more.
                if (newState == 0 && searchTask != null && searchTask.hasMore()
                        && !SearchTagLayout.this.recyclerView.canScrollVertically(1)) {
                    searchTask.load(false);
                }
            }
        });
    }

    /**
     * Finger-up closes the popup and drops the task; returning false lets the EditText still
     * handle the touch.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                startSearch(null);
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindInput(EditText editText, CardView cardView) {
        this.editText = editText;
        this.cardView = cardView;
        atTagList.clear();
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Returns before reading the cursor, so the popup and task keep their state
                // through such edits.
                if (abortChange) {
                    return;
                }

                String searchKey = null;
                int posEnd = -1;
                int charPos = SearchTagLayout.this.editText.getSelectionStart();
                // Two or more characters before the cursor: one to inspect and room for a '#'
                // before it; a single character is handled in the branch below.
                if (charPos > 1) {
                    char c = editable.charAt(charPos - 1);
                    // Cursor after a letter or digit: scan left over letters and digits to a '#';
                    // any other character ends the scan with no key. Example: "go #cat" with
                    // cursor 7 finds '#' at 3 and gives key "cat" from 4 to 7.
                    if (Character.isLetterOrDigit(c)) {
                        for (int i = charPos - 2; i >= 0; i--) {
                            char ch = editable.charAt(i);
                            if (ch == '#') {
                                int posStart;
                                if (c == '#') {
                                    posStart = i + 1;
                                    if (posStart < charPos - 1) {
                                        posEnd = charPos - 1;
                                    } else {
                                        posEnd = posStart = -1;
                                    }
                                } else {
                                    posStart = i + 1;
                                    posEnd = charPos;
                                }

                                if (posStart < posEnd) {
                                    searchKey = editable.toString().substring(posStart, posEnd);
                                }

                                break;
                            }

                            if (!Character.isLetterOrDigit(ch)) {
                                break;
                            }
                        }
                    } else if (c == '#') {
                        // A '#' right before the cursor gives an empty key; unlike null,
                        // startSearch treats it as a search and opens the popup.
                        searchKey = "";
                    }
                } else if (charPos == 1) {
                    char c = editable.charAt(charPos - 1);
                    if (c == '#') { //输入框第一个输入'#'
                        searchKey = "";
                    }
                }

                // Null, from any edit that does not end in a tag word, closes the popup.
                startSearch(searchKey);
            }
        });

        editText.setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    /**
     * Swaps the CardView out for this list; the fade-in plays only when the view was not already
     * visible.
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

    /**
     * Strips one leading '#' from the picked name, since the '#' typed by the user stays in the
     * text, then replaces the keyword nearest before the cursor with the tag and a space. Example:
     * "go #ca" with cursor 6 and name "#cat" gives "go #cat " and an entry "#cat" from 4 to 7
     * holding the id as a string.
     */
    public void onTagSelected(SearchResultBean tagInfo) {
        hideSearchView();
        //把文本框中#后的搜索词替换为选中的标签
        String tagName = tagInfo.targetName;
        if (tagName != null && tagName.indexOf("#") == 0) {
            tagName = tagName.substring(1);
        }
        String atString = searchTask.getKeyword();
        int dataSearchSelectionEnd = editText.getText().toString().lastIndexOf(atString, editText.getSelectionEnd());
        editText.getText().replace(dataSearchSelectionEnd, dataSearchSelectionEnd + atString.length(),
                tagName + " ");
        AtPersonKeyWordBean atPersonKeyWordBean = new AtPersonKeyWordBean(dataSearchSelectionEnd,
                 dataSearchSelectionEnd + tagName.length(), "#" + tagName,
                String.valueOf(tagInfo.targetId));
        // Type 1 marks the entry as a tag; extractTags sets the same on the entries it rebuilds.
        atPersonKeyWordBean.type = 1;
        atTagList.add(atPersonKeyWordBean);
    }

    //从文本中提取以#开头、由字母或数字组成的标签
    public ArrayList<AtPersonKeyWordBean> extractTags() {
        if (atTagList == null) {
            atTagList = new ArrayList<>();
        }

        if (editText == null) {
            return atTagList;
        }

        // The list is rebuilt from the text alone. Entries added by onTagSelected are replaced
        // here; a rebuilt entry keeps the id of a replaced one with the same text, else it is empty.
        HashMap<String, String> ids = new HashMap<>();
        for (AtPersonKeyWordBean tag : atTagList) {
            if (!TextUtils.isEmpty(tag.userId)) {
                ids.put(tag.userName, tag.userId);
            }
        }
        atTagList.clear();

        String strContent = editText.getText().toString();
        if (TextUtils.isEmpty(strContent)) {
            return atTagList;
        }

        // Each tag text is added once; a repeat later in the text is skipped.
        HashSet<String> tagSet = new HashSet<>();
        int len = strContent.length();
        for(int i = 0; i < len; ++i) {
            char c = strContent.charAt(i);
            // From each '#', j walks over letters and digits. The tag is valid if it ends at
            // another '#', at a space character, or at a letter or digit that is the last
            // character, in which case j is set to the length so the substring includes it; any
            // other character ends the walk with no tag.
            if (c == '#') {
                boolean valid = false;
                int j = i + 1;
                for (; j < len; ++j) {
                    c = strContent.charAt(j);
                    boolean allowAdd = false;
                    if (j == len - 1 && Character.isLetterOrDigit(c)) {
                        allowAdd = true;
                    }

                    if (c == '#' || Character.isSpaceChar(c) || allowAdd) {
                        valid = true;
                        if (allowAdd) {
                            j = len;
                        }
                        break;
                    }

                    if (!Character.isLetterOrDigit(c)) {
                        break;
                    }
                }

                // j > i + 1 rejects a '#' with nothing after it, as in "##"; the 15-character cap
                // counts the '#'.
                if (valid && j > i + 1) {
                    String text = strContent.substring(i, j);
                    if (text.length() <= 15 && !tagSet.contains(text)) {
                        AtPersonKeyWordBean bean = new AtPersonKeyWordBean(i, j, text, ids.containsKey(text) ? ids.get(text) : "");
                        bean.type = 1;
                        atTagList.add(bean);
                        tagSet.add(text);
                    }
                }

                // When the walk stopped on a '#', i becomes j - 1 so the loop's ++i lands on that
                // '#' and it can open the next tag; otherwise i = j skips the end character.
                // Example: "#ab #cd#e" yields "#ab" 0 to 3, "#cd" 4 to 7 and "#e" 7 to 9.
                if (c == '#') {
                    i = j - 1;
                } else {
                    i = j;
                }
            }
        }

        tagSet.clear();

        return atTagList;
    }

    /**
     * Rebuilds atTagList from the current text before returning it, so entries match current
     * positions.
     */
    public ArrayList<AtPersonKeyWordBean>  getAtPersonList() {
        extractTags();
        return atTagList;
    }

    @Override
    public List<SearchResultBean> getData() {
        return data;
    }

    @Override
    public SearchTaskHandle getSearchTask() {
        return searchTask;
    }

    @Override
    public void showEmptyPrompt() {
        // With no rows at all the popup closes; with rows, the adapter shows its no-more footer
        // instead.
        if(data == null || data.size() <= 0) {
            hideSearchView();
        } else {
            adapter.showEmptyPrompt();
        }
    }

    public void setAbortChange(boolean abort) {
        this.abortChange = abort;
    }

    @Override
    public void startSearch(String keyword) {
        // Only null closes the popup; an empty keyword still starts a search, which is how a bare
        // '#' opens the list.
        if (keyword == null) {
            hideSearchView();
            searchTask = null;
            return;
        }

        // The background stays R.color.touming until appendData gets a non-empty batch and
        // switches it to R.color.bai.
        setBackgroundColor(context.getResources().getColor(R.color.touming));
        showSearchView();
        adapter.setKeyword(keyword);
        searchTask = new SearchTask(context, keyword, 2, this);
        searchTask.load(true);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void appendData(List<SearchResultBean> dataList) {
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
}
