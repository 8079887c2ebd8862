/*
 * Shows topic suggestions under an EditText while the user types a word after a CODE_C marker, and
 * tracks which topics the text contains. A watcher on the field takes the word between the last
 * marker and the cursor and calls search, which hides the layout for a null key or starts a
 * SearchTaskV2 that fills mData through addData. The adapter draws mData and sends taps to
 * onItemClick, which puts the chosen topic into the text and records its id. setEditTextView must
 * come first, since typing, parsing and item clicks all use mEditText.
 */
package com.gartelin.haokanugc.uploadimg.searchtag;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.search.SearchTaskV2;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SearchTagLayout extends BaseCustomView implements ISearchLayout<SearchModelV2.ResultBean> {

    private static final int CODE_C = 35;

    private EditText mEditText;

    private Context mContext;
    private SearchTagRecycleAdapter mAdapter;
    /**
     * Shared with the adapter as the same list, so changes here show after a notify call.
     */
    private List<SearchModelV2.ResultBean> mData = new ArrayList<>();
    private LinearLayoutManager mManager;
    private RecyclerView mRecyclerView;

    /**
     * Task for the current key, replaced on each search and set to null on hiding; paging, retry
     * and onItemClick read it.
     */
    private SearchTaskV2 mSearchTask;

    // #话题
    private ArrayList<AtPersonKeyWord> mSearchTopicList = new ArrayList<>();

    public SearchTagLayout(Context context) {
        this(context, null);
    }

    public SearchTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 解析并返回当前输入框中的话题列表
    public ArrayList<AtPersonKeyWord> getAtPersonList(){
        generalTopicList();
        return mSearchTopicList;
    }

    // 从输入框的文本中重新解析出所有 #话题
    public ArrayList<AtPersonKeyWord> generalTopicList() {
        if (mSearchTopicList == null){
            mSearchTopicList = new ArrayList<>();
        }
        if (mEditText == null){
            return mSearchTopicList;
        }
        // The same list object is reused and cleared, so a list returned earlier changes on the
        // next parse. Ids of topics picked from the suggestions are kept by topic text.
        HashMap<String, String> ids = new HashMap<>();
        for (AtPersonKeyWord word : mSearchTopicList) {
            if (!TextUtils.isEmpty(word.userId)) {
                ids.put(word.userName, word.userId);
            }
        }
        mSearchTopicList.clear();
        String text = mEditText.getText().toString();
        if (TextUtils.isEmpty(text)){
            return mSearchTopicList;
        }

        // 查找所有 #标签
        HashSet<String> saves = new HashSet<>();
        int length = text.length();
        char currChar;
        // Each marker starts a candidate running to the next marker, a space character, or the
        // text's end; only letters and digits, CJK characters included, may appear in between.
        // E.g. for marker+ab cd the topic is marker+ab with start 0 and end 3.
        for (int i = 0; i < length; i++) {
            currChar = text.charAt(i);
            if (currChar == CODE_C) {
                int startIndex = i + 1;
                int endIndex = startIndex;
                for (; endIndex < length; endIndex++) {
                    currChar = text.charAt(endIndex);
                    // The last character closes a topic itself when it is a letter or digit, and
                    // endIndex moves to length so the substring includes it: marker+ab as the
                    // whole text gives start 0, end 3.
                    boolean isLastStringNeedAdd = endIndex == length - 1 && Character.isLetterOrDigit(currChar);
                    if (currChar == CODE_C
                            || Character.isSpaceChar(currChar)
                            || isLastStringNeedAdd) {
                        if (isLastStringNeedAdd) {
                            endIndex = length;
                        }
                        // A marker followed at once by a space or another marker yields no topic.
                        if (endIndex > startIndex) {
                            String topic = text.substring(i, endIndex);
                            // Topics longer than 15 characters, marker included, are skipped, and
                            // a repeated topic is kept only at its first place.
                            if (topic != null && topic.length() <= 15 && !saves.contains(topic)) {
                                // A topic picked earlier keeps its id through the map built above;
                                // any other topic gets an empty id.
                                AtPersonKeyWord keyWord = new AtPersonKeyWord(i, endIndex, topic, ids.containsKey(topic) ? ids.get(topic) : "");
                                keyWord.type = 1;
                                mSearchTopicList.add(keyWord);
                                saves.add(topic);
                            }
                        }
                        // Stopping at a marker sets i so the outer increment lands on it, letting
                        // it start the next topic; otherwise scanning resumes after the
                        // terminator.
                        if (currChar == CODE_C) {
                            i = endIndex - 1;
                        } else {
                            i = endIndex;
                        }
                        break;
                    } else if (!Character.isLetterOrDigit(currChar)) {
                        // 遇到其它字符，当前话题无效
                        i = endIndex;
                        break;
                    }
                }
            }
        }
        saves.clear();
        return mSearchTopicList;
    }

    public void setEditTextView(final EditText editText) {
        mEditText = editText;
        mSearchTopicList.clear();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // After every edit the key comes from the text before the cursor; a non-null key shows
            // suggestions and null hides them, so leaving a topic closes the list.
            @Override
            public void afterTextChanged(Editable editable) {
                String searchKey = null;
                int selectionStart = mEditText.getSelectionStart();
                // With the cursor past at least two characters, a letter or digit before it walks
                // back to the nearest marker and takes the word between; e.g. marker+ab with the
                // cursor at 3 gives key ab. Meeting any other non-alphanumeric character first
                // gives no key.
                if (selectionStart > 1) {
                    // 获取当前输入的字符
                    int lastCharIndex = selectionStart - 1;
                    char lastChar = editable.charAt(lastCharIndex);
                    // 判读是否数字或字母
                    if (Character.isLetterOrDigit(lastChar)) {
                        // 向前遍历
                        for (int i = selectionStart - 2; i >= 0; i--) {
                            char charI = editable.charAt(i);
                            if (charI == CODE_C) {
                                // 判读当前输入的字符是否#号
                                int startIndex = -1;
                                int endIndex = -1;
                                if (lastChar == CODE_C) {
                                    if (i + 1 < lastCharIndex) {
                                        startIndex = i + 1;
                                        endIndex = lastCharIndex;
                                    }
                                } else {
                                    startIndex = i + 1;
                                    endIndex = lastCharIndex + 1;
                                }

                                if (startIndex < endIndex) {
                                    searchKey = editable.toString().substring(startIndex, endIndex);
                                }
                                break;
                            } else if (!Character.isLetterOrDigit(charI)) {
                                break;
                            }
                        }
                    } else {
                        // 判读当前输入的字符是否#号，是的话以空关键字搜索
                        if (lastChar == CODE_C) {
                            // A marker just before the cursor opens the list with an empty key,
                            // before any word is typed.
                            searchKey = "";
                        }
                    }
                } else if (selectionStart == 1) {
                    // When the cursor sits after the first character, only a marker there triggers
                    // a search, with an empty key.
                    char lastChar = editable.charAt(selectionStart - 1);
                    // 判读当前输入的字符是否#号，是的话以空关键字搜索
                    if (lastChar == CODE_C) {
                        searchKey = "";
                    }
                }

                search(searchKey);
            }
        });
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the field hides the suggestions; returning false leaves the touch to
                // the EditText, which still moves the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    search(null);
                }
                return false;
            }
        });
    }

    // key = null 代表不显示搜索框
    @Override
    public void search(String key) {
        // Hiding drops the task too, so scroll paging and prompt retries find nothing to run.
        if (key == null) {
            gone();
            mSearchTask = null;
        } else {
            setBackgroundColor(mContext.getResources().getColor(R.color.touming));
            visible();
            mAdapter.setKeyWord(key);

            // search(true) is used for a new key, while retry and paging call search(false) on the
            // same task.
            mSearchTask = new SearchTaskV2(mContext, key, 2, this);
            mSearchTask.search(true);
        }
    }

    /**
     * Inflates the layout into itself, routes the prompt helper's loading, retry and footer states
     * to the adapter, then sets up the list with paging on scroll.
     */
    public SearchTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.cv_atpersonlayout, this, true);
        setPromptLayoutHelper(mContext, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int from) {
                //加载中。。
                showLoadingLayout();
                // Retry shows loading and re-runs the current task after 500 ms; if the layout was
                // hidden meanwhile the task is null and nothing runs.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchTask != null) {
                            mSearchTask.search(false);
                        }
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                return mData != null && mData.size() > 0;
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null) {
                    mAdapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null) {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null) {
                    mAdapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null) {
                    mAdapter.setFooterLoading();
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SearchTagRecycleAdapter(mContext, mData, this);
        setAdapterToPromptLayout(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Dragging a non-empty list hides the keyboard, but only when the host is
                    // UploadImgActivity.
                    if (mContext instanceof UploadImgActivity && mData.size() > 0) {
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                ((UploadImgActivity)mContext).hideSoftInput();
                            }
                        });
                    }
                }
                // When scrolling stops at the bottom and the task can load more, the next page is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mSearchTask != null && mSearchTask.canLoadingMore()) {
                    boolean reSlideUp = !mRecyclerView.canScrollVertically(1);
                    if (reSlideUp) {//滑到底部时上拉加载
                        mSearchTask.search(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    // 点击了某个话题，用它替换输入框中的搜索关键字
    public void onItemClick(SearchModelV2.ResultBean bean) {
        gone();
        String targetName = bean.targetName;
        // The adapter may have prefixed # to targetName while drawing the row, so it is stripped
        // here and added once below.
        if (targetName != null && targetName.indexOf("#") == 0){
            targetName = targetName.substring(1);
        }
        // The typed key sits right after its marker, so only the key is replaced and the marker
        // stays.
        String key = mSearchTask.getSearchKeyStr();

        // 搜索关键字在文本框中（光标之前）最后出现的下标
        int index = mEditText.getText().toString().lastIndexOf(key, mEditText.getSelectionEnd());
        // 先把文本框中的搜索关键字替换为话题名
        mEditText.getText().replace(index, index + key.length(), targetName + " ");
        // 然后构造这个话题
        AtPersonKeyWord word = new AtPersonKeyWord(index - 1, index + targetName.length(),
                "#" + targetName, String.valueOf(bean.targetId));
        word.type = 1;
        // Appended without a rescan; the span runs from the marker at index - 1 to the end of the
        // name, e.g. key ab at index 5 replaced by cat gives start 4, end 8.
        mSearchTopicList.add(word);
    }

    public void gone() {
        // Fades and hides only when visible, so repeated calls don't replay the animation.
        if (getVisibility() == View.VISIBLE) {
            startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.view_fade_out));
            setVisibility(View.GONE);
        }
    }

    public void visible() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.view_fade_in));
        }
    }

    @Override
    public void clearData() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addData(List<SearchModelV2.ResultBean> personBeans) {
        if (personBeans.size() > 0) {
            setBackgroundColor(mContext.getResources().getColor(R.color.bai));
        }

        int positionStart = mData.size();
        mData.addAll(personBeans);
        // The first batch refreshes everything; later pages insert only their range, e.g. 10 new
        // items after 20 existing insert from 20 with count 10.
        if (positionStart == 0){
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyContentItemRangeInserted(positionStart, personBeans.size());
        }
    }

    @Override
    public List<SearchModelV2.ResultBean> getData() {
        return mData;
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void showNoContentLayout() {
        // With items shown the prompts are dismissed and the list stays; with none the whole
        // layout hides instead of showing an empty prompt.
        if (mData != null && mData.size() > 0) {
            dismissAllPromptLayout();
        } else {
            gone();
        }
    }
}
