/*
 * Shows the user's drafts in a list, with a selection mode for picking drafts to delete after a
 * confirm dialog. The activity and DraftAdapter share one list. Toggling edit mode goes through
 * the adapter's toogleEdit, and the adapter reports each selection change back through
 * onCheckItemChange, which arms the delete label and syncs the select-all box. A back press leaves
 * edit mode before it closes the screen. A saved-draft event calls loadData, and an upload start
 * or success event closes the screen.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventSaveDraftSuccess;
import com.cyberia.gartelin.event.EventUploadImgBegin;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DialogUtils;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import androidx.recyclerview.widget.DefaultItemAnimator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class DraftActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The same instance is passed to the adapter, so selection flags set by either side are seen
     * by both.
     */
    public List<DraftDbBean> mData = new ArrayList<>();
    public DraftAdapter mAdapter;
    public LinearLayoutManager mManager;
    public RecyclerView mRecyclerView;
    public TextView mTvEdit;
    /**
     * Bottom bar that holds select-all and delete; it is shown only during edit mode.
     */
    public View mDeleteLayout;
    public ImageView mIvAllCheck;
    public TextView mTvDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);

        mTvEdit = findViewById(R.id.txt_edit);
        mTvEdit.setText(MultiLang.getString("choose", R.string.choose));

        mDeleteLayout = findViewById(R.id.tv_delete_ly);
        mIvAllCheck = mDeleteLayout.findViewById(R.id.iv_checked);
        mTvDelete = mDeleteLayout.findViewById(R.id.tv_delete);

        ((TextView)findViewById(R.id.tv_select_all)).setText(MultiLang.getString("selectAll", R.string.selectAll));
        ((TextView)findViewById(R.id.title)).setText(MultiLang.getString("draft", R.string.draft));
        mRecyclerView = findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new DraftAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);


        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mIvAllCheck.setOnClickListener(this);

        // Tapping the prompt retries through loadData; the footer callbacks do nothing and
        // isFooterPrompt reports false.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void hideFooter() {
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterError() {
            }

            @Override
            public void onPromptClick(int mode) {
                DraftActivity.this.loadData();
            }

            @Override
            public void showFooterLoading() {
            }

            @Override
            public void showFooterNoMore() {
            }
        });

        loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadData(){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSaveDraftSuccess event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUploadImgSuccess event) {
        // Calls the base back handling directly, skipping this class's override, so the screen
        // closes even while edit mode is on.
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUploadImgBegin event) {
        // Same as upload success: closes the screen without the edit-mode check.
        super.onBackPressed();
    }

    /**
     * Collects the rows whose isSelected flag is set, in list order, into a new list.
     */
    private void delete(){
        List<DraftDbBean> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            DraftDbBean dbBean = mData.get(i);
            if(dbBean.isSelected){
                list.add(dbBean);
            }
        }
        int deleteSize = list.size();
    }

    /**
     * Flips the adapter's edit mode, then updates the UI to match. Entering slides the bottom bar
     * in and resets both bar controls to unselected; leaving restores the choose label and slides
     * the bar out.
     */
    private void tootleEditMode(){
        boolean isEdit = mAdapter.toogleEdit();
        if(isEdit){
            mTvEdit.setText(MultiLang.getString("cancel", R.string.cancel));
            mDeleteLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_bottom_in);
            mDeleteLayout.startAnimation(animation);
            mTvDelete.setSelected(false);
            mIvAllCheck.setSelected(false);
        } else{
            mTvEdit.setText(getResources().getString(R.string.choose));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_bottom_out);
            mDeleteLayout.startAnimation(animation);
            mDeleteLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks that CommonUtil.isQuickClick reports as too quick are ignored.
        if(CommonUtil.isQuickClick(v))
            return;
        switch (v.getId()) {
            case R.id.imgbtn_back:{
                onBackPressed();
            } break;
            case R.id.txt_edit:{
                tootleEditMode();
            } break;
            // Select-all toggle. If any row is unselected, every row is selected and the list size
            // is reported; if every row is already selected, all are cleared and zero is reported.
            // Example: with 3 of 5 checked, 3 < 5, so allCheck runs and onCheckItemChange(5)
            // follows. With an empty list, 0 < 0 is false, so allNotCheck runs and the count is 0.
            case R.id.iv_checked:{
                int checkCount = 0;
                for (int i = 0; i < mData.size(); i++) {
                    DraftDbBean dbBean = mData.get(i);
                    if(dbBean.isSelected){
                        checkCount++;
                    }
                }
                if(checkCount < mData.size()){
                    mAdapter.allCheck();
                    onCheckItemChange(mData.size());
                } else{
                    mAdapter.allNotCheck();
                    onCheckItemChange(0);
                }
            } break;
            // Clicks reach here only while onCheckItemChange has set this listener on the delete
            // label; confirming runs delete and cancelling does nothing.
            case R.id.tv_delete:{
                DialogUtils.dialog(this, getResources().getString(R.string.tips),
                        MultiLang.getString("isDeleteDraft",R.string.isDeleteDraft), null,
                        MultiLang.getString("deleteS",R.string.deleteS),
                        MultiLang.getString("cancel",R.string.cancel),
                        new DialogUtils.OnClickListener() {
                            @Override
                            public void Yes() {
                                delete();
                            }

                            @Override
                            public void No() {
                            }
                        });
            } break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a press outside edit mode closes the screen.
        if(mAdapter != null && mAdapter.mEditMode){
            tootleEditMode();
        } else{
            super.onBackPressed();
        }
    }

    /**
     * Keeps the bottom bar in step with the count of selected rows. A positive count makes the
     * delete label clickable and checks select-all only when the count equals the list size. Zero
     * removes the delete listener, so the dialog cannot open. Example: 2 of 4 selected leaves
     * select-all unchecked, while 4 of 4 checks it.
     */
    public void onCheckItemChange(int checkCount){
        if(checkCount > 0){
            mTvDelete.setOnClickListener(this);
            mTvDelete.setSelected(true);
            if(checkCount == mData.size()){
                mIvAllCheck.setSelected(true);
            } else{
                mIvAllCheck.setSelected(false);
            }
        } else{
            mIvAllCheck.setSelected(false);
            mTvDelete.setSelected(false);
            mTvDelete.setOnClickListener(null);
        }
    }

}
