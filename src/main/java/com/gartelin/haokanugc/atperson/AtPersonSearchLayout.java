/*
 * Watches an EditText for an @ followed by a query at the cursor, shows matching people for it,
 * and turns a chosen person into an @ mention in the text. The text watcher finds the query and
 * calls setSearchStr, which starts a fresh AtPersonSearchTask; the task reports back through the
 * ISearchLayout methods here, which fill the shared data list and drive loading, footer and
 * visibility. A row tap comes back through onItemClick, which replaces the query with the name and
 * records an AtPersonKeyWord. getAtPersonList then matches those records against the current text.
 */
package com.gartelin.haokanugc.atperson;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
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

import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AtPersonSearchLayout extends ConstraintLayout implements ISearchLayout<RecommPersonBean>{

    private Context mContext;
    private RecyclerView mRecyclerView;
    private View mLoadingLayout;
    private View mNoContentLayout;
    private LinearLayoutManager mManager;
    private AtPersonRecycleAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<RecommPersonBean> mData = new ArrayList<>();
    private AtPersonSearchTask mSearchTask;

    private EditText mEditText;
    private ArrayList<AtPersonKeyWord> mAtPersonList = new ArrayList<>();

    public AtPersonSearchLayout(Context context) {
        this(context, null);
    }

    public AtPersonSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtPersonSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.cv_atpersonlayout, this, true);
        mLoadingLayout = findViewById(R.id.layout_loading);
        mNoContentLayout = findViewById(R.id.layout_nocontent);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mManager);
        // 针对已知显示的内容，对RecycleView进行优化。
        // 如果知道Adapter的改变不会改变RecyclerView的布局大小，就可以通过设置这个标志提高性能
        mRecyclerView.setHasFixedSize(true);
        // 一方面可以保证内容改变的时候能够执行动画，另一方面可以通过notify...方法更新指定的item
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new AtPersonRecycleAdapter(mContext, mData, this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止加载
                    if (mSearchTask != null && mSearchTask.canLoadingMore()) {
                        // canScrollVertically(1) is false once the list cannot move further down,
                        // so the next page is requested only at the last row.
                        boolean bUp = mRecyclerView.canScrollVertically(1);
                        if (!bUp) {
                            mSearchTask.search(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public ArrayList<AtPersonKeyWord> getAtPersonList() {
        return checkAtPersonList();
    }

    // 在扔出去之前检查一遍，提高健触性
    private ArrayList<AtPersonKeyWord> checkAtPersonList() {
        // A missing EditText or empty list returns the list unchanged; empty text drops every
        // mention.
        if (mEditText == null || mAtPersonList == null || mAtPersonList.size() == 0) {
            return mAtPersonList;
        }
        String desc = mEditText.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            mAtPersonList.clear();
            return mAtPersonList;
        }

        HashSet<String> temp = new HashSet<>();
        ArrayList<AtPersonKeyWord> deleteList = new ArrayList<>();
        for (int i = 0; i < mAtPersonList.size(); i++) {
            AtPersonKeyWord keyWord = mAtPersonList.get(i);
            // A name already matched is dropped: indexOf finds only the first occurrence, so a
            // second record for the same name would get the same range.
            if (temp.contains(keyWord.userName)) {
                // 有两个相同的@Name的
                deleteList.add(keyWord);
                continue;
            }
            // The stored name includes the @, so for text "hi @tom ok" and name "@tom" the range
            // becomes start 3, end 7, end exclusive.
            int indexOf = desc.indexOf(keyWord.userName);
            if (indexOf < 0) { // 不包括
                deleteList.add(keyWord);
                continue;
            }
            keyWord.start = indexOf;
            keyWord.end = indexOf + keyWord.userName.length();
            temp.add(keyWord.userName);
        }

        if (deleteList.size() > 0) { // 删除不需要的at 名
            mAtPersonList.removeAll(deleteList);
        }
        temp.clear();
        return mAtPersonList;
    }

    public void setEditTextView(EditText editText) {
        mEditText = editText;
        mAtPersonList.clear();
        // 文本改变的监听
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchS = null;
                int begin = -1;
                int end = -1;
                int start = mEditText.getSelectionStart();
                // The cursor needs at least two characters before it, room for an @ and one query
                // character; a selection start of -1 is skipped too.
                if (start > 1) {
                    int charStart = s.charAt(start - 1); // 光标前的字符
                    // A cursor right after the @ or after whitespace means no query, so the list
                    // gets hidden.
                    if (charStart != '@' && !Character.isWhitespace(charStart)) {
                        // Scans left from the cursor; whitespace ends the scan with no query, and
                        // the first @ found marks the query. For "hi @to" with the cursor at 6
                        // this gives query "to", begin 4, end 6.
                        for (int i = start - 2; i >= 0; i--) { // 最开始的位置可以是@
                            int code = s.charAt(i);
                            if (Character.isWhitespace(code)) { // 遇到空白字符
                                break;
                            }
                            if (code == '@') { // 找到@ 字符
                                searchS = s.toString().substring(i + 1, start);
                                begin = i + 1;
                                end = start;
                                break;
                            }
                        }
                    }
                }
                // Runs on every edit, so a null query hides the list and drops the current task.
                setSearchStr(searchS, begin, end);
            }
        });

        // 光标位置改变的监听
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap may move the cursor away from the query, so the list is hidden;
                    // returning false lets the EditText still handle the touch.
                    setSearchStr(null, 0, 0);
                }
                return false;
            }
        });
    }

    public void onItemClick(RecommPersonBean personBean) {
        gone();
        String key = personBean.userName;

        // Read before the replace below, because editing the text runs the watcher, which can set
        // mSearchTask to null.
        AtPersonSearchTask.SearchKey searchKey = mSearchTask.getAtPersonSearchKey();
        // Only the query after the @ is replaced, so "@to" becomes "@tom " and the added space
        // ends the mention.
        mEditText.getText().replace(searchKey.start, searchKey.end, key + " ");

        // The range saved here is the old query range; checkAtPersonList recomputes it from the
        // text, and the name is stored with its @ for that lookup.
        AtPersonKeyWord personKeyWord = new AtPersonKeyWord(searchKey.start, searchKey.end, "@" + key, personBean.userId);
        mAtPersonList.add(personKeyWord);
    }

    public void setSearchStr(String searchStr, int start, int end) {
        // With mSearchTask null, any reply still on its way fails the task check and is ignored.
        if (TextUtils.isEmpty(searchStr)) {
            gone();
            mSearchTask = null;
        }else {
            visible();
            AtPersonSearchTask.SearchKey searchKeyWord = new AtPersonSearchTask.SearchKey(searchStr, start, end);
            // Set before search(true) clears and reloads the rows, so they bind with the new
            // highlight.
            mAdapter.setKeyWord(searchKeyWord.key);// for adapter show with red
            // Each query change replaces the task, and the old task's replies no longer match
            // getSearchTask.
            mSearchTask = new AtPersonSearchTask(mContext,  searchKeyWord, this);
            mSearchTask.search(true);
        }
    }

   public void gone() {
        // Only acts on a change of visibility, so repeated calls do not restart the fade.
        if (getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_fade_out);
            startAnimation(animation);
            setVisibility(View.GONE);
        }
    }

    public void visible() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_fade_in);
            startAnimation(animation);
        }
    }

    @Override
    public void clearData() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addData(List<RecommPersonBean> data) {
        // The first batch gets a full refresh; later batches insert only the new range, e.g. 20
        // rows plus 8 new gives an insert at 20 of 8.
        int start = mData.size();
        mData.addAll(data); // 数据增加
        if (start == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyContentItemRangeInserted(start, data.size());
        }
    }

    @Override
    public List<RecommPersonBean> getData() {
        return mData;
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void setLoadingLayoutVisible(int visiable) {
        mLoadingLayout.setVisibility(visiable);
    }

    @Override
    public void setNoContentLayoutVisible(int visiable) {
        // When there is nothing to show, the whole search layout is hidden; a GONE request changes
        // nothing.
        if (visiable == View.VISIBLE) {
            gone();
        }
    }

    @Override
    public void setFooterHide() {
        mAdapter.hideFooter();
    }

    @Override
    public void setFooterLoading() {
        mAdapter.setFooterLoading();
    }

    @Override
    public void setFooterNoMore() {
        mAdapter.setFooterNoMore();
    }
}
