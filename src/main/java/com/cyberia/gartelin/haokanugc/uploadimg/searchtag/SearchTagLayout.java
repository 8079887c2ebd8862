/*
 * Shows topic suggestions while the user types a '#' word in a bound EditText, and records chosen
 * topics as tags. bindEditText must run first: its watcher scans back from the caret for a '#' and
 * calls search with the word after it, or with null to hide the list, as a touch release also
 * does. Each search builds a new SearchTaskV2 that is handed this view, whose addData, clearData
 * and releasePrompt overrides update the data list the adapter renders, and scrolling to the
 * bottom asks the task for the next page. insertTopic puts a picked name into the text and appends
 * an entry to atPersonList, which parseTags rebuilds from the text while keeping ids by tag text.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchtag;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.cyberia.gartelin.haokanugc.search.SearchTaskV2;
import unnamed.ItemFadeAnimator;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;

public class SearchTagLayout extends BaseCustomView implements ISearchLayout<SearchResultBean> {
    private Context context;
    private RecyclerView recyclerView;
    private SearchTagRecycleAdapter adapter;
    private LinearLayoutManager layoutManager;
    private EditText editText;
    /**
     * Swapped with this view: showLayout hides it and hideLayout shows it again, so once
     * bindEditText has set it only one of the two is visible after either call.
     */
    private CardView tabLayout;
    private SearchTaskV2 searchTask;

    /**
     * Same list object the adapter was built with, so it is changed in place and never reassigned;
     * the prompt footer and releasePrompt use its size to tell whether any results are showing.
     */
    private List<SearchResultBean> data;
    //  话题标签，  需要保存的数据只有 4 个  标签 开始 结束的位置  标签词 数字id
    private ArrayList<AtPersonKeyWordBean> atPersonList;

    /**
     * While true the text watcher returns at once, so edits made then neither start nor stop a
     * search and the list keeps its state.
     */
    private boolean abortChange;


    private static final int MAX_LENGTH = 35;

    public SearchTagLayout(Context context) {
        this(context, null);
    }

    public SearchTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.data = new ArrayList<>();
        atPersonList = new ArrayList<>();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cv_atpersonlayout, this, true);
        initPromptLayout(this.context, this, new PromptLayoutHelper.onPromptListener() {
            @Override  public void showFooterLoading() {
                if (adapter != null) {
                    adapter.setFooterLoading();
                }
            }
            @Override  public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }
            // True once at least one result is held.
            @Override public boolean isFooterPrompt() {
                return  data != null && data.size() > 0;
            }
            @Override  public void onPromptClick(int page) {
                // 显示View
                showPromptContent();
                // The task is read when the delay ends, since a touch or an edit in those 500 ms
                // may have replaced it or set it to null.
                postDelayed(new Runnable() {
                    @Override  public void run() {
                        if(searchTask != null){
                            searchTask.search(false);
                        }
                    }
                }, 500L);
            }
            @Override  public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.setFooterNoMore();
                }
            }
            @Override  public void showFooterError() {
                if (adapter != null) {
                    adapter.setFooterError();
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        adapter = new SearchTagRecycleAdapter(this.context, data, this);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads the next page only when scrolling has stopped, the list cannot scroll further
            // down and the current task reports more to load; it calls search(false) like the
            // retry path, while a new keyword starts with search(true).
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                //  滚动到底自动加载更多
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && searchTask != null && searchTask.canLoadingMore()
                        && !recyclerView.canScrollVertically(1)) {
                    searchTask.search(false);
                }
            }
            @Override  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void search(String text) {
        // A null keyword hides the list and drops the task, so the scroll and retry paths stop
        // loading; an empty keyword, from a lone '#', still runs a search.
        if (text == null) {
            hideLayout();
            searchTask = null;
        } else {
            // The background stays R.color.touming until addData receives a non-empty page and
            // switches it to R.color.bai.
            setBackgroundColor(context.getResources().getColor(R.color.touming));
            showLayout();
            adapter.setKeyWord(text);
            // Every call makes a fresh task for the keyword, and getSearchTask and insertTopic
            // read this one; the earlier task is no longer referenced here.
            searchTask = new SearchTaskV2(context, text, 2 ,this);
            searchTask.search(true);
        }
    }

    @Override  public void releasePrompt() {
        // With results on screen a loading prompt is shown; with none the whole layout is hidden.
        if (data != null && data.size() > 0) {
            showLoadingPrompt();
        } else {
            hideLayout();
        }
    }

    @Override  public void addData(List<SearchResultBean> newData) {
        // newData must not be null.
        if (newData.size() > 0) {
            setBackgroundColor(context.getResources().getColor(R.color.bai));
        }
        // The old size is the insert position: with 10 items and 5 new ones the adapter is told of
        // 5 items inserted at 10, while a first page into an empty list refreshes everything.
        int count = data.size();
        data.addAll(newData);

        if (count == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyContentItemRangeInserted(count, newData.size());
        }
    }

    @Override  public void clearData() {
        data.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The list is rebuilt from the current text by parseTags. A parsed tag keeps the id of an
     * entry with the same text added by insertTopic; other tags get an empty id.
     */
    public ArrayList<AtPersonKeyWordBean> getAtPersonList(){
        parseTags();
        return  atPersonList;
    }


    // 动态设置
    public void setAbortChange(boolean abort) {
        abortChange = abort;
    }

    public void hideLayout() {
        // The fade-out runs only when the list was visible, but the tab layout is shown in every
        // case.
        if (getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.view_fade_out);
            startAnimation(animation);
            setVisibility(View.GONE);
        }
        if(tabLayout != null){
            tabLayout.setVisibility(View.VISIBLE);
        }
    }


    public void insertTopic(SearchResultBean info) {
        hideLayout();
        // The text already holds the '#' before the keyword, so a leading '#' in the result name
        // is dropped to avoid doubling it.
        String targetName = info.targetName;
        if (targetName != null && targetName.indexOf("#") == 0) {
            targetName = targetName.substring(1);
        }
        // Needs a bound EditText and a live task. The keyword is read before the replace because
        // the replace fires the bound watcher, which calls search again and may replace or null
        // searchTask.
        String keyword = searchTask.getSearchKeyStr();
        // Takes the last match of the keyword at or before the caret. Example: "#ca" with the
        // caret at 3 matches at 1. Replacing 1..3 gives "#cat ", and the tag recorded spans 0..4,
        // the '#' included, with the name "#cat".
        int insertStart = editText.getText().toString().lastIndexOf(keyword, editText.getSelectionEnd());
        int insertEnd = insertStart + keyword.length();
        editText.getText().replace(insertStart, insertEnd, targetName + " ");
        AtPersonKeyWordBean tagInfo = new AtPersonKeyWordBean(insertStart - 1, insertStart+targetName.length(),"#" + targetName, String.valueOf(info.targetId));
        tagInfo.type = 1;
        // The id travels with the "#name" text: parseTags copies it onto the parsed tag with the
        // same text.
        atPersonList.add(tagInfo);
    }

    public void bindEditText(EditText editText, CardView tabLayout) {
        this.editText = editText;
        this.tabLayout = tabLayout;
        // Rebinding starts with no tags, so ids from an earlier field cannot attach to this one's
        // text.
        atPersonList.clear();
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override public void afterTextChanged(Editable editable) {
                if (abortChange) {
                    return;
                }
                // The caret is taken as the selection start; at 0, or -1 with no selection, the
                // keyword stays null and the list hides.
                int selectionEnd = editText.getSelectionStart();
                String keyword = null;

                if (selectionEnd > 1) {
                    int left = selectionEnd - 2;
                    char end = editable.charAt(selectionEnd - 1);
                    if (Character.isLetterOrDigit(end)) {
                        // Walks left over letters and digits to a '#'. Example: "hi #cat" with the
                        // caret at 7 sees 't', passes 'a' and 'c', meets '#' at 3 and searches
                        // "cat"; a space or other mark met first, or reaching the start, leaves
                        // null.
                        while (left >= 0) {
                            char cur = editable.charAt(left);
                            if (cur == '#') {
                                int start = -1, end2 = -1;
                                if (end == '#') {
                                    start = left + 1;
                                    end2 = selectionEnd - 1;
                                    if (start >= end2) {
                                        start = -1;
                                        end2 = -1;
                                    }
                                } else {
                                    start = left + 1;
                                    end2 = selectionEnd;
                                }
                                if (start < end2) {
                                    keyword = editable.toString().substring(start, end2);
                                }
                                break;
                            } else if (!Character.isLetterOrDigit(cur)) {
                                break;
                            }
                            left--;
                        }

                    } else if (end == '#') {
                        keyword = "";
                    }

                } else if (selectionEnd == 1) {
                    char end = editable.charAt(selectionEnd - 1);
                    if (end == '#') {
                        keyword = "";
                    }
                }
                // null hides the list; any string, even empty, starts a new task, once per text
                // change.
                search(keyword);
            }
        });
        this.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger in the field hides the list and drops the task; returning false
                // leaves the touch to the EditText, which still places the caret.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    search(null);
                }
                return false;
            }
        });
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return this.searchTask;
    }

    public void showLayout() {
        if(tabLayout != null){
            tabLayout.setVisibility(View.GONE);
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.view_fade_in);
            startAnimation(animation);
        }
    }

    @Override  public List<SearchResultBean> getData() {
        return this.data;
    }

    // 从输入框文本中解析出所有 #话题 标签
    public  ArrayList<AtPersonKeyWordBean> parseTags(){
        if (atPersonList == null) {
            atPersonList = new ArrayList<>();
        }
        if (editText == null) {
            return atPersonList;
        }
        // Ids are gathered by tag text before the list is cleared, so a tag keeps its id when its
        // position moves; with two entries of the same text the later id wins.
        HashMap<String, String> ids = new HashMap<>();
        for (AtPersonKeyWordBean tag : atPersonList) {
            if (!TextUtils.isEmpty(tag.userId)) {
                ids.put(tag.userName, tag.userId);
            }
        }
        atPersonList.clear();
        String str = editText.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return atPersonList;
        }
        // Each tag text is kept once, at its first place in the text.
        HashSet<String> hash = new HashSet<>();
        int strLength = str.length();
        for (int i = 0; i < strLength; i++) {
            char cur = str.charAt(i);
            // A tag runs from '#' to the next '#', a space character or the end of text; any other
            // non-letter, non-digit ends the scan with no tag. Example: "go #cat #dog!" gives
            // "#cat" at 3..7, but "#dog" is dropped because '!' follows it; a tag followed by a
            // line break is dropped the same way.
            if (cur == '#') {
                int end = i + 1;
                int tagStart = i;
                while (end < strLength) {
                    char inner = str.charAt(end);
                    // A letter or digit as the last character is included by moving end past it,
                    // so "#x" at the end of text spans to the full length.
                    boolean isLastLetter = (end == strLength - 1) && Character.isLetterOrDigit(inner);
                    if (inner == '#' || Character.isSpaceChar(inner) || isLastLetter) {
                        if (isLastLetter)
                            end = strLength;
                        // A lone '#' gives no tag, and tags over 15 characters, '#' included, are
                        // skipped.
                        if (end > (tagStart + 1)) {
                            String item = str.substring(tagStart, end);
                            if (item != null && item.length() <= 15) {
                                if (!hash.contains(item)) {
                                    AtPersonKeyWordBean tagInfo = new AtPersonKeyWordBean(tagStart, end,item, ids.containsKey(item) ? ids.get(item) : "");
                                    tagInfo.type = 1;
                                    atPersonList.add(tagInfo);
                                    hash.add(item);
                                }
                            }
                        }
                        // Stopping on a '#' steps i back one so the loop's increment lands on it
                        // and it starts the next tag: "#a#b" yields "#a" and "#b".
                        if (inner == '#') {
                            i = end - 1;
                        } else {
                            i = end;
                        }
                        break;
                    } else if (!Character.isLetterOrDigit(inner)) {
                        i = end;
                        break;
                    }
                    end++;
                }
            }
        }
        hash.clear();
        return atPersonList;
    }
}
