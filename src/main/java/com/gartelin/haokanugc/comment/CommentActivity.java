/*
 * Screen that hosts the comment list. It styles the status bar, reads the group, owner, comment,
 * header type, title and detail bean from the launching Intent, and hands them all to
 * CommentView.init. Page-tracking start and end calls are paired with onResume and onPause.
 */
package com.gartelin.haokanugc.comment;

import android.os.Bundle;
import android.view.View;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseViewContainer;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;

public class CommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys that launchers must use. Any extra left out arrives as null, except the
     * header type, which defaults to 0.
     */
    public static final String KEY_INTENT_GROUPID = "gid";
    public static final String KEY_INTENT_GROUP_UID = "guid";
    public static final String KEY_INTENT_HEADER_TYPE = "headertype";
    public static final String KEY_INTENT_OPENCOMMENTID = "commentid";
    public static final String KEY_INTENT_TITLE = "title";
    public static final String KEY_INTENT_DETAILBEAN = "detailbean";

    private CommentView mCommentView;
    private String mGroupId;
    private String mGroup_Userid;
    private String mCommentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);

        BaseViewContainer currentView = findViewById(R.id.container);
        // Registers the container with the base activity before the list view is initialised.
        setBaseViewContainer(currentView);
        mGroupId = getIntent().getStringExtra(KEY_INTENT_GROUPID);
        mGroup_Userid = getIntent().getStringExtra(KEY_INTENT_GROUP_UID);
        DetailPageBean pageBean = getIntent().getParcelableExtra(KEY_INTENT_DETAILBEAN);
        // Falls back to 0 when the launcher sends no header type.
        int headerType = getIntent().getIntExtra(KEY_INTENT_HEADER_TYPE, 0);
        mCommentId = getIntent().getStringExtra(KEY_INTENT_OPENCOMMENTID);
        String title = getIntent().getStringExtra(KEY_INTENT_TITLE);

        mCommentView = findViewById(R.id.commentlistlayout);
        // The view does all loading from these values. The activity keeps the IDs in fields but
        // does not read them again.
        mCommentView.init(this, mGroupId, mGroup_Userid, mCommentId, headerType, pageBean, title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so every visible period opens and closes one tracked
        // page interval.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    public void onClick(View v) {

    }
}
