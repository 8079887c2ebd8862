/*
 * Shows a fading list of accounts matching the word typed after an '@' in a bound EditText, and
 * turns a picked account into inserted text plus a recorded mention. bindEditText must run first:
 * its text watcher finds the '@' word before the cursor and calls search, which replaces
 * searchTask with a new SearchTaskV2 given this layout. addData appends pages into searchResults,
 * the same list the adapter was built with, and scrolling to the bottom asks the current task for
 * more. insertPerson rewrites the typed word and appends to atPersonList, which getAtPersonList
 * re-checks against the current text.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchperson;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.cyberia.gartelin.haokanugc.search.SearchTaskV2;
import unnamed.Logger;
import unnamed.ItemFadeAnimator;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;

/**
 * 搜索账号结果页
 */
public class AtPersonSearchLayout extends BaseCustomView implements ISearchLayout<SearchResultBean> {
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list object, so it is only ever cleared or appended to in place;
     * assigning a new list would leave the adapter showing stale rows.
     */
    private List<SearchResultBean> searchResults = new ArrayList<>();
    private AtPersonRecycleAdapter adapter;
    private boolean abortChange;

    private EditText editText;
    private CardView cardView;
    /**
     * Mentions chosen through insertPerson; emptied on each bindEditText, and their offsets are
     * refreshed by filterAtPersonList before being handed out.
     */
    private ArrayList<AtPersonKeyWordBean> atPersonList = new ArrayList<>();
    /**
     * Null until a non-empty key is searched and reset to null on an empty key, which is why the
     * listeners check it before use; insertPerson assumes a search is active.
     */
    private SearchTaskV2 searchTask;

    public AtPersonSearchLayout(Context context) {
        this(context,null);
    }

    public AtPersonSearchLayout(final Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AtPersonSearchLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cv_atpersonlayout,this,true);
        // These callbacks route prompt states to the adapter's footer, each guarded against the
        // adapter not being set yet.
        initPromptLayout(this.context, this, new PromptLayoutHelper.onPromptListener() {

            @Override
            public void showFooterLoading() {
                if(getAdapterOf(AtPersonSearchLayout.this) != null){
                    getAdapterOf(AtPersonSearchLayout.this).setFooterLoading();
                }
            }

            @Override
            public void hideFooter() {
                if(getAdapterOf(AtPersonSearchLayout.this) != null){
                    getAdapterOf(AtPersonSearchLayout.this).hideFooter();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                // Prompts go to the list footer only once at least one result is shown.
                return getData()!=null && getData().size()>0;
            }

            @Override
            public void onPromptClick(int type) {
                showPromptContent();
                // A prompt tap retries after 500 ms with the same search(false) call used for
                // paging; if the task was cleared meanwhile, nothing runs.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getSearchTaskOf(AtPersonSearchLayout.this)!=null){
                            getSearchTaskOf(AtPersonSearchLayout.this).search(false);
                        }
                    }
                },500);
            }


            @Override
            public void showFooterNoMore() {
                if(getAdapterOf(AtPersonSearchLayout.this) != null){
                    getAdapterOf(AtPersonSearchLayout.this).setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if(getAdapterOf(AtPersonSearchLayout.this) != null){
                    getAdapterOf(AtPersonSearchLayout.this).setFooterError();
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        adapter = new AtPersonRecycleAdapter(this.context,searchResults,this);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped, the task reports more pages, and
                // canScrollVertically(1) is false, meaning the list is already at its bottom.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && getSearchTaskOf(AtPersonSearchLayout.this)!=null && getSearchTaskOf(AtPersonSearchLayout.this).canLoadingMore()
                        && !getRecyclerViewOf(AtPersonSearchLayout.this).canScrollVertically(1)){
                    getSearchTaskOf(AtPersonSearchLayout.this).search(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners above to reach this layout's fields.
     */
    public static SearchTaskV2 getSearchTaskOf(AtPersonSearchLayout searchLayout){
        return searchLayout.searchTask;
    }

    public static List getDataOf(AtPersonSearchLayout searchLayout) {
        return searchLayout.searchResults;
    }

    public static AtPersonRecycleAdapter getAdapterOf(AtPersonSearchLayout searchLayout) {
        return searchLayout.adapter;
    }

    public static RecyclerView getRecyclerViewOf(AtPersonSearchLayout searchLayout) {
        return searchLayout.recyclerView;
    }

    @Override
    public List<SearchResultBean> getData() {
        return searchResults;
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return searchTask;
    }


    public static EditText getEditTextOf(AtPersonSearchLayout searchLayout) {
        return searchLayout.editText;
    }

    /**
     * 插入用户名，到输入框中：
     * @param atPersonBean
     */
    public void insertPerson(SearchResultBean atPersonBean) {
        // Example: text "hi @ja" with key "ja" and cursor at 6: lastIndexOf finds 4, the range
        // 4..6 becomes "jane ", giving "hi @jane ", and a mention with start 4, end 8 and name
        // "@jane" is stored. If the key is not found, nothing is inserted.
        hideSearchResult();
        String targetName = atPersonBean.targetName;
        String searchStr = searchTask.getSearchKeyStr();
        // Searching backward from the cursor picks the occurrence just typed, not an earlier
        // identical word elsewhere in the text.
        int lastIndexOf = editText.getText().toString().lastIndexOf(searchStr, editText.getSelectionEnd());
        if (lastIndexOf >= 0 && searchStr.length() >= 0) {
            //把@后已输入的搜索词，用选定的用户名replace掉
            editText.getText().replace(lastIndexOf, lastIndexOf + searchStr.length(), targetName + " ");
            AtPersonKeyWordBean atPersonKeyWordBean = new AtPersonKeyWordBean(lastIndexOf,
                    lastIndexOf+targetName.length(),
                    "@"+targetName,atPersonBean.targetId);
            atPersonList.add(atPersonKeyWordBean);
        }
    }

    public void bindEditText(EditText editText,CardView cardView){
        this.editText = editText;
        this.cardView = cardView;
        // A newly bound field starts with no recorded mentions.
        atPersonList.clear();
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "hi @ja" with cursor 6: the char before is 'a', the loop meets 'j' then
                // '@' at 3, so start 4, end 6, key "ja". A cursor right after '@' yields an empty
                // key, and whitespace before any '@' or a cursor at 0 yields null; search hides
                // the list in both cases.
                int cursorPos = AtPersonSearchLayout.getEditTextOf(AtPersonSearchLayout.this).getSelectionStart();
                String searchStr = null;
                int start = -1;
                int end = -1;
                if (cursorPos >= 1) {
                    char atChar = s.charAt(cursorPos - 1);
                    if (atChar == '@') {
                        start = cursorPos;
                        end = cursorPos;
                        searchStr = "";
                    } else if(!Character.isWhitespace(atChar)){
                        //从当前index开始往前 寻找 @
                        for(int i = cursorPos - 2;i>=0;i--){
                            char tmpChar = s.charAt(i);
                            if(Character.isWhitespace(tmpChar)){
                               break;
                            }
                            if(tmpChar == '@'){
                                start = i + 1;
                                end = cursorPos;
                                searchStr = s.toString().substring(start,end);
                                break;
                            }
                        }
                    }
                }
                search(searchStr ,start,end);
            }
        });
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // Any tap hides the list by passing a null key; returning false lets the
                    // EditText still handle the touch and move its cursor.
                    search(null,0,0);
                }
                return false;
            }
        });
    }

    @Override
    public void search(String searchKeyStr) {
        // Searches from outside this layout carry no text positions, so -1 is passed for both.
        search(searchKeyStr, -1, -1);
    }

    public void search(String searchStr,int start,int end) {
        Logger.log("sample_dev","AtPersonLayout searchStr = "+searchStr);
        // An empty key hides the list and drops the task, which also stops paging and prompt
        // retries.
        if(searchStr == null || TextUtils.isEmpty(searchStr)){
            hideSearchResult();
            searchTask = null;
            return;
        }
        showResultView();

        // Each usable key replaces the task, so later paging and retries follow the newest query;
        // the tuple's key goes to both the adapter and the task.
        AtPersonSearchTask.SearchKey searchWordTuple = new AtPersonSearchTask.SearchKey(searchStr,start,end);
        adapter.setKeyWord(searchWordTuple.key);
        searchTask = new SearchTaskV2(context, searchWordTuple.key, 1, this);
        searchTask.search(true);


    }

    public void setAbortChange(boolean abortChange) {
        this.abortChange = abortChange;
    }


    /**
     * 过滤当前输入框中的有效AtPersonKeyWordBean类
     * @return List<AtPersonKeyWordBean>
     */
    private ArrayList<AtPersonKeyWordBean> filterAtPersonList() {
        //查看现在输入框中，还存不存在 @ 的 用户名
        if(editText == null || atPersonList == null || atPersonList.size() == 0){
            return atPersonList;
        }
        String searchStr = editText.getText().toString();
        if(TextUtils.isEmpty(searchStr)){
            atPersonList.clear();
            return atPersonList;
        }
        HashSet<String> set = new HashSet<>();
        ArrayList<AtPersonKeyWordBean> removeList = new ArrayList<>();
        // Each mention is re-located at the first occurrence of its "@name"; a missing name is
        // dropped, and a repeat of an already matched name is dropped too. Example: text "@a hi
        // @b" with mentions [@b, @a, @b] keeps @b at 6..8 and @a at 0..2 and drops the second @b.
        for(int i = 0;i < atPersonList.size();i++){
            AtPersonKeyWordBean atPersonKeyWordBean = atPersonList.get(i);
            if(set.contains(atPersonKeyWordBean.userName)){
                removeList.add(atPersonKeyWordBean);
                continue;
            }
            int length = atPersonKeyWordBean.userName.length();
            int index = searchStr.indexOf(atPersonKeyWordBean.userName);
            if(index < 0){
                removeList.add(atPersonKeyWordBean);
                continue;
            }
            atPersonKeyWordBean.start = index;
            atPersonKeyWordBean.end = index + length;
            set.add(atPersonKeyWordBean.userName);
        }
        if(removeList.size()>0){
            // Removal happens after the loop so the index-based walk is not shifted mid-iteration.
            atPersonList.removeAll(removeList);
        }
        set.clear();
        return atPersonList;
    }


    @Override
    public void clearData() {
        //硬刷新
        searchResults.clear();
        // The whole list was emptied, so only a full refresh matches it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addData(List<SearchResultBean> result) {
        // The old size is taken before appending so the inserted range starts at the old end: 20
        // rows plus 10 new gives positions 20 to 29. The first page into an empty list uses a full
        // refresh instead.
        int thisSize = searchResults.size();
        if(result.size() > 0){
            // The background is set to R.color.bai only when the page has rows.
            setBackgroundColor(context.getResources().getColor(R.color.bai));
        }

        searchResults.addAll(result);
        if(thisSize == 0){
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyContentItemRangeInserted(thisSize,result.size());
        }
    }

    public void showPromptText(String htmlText) {
    }

    @Override
    public void releasePrompt() {
        // With rows on screen the list stays and shows a loading prompt; with none the whole list
        // is hidden.
        if(searchResults != null && searchResults.size()>0){
            showLoadingPrompt();
        }else{
            hideSearchResult();
        }
    }

    public ArrayList<AtPersonKeyWordBean> getAtPersonList() {
        // Filters first so returned offsets match the field's current text.
        filterAtPersonList();
        return atPersonList;
    }

    public void showResultView(){
        //外部状态
        if(cardView != null){
            // The card view and this list take turns: the card is hidden while results show and
            // restored by hideSearchResult.
            cardView.setVisibility(GONE);
        }

        //自身状态
        if(getVisibility()!=View.VISIBLE){
            setVisibility(View.VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(context,R.anim.view_fade_in));
        }
    }
    public void hideSearchResult(){
        if(getVisibility() == View.VISIBLE){
            // The fade-out starts before GONE; the card is restored afterwards even when the list
            // was already hidden.
            startAnimation(AnimationUtils.loadAnimation(context,R.anim.view_fade_out));
            setVisibility(GONE);
        }
        //外部状态
        if(cardView != null){
            cardView.setVisibility(View.VISIBLE);
        }
    }

}
