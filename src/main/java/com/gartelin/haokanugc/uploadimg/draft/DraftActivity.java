/*
 * Shows the saved drafts in a list and lets the user select several and delete them in one batch.
 * loadData asks DraftModel for the drafts, copies them into mData and refreshes the adapter, which
 * holds the same list object, so the activity and adapter share selection through each bean's
 * isSelected flag. An edit mode, toggled through the adapter, shows row checkboxes and a bottom
 * delete bar, and every change in the checked count comes back through onCheckItemChange to keep
 * the bar's buttons in step. EventBus events reload the list or close the screen, so the register
 * in onCreate is paired with the unregister in onDestroy.
 */
package com.gartelin.haokanugc.uploadimg.draft;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartelin.event.EventRemoveDraftSuccess;
import com.gartelin.event.EventSaveDraftSuccess;
import com.gartelin.event.EventUploadImgBegin;
import com.gartelin.event.EventUploadImgSuccess;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DialogUtils;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private DraftAdapter mAdapter;
    /**
     * Handed by reference to the adapter, so it is cleared and refilled in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<DraftDbBean> mData = new ArrayList<>();
    private TextView mTvEdit;
    /**
     * Bottom bar with the all-check icon and delete button; it is visible only while edit mode is
     * on.
     */
    private View mDeleteLayout;
    private ImageView mIvAllCheck;
    private TextView mTvDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);

        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);

        // Registered before the first load so the save, upload-begin and upload-success events
        // below can reload or close this screen.
        EventBus.getDefault().register(this);

        mTvEdit = (TextView) findViewById(R.id.txt_edit);
        mDeleteLayout = findViewById(R.id.tv_delete_ly);
        // Looked up inside the delete bar because the rows also use the id iv_checked.
        mIvAllCheck = (ImageView) mDeleteLayout.findViewById(R.id.iv_checked);
        mTvDelete = (TextView) mDeleteLayout.findViewById(R.id.tv_delete);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new DraftAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.back).setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        // The delete button gets no listener here; onCheckItemChange attaches it only once at
        // least one draft is checked.
        mIvAllCheck.setOnClickListener(this);

        // Footer callbacks are empty because this list has no paging footer; tapping the error or
        // empty prompt simply retries loadData.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void hideFooter() {
            }

            @Override
            public void showFooterError() {
            }

            @Override
            public void showFooterLoading() {
            }

            @Override
            public void showFooterNoMore() {
            }

            @Override
            public void onPromptClick(int errorViewStatus) {
                loadData();
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }
        });

        loadData();
    }

    /**
     * Shows the loading layout on begin; every result first checks isDestory so a response
     * arriving after the screen closed touches no views. Empty, network error and failure all end
     * in the no-content layout.
     */
    private void loadData() {
        DraftModel.getDraftList(this, new onDataResponseListener<List<DraftDbBean>>() {

            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<DraftDbBean> data) {
                if (isDestory()) {
                    return;
                }

                // Refilled in place so the adapter, which shares this list, sees the new drafts.
                mData.clear();
                mData.addAll(data);

                mAdapter.notifyDataSetChanged();
                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }

                dismissAllPromptLayout();
                showNoContentLayout();
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }

                dismissAllPromptLayout();
                showNoContentLayout();
            }

            @Override
            public void onDataFailed(String error) {
                if (isDestory()) {
                    return;
                }

                dismissAllPromptLayout();
                showNoContentLayout();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that isQuickClick flags are dropped.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_checked:
                // Acts as a toggle: with 3 drafts and 2 checked, 2 < 3 so all get checked and the
                // count 3 is reported; with all 3 checked everything is cleared and 0 is reported.
                // An empty list gives 0 < 0, so it takes the clear branch.
                int selectSize = 0;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isSelected) {
                        selectSize++;
                    }
                }
                if (selectSize < mData.size()) {
                    mAdapter.allCheck();
                    onCheckItemChange(mData.size());
                } else {
                    mAdapter.allNotCheck();
                    onCheckItemChange(0);
                }
                break;
            case R.id.tv_delete:
                // Reachable only while the delete button has a listener, that is with at least one
                // draft checked; delete runs only when the user confirms.
                DialogUtils.dialog(this, "提示", "是否删除选中的草稿", null, "删除", "取消", new DialogUtils.OnClickListener() {
                    @Override
                    public void Yes() {
                        DraftActivity.this.delete();
                    }

                    @Override
                    public void No() {

                    }
                });
                break;
            case R.id.txt_edit:
                tootleEditMode();
                break;
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the checked drafts and removes them in one batch. Nothing happens when none are
     * checked. Only the success callback updates the list; other results dismiss the loading layout.
     */
    private void delete() {
        final List<DraftDbBean> deleteList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            DraftDbBean bean = mData.get(i);
            if (bean.isSelected) {
                deleteList.add(bean);
            }
        }

        if (deleteList.size() > 0) {
            // deleteList is final so the success callback removes exactly the beans that were sent
            // for removal.
            DraftModel.batchRemoveDraft(this, deleteList, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {
                    showLoadingLayout();
                }

                @Override
                public void onDataSucess(Object result) {
                    if (isDestory()) {
                        return;
                    }

                    dismissAllPromptLayout();

                    mData.removeAll(deleteList);
                    mAdapter.notifyDataSetChanged();
                    // Delete is only reachable in edit mode, so this leaves it, hiding the bar and
                    // clearing isSelected on the remaining drafts.
                    tootleEditMode();

                    if (mData.size() == 0) {
                        showNoContentLayout();
                        mAdapter.hideFooter();
                    }

                    // The event carries only the id of the first draft in the removed batch.
                    EventBus.getDefault().post(new EventRemoveDraftSuccess(deleteList.get(0).draftId));
                }

                @Override
                public void onDataEmpty() {
                    if (isDestory()) {
                        return;
                    }

                    dismissAllPromptLayout();
                }

                @Override
                public void onNetError() {
                    if (isDestory()) {
                        return;
                    }

                    dismissAllPromptLayout();
                    Toast.makeText(DraftActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDataFailed(String error) {
                    if (isDestory()) {
                        return;
                    }

                    dismissAllPromptLayout();
                    Toast.makeText(DraftActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The adapter's new mode decides the direction. Entering resets the delete button and
     * all-check icon to unselected; leaving starts the slide-out animation and then hides the bar.
     */
    private void tootleEditMode() {
        if (mAdapter.toogleEdit()) {
            //进入了编辑模式
            mTvEdit.setText("取消");
            mDeleteLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_bottom_in);
            mDeleteLayout.startAnimation(animation);
            mTvDelete.setSelected(false);
            mIvAllCheck.setSelected(false);
        } else {
            mTvEdit.setText("选择");
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_bottom_out);
            mDeleteLayout.startAnimation(animation);
            mDeleteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called here after all-check and by the adapter after each row tap, with the number of
     * checked drafts. With 5 drafts, a count of 5 lights the all-check icon, 3 leaves it off, and
     * 0 also greys out the delete button and removes its listener.
     */
    public void onCheckItemChange(int checkSize) {
        if (checkSize > 0) {
            //可以删除
            mTvDelete.setOnClickListener(this);
            mTvDelete.setSelected(true);

            //控制全选按钮
            if (checkSize == mData.size()) {
                mIvAllCheck.setSelected(true);
            } else {
                mIvAllCheck.setSelected(false);
            }
        } else {
            mIvAllCheck.setSelected(false);

            mTvDelete.setSelected(false);
            mTvDelete.setOnClickListener(null);
        }
    }

    //接收消息，需要重新加载草稿列表了
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSaveDraftSuccess event) {
        loadData();
    }

    //接收消息，说明草稿变成上传状态去了，需要关闭草稿页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUploadImgBegin event) {
        // Calls the superclass directly, skipping this class's onBackPressed, so the screen closes
        // even while in edit mode.
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUploadImgSuccess event) {
        //上传成功后，直接结束
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second back press closes the screen.
        if (mAdapter != null && mAdapter.mEditMode) {
            //直接取消
            tootleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
