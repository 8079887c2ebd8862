/*
 * Shows a drop-down of people-search results while the user types an @mention into an attached
 * EditText, and records the mentions picked. A text watcher from setEditTextView takes the text
 * between the nearest @ and the cursor and passes it to setSearchStr. That call either shows this
 * view and starts a fresh SearchTaskV2, or, for null, hides the view and drops the task. The task
 * reports back through the ISearchLayout methods, filling mData, which the adapter shares.
 * onItemClick swaps the typed key for the picked name and adds an AtPersonKeyWord; getAtPersonList
 * re-syncs those entries with the text before returning them.
 */
package com.gartelin.haokanugc.uploadimg.searchperson;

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
import android.view.animation.Animation;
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
import com.gartelin.haokanugc.uploadimg.upload.UploadImgActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AtPersonSearchLayout extends BaseCustomView implements ISearchLayout<SearchModelV2.ResultBean> {

    private List<SearchModelV2.ResultBean> mData = new ArrayList<SearchModelV2.ResultBean>();
    //    建立关系的人员列表
    private ArrayList<AtPersonKeyWord> mAtPersonList = new ArrayList<>();


    private LinearLayoutManager mManager;
    private RecyclerView mRecyclerView;
    private AtPersonRecycleAdapter mAdapter;

    private SearchTaskV2 mSearchTask;

    private Context mContext;


    private EditText mEditText;

    public AtPersonSearchLayout(Context context) {
        this(context, null);
    }

    public AtPersonSearchLayout(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtPersonSearchLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cv_atpersonlayout, this, true);

        setPromptLayoutHelper(mContext, this,
                new PromptLayoutHelper.onPromptListener() {
                    @Override
                    public boolean isFooterPrompt() {
//                        用来nocontent、neterror等状态的显示与隐藏
                        return mData != null && mData.size() > 0;
                    }

                    @Override
                    public void onPromptClick(int layoutType) {
                        // A prompt tap shows loading, then after 500 ms asks the current task for
                        // its next page without a refresh; if the task was dropped in the
                        // meantime, nothing is requested.
                        showLoadingLayout();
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

        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        this.mManager = new LinearLayoutManager(context);
        this.mRecyclerView.setLayoutManager(mManager);
        this.mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // mData goes in by reference, so the changes later made by clearData and addData are what
        // the adapter displays.
        this.mAdapter = new AtPersonRecycleAdapter(mContext, mData, this);
        setAdapterToPromptLayout(this.mAdapter);
        this.mRecyclerView.setAdapter(this.mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
//                    滑动时隐藏键盘
                    if (mContext instanceof UploadImgActivity) {
                        // Only when the host is UploadImgActivity and results are listed; the hide
                        // call is posted to the main handler.
                        if (mData.size() > 0) {
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((UploadImgActivity) mContext).hideSoftInput();
                                }
                            });
                        }

                    }
                }

                // When scrolling stops and the list cannot scroll further down
                // (canScrollVertically(1) is false), the next page is requested if the task says
                // more can load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mSearchTask != null
                        && mSearchTask.canLoadingMore() && !mRecyclerView.canScrollVertically(1)) {
                    mSearchTask.search(false);
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy, after checkAtPersonList has dropped stale entries and
     * recomputed their ranges.
     */
    public ArrayList<AtPersonKeyWord> getAtPersonList() {
        checkAtPersonList();
        return mAtPersonList;
    }

    private ArrayList<AtPersonKeyWord> checkAtPersonList() {
        // Does nothing before setEditTextView has been called or while no mention is recorded.
        if (mEditText != null && mAtPersonList != null && mAtPersonList.size() != 0) {
            String content = mEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                mAtPersonList.clear();
                return mAtPersonList;
            }
//            处理同名字的
            Set<String> names = new HashSet<>();
            ArrayList<AtPersonKeyWord> deleteList = new ArrayList<>();
            // Each name is kept once: a later entry with an already-seen userName is removed,
            // because indexOf would give it the same range. Example: entries @Ann, @Bo, @Ann
            // against "hi @Ann and @Bo" keep the first two, with ranges 3..7 and 12..15, and drop
            // the third.
            for (int i = 0; i < mAtPersonList.size(); i++) {
                AtPersonKeyWord word = mAtPersonList.get(i);
                if (names.contains(word.userName)) {
                    deleteList.add(word);
                    continue;
                }
                // Ranges are reset to the first occurrence of userName, which includes the leading
                // @, with end exclusive.
                int startIndex = content.indexOf(word.userName);
                if (startIndex < 0) {
//                    Spanable已经被删不能再删除此人了
                    deleteList.add(word);
                } else {
                    word.start = startIndex;
                    word.end = startIndex + word.userName.length();
                    names.add(word.userName);
                }
            }

            if (deleteList.size() > 0) {
                mAtPersonList.removeAll(deleteList);
            }
            names.clear();
        }
        return mAtPersonList;
    }

    public void setEditTextView(EditText editText) {
        this.mEditText = editText;

        // Attaching an EditText discards any mentions recorded for an earlier one.
        mAtPersonList.clear();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and works back from the cursor. Example: for text "hi @ab"
                // with the cursor at 6, 'b' is before the cursor; the backward scan passes 'a' and
                // meets '@' at 3, giving key "ab" with start 4 and end 6.
                int selectIndex = mEditText.getSelectionStart();
                String result = null;
                int start = -1;
                int end = -1;
                boolean contin = true;
                if (selectIndex >= 1) {
                    char value = s.charAt(selectIndex - 1);
                    // A just-typed @ starts a search with no key text, with start and end both at
                    // the cursor. Whitespace right before the cursor ends any mention, so null is
                    // passed and the list hides.
                    if (value == '@') {
                        start = selectIndex;
                        end = selectIndex;
                        result = "";
                        contin = false;
                    } else if (Character.isWhitespace(value)) {
                        start = -1;
                        end = -1;
                        result = null;
                        contin = false;
                    }
                    //                从后向前遍历
                    if (contin) {
                        // Whitespace found before any @ means the cursor is not inside a mention;
                        // reaching the start of the text without finding either also leaves result
                        // null.
                        for (int index = selectIndex - 2; index >= 0; index--) {
                            value = s.charAt(index);
                            if (Character.isWhitespace(value)) {
                                start = -1;
                                end = -1;

                                result = null;
                                break;
                            }

                            if (value == '@') {
                                start = index + 1;
                                end = selectIndex;
                                result = s.toString().substring(start, end);
                                break;
                            }
                        }
                    }
                }


                setSearchStr(result, start, end);
            }

        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    // Any finger lift in the field hides the list and drops the task. Returning
                    // false lets the EditText still handle the touch, for example placing the
                    // cursor; only a later edit starts a new search.
                    setSearchStr(null, 0, 0);
                }
                return false;
            }
        });
    }

    public void onItemClick(SearchModelV2.ResultBean bean) {
        gone();
        String name = bean.targetName;
        String keyV = mSearchTask.getSearchKeyStr();
        int keyIndex = mEditText.getText().toString().lastIndexOf(keyV, mEditText.getSelectionEnd());
        mEditText.getText().replace(keyIndex, keyIndex + keyV.length(), name + " ");

        AtPersonKeyWord keyWord =
                new AtPersonKeyWord(keyIndex, keyIndex + name.length(), "@" + name, bean.targetId);
        mAtPersonList.add(keyWord);
    }

    public void setSearchStr(String str, int start, int end) {
        if (str == null) {
            gone();
            mSearchTask = null;
        } else {
            visible();

            // SearchKey only carries the key text here; its start and end are not used further.
            // The new SearchTaskV2 replaces any previous task before it runs a refreshing first
            // search.
            AtPersonSearchTask.SearchKey searchKey = new AtPersonSearchTask.SearchKey(str, start, end);
            this.mAdapter.setKeyWord(searchKey.key);
            this.mSearchTask = new SearchTaskV2(mContext, searchKey.key, 1, this);
            this.mSearchTask.search(true);
        }
    }

    public void gone() {
        // Animates and hides only when currently visible, so repeated calls do not restart the
        // fade; visible() mirrors this.
        if (getVisibility() == VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.view_fade_out);
            startAnimation(anim);
            setVisibility(GONE);
        }
    }

    public void visible() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.view_fade_in);
            startAnimation(anim);
        }
    }

    @Override
    public void clearData() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List getData() {
        return mData;
    }

    @Override
    public void addData(List<SearchModelV2.ResultBean> list) {
        // The first non-empty batch sets the background color. If the list was empty before, the
        // whole adapter is refreshed; otherwise only the new range is announced. For example, 20
        // rows plus 10 new ones notifies positions 20 to 29.
        if (list.size() > 0) {
            setBackgroundColor(mContext.getResources().getColor(R.color.bai));
        }
        int start = mData.size();
        mData.addAll(list);
        if (start == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyContentItemRangeInserted(start, list.size());
        }
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void showNoContentLayout() {
        // With rows shown, only the prompts are dismissed; with none, the whole drop-down hides
        // instead of showing an empty state.
        if (mData != null && mData.size() > 0) {
            dismissAllPromptLayout();
        } else {
            gone();
        }
    }

    @Override
    public void search(String key) {

    }
}
