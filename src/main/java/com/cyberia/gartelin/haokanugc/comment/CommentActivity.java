/*
 * Hosts the comment list screen. Static launch helpers pack a group id, plus a mix of header type,
 * title, comment id, author id or detail bean, into an Intent. onCreate reads these back and
 * passes them all to the CommentView in the layout. The activity itself only sets up the status
 * bar and the view container, leaving the loading and showing of comments to CommentView.
 */
package com.cyberia.gartelin.haokanugc.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys shared by the launch helpers and readIntentExtras. A key a helper does not set
     * comes back as null, or as 0 for the header type.
     */
    public static final String EXTRA_DETAIL_BEAN = "detailbean";
    public static final String EXTRA_HEADER_TYPE = "headertype";
    public static final String EXTRA_COMMENT_ID = "commentid";
    public static final String EXTRA_GID = "gid";
    public static final String EXTRA_GUID = "guid";
    public static final String EXTRA_TITLE = "title";
    private String commentId;
    private String groupId;
    private String authorId;
    private DetailPageBean detailPageBean;
    private int headerType;
    private CommentView commentView;
    private String title;

    private void initViews() {
        commentView = findViewById(R.id.commentlistlayout);
        // Receives every extra read in readIntentExtras, so that method must run first.
        commentView.initCommentView(this, groupId, authorId, commentId, headerType, detailPageBean, title, false);
        commentView.initRecyclerView();
    }

    private void readIntentExtras() {
        groupId = getIntent().getStringExtra(EXTRA_GID);
        authorId = getIntent().getStringExtra(EXTRA_GUID);
        detailPageBean = getIntent().getParcelableExtra(EXTRA_DETAIL_BEAN);
        // Defaults to 0 when absent, as with launchWithDetail, which sets no header type.
        headerType = getIntent().getIntExtra(EXTRA_HEADER_TYPE, 0);
        commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
    }

    /**
     * Opens the screen with the author id and detail bean; no header type, title or comment id is
     * set.
     */
    public static void launchWithDetail(Activity preAct, String gId, String gUserId, DetailPageBean detailPageBean) {
        Intent intent = new Intent(preAct, CommentActivity.class);
        intent.putExtra(CommentActivity.EXTRA_GID, gId);
        intent.putExtra(CommentActivity.EXTRA_GUID, gUserId);
        intent.putExtra(CommentActivity.EXTRA_DETAIL_BEAN, detailPageBean);
        preAct.startActivity(intent);
    }

    /**
     * Passes a title and header type, with no author id or detail bean.
     */
    public static void launchWithTitle(Activity preAct, String gId, int headerType, String title) {
        Intent intent = new Intent(preAct, CommentActivity.class);
        intent.putExtra(CommentActivity.EXTRA_GID, gId);
        intent.putExtra(CommentActivity.EXTRA_HEADER_TYPE, headerType);
        intent.putExtra(CommentActivity.EXTRA_TITLE, title);
        preAct.startActivity(intent);
    }

    public static void launchWithHeaderType(Activity preAct, String gId, int headType) {
        Intent intent = new Intent(preAct, CommentActivity.class);
        intent.putExtra(CommentActivity.EXTRA_GID, gId);
        intent.putExtra(CommentActivity.EXTRA_HEADER_TYPE, headType);
        preAct.startActivity(intent);
    }

    /**
     * Opens the screen aimed at one comment: the comment id travels with the group id and header
     * type.
     */
    public static void launchWithCommentId(Activity preAct, String gId, int headType, String commentId) {
        Intent intent = new Intent(preAct, CommentActivity.class);
        intent.putExtra(CommentActivity.EXTRA_GID, gId);
        intent.putExtra(CommentActivity.EXTRA_HEADER_TYPE, headType);
        intent.putExtra(CommentActivity.EXTRA_COMMENT_ID, commentId);
        preAct.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        // Colors both system bars with the top-bar color and uses dark icons at the given alpha.
        // It also resizes the window for the soft keyboard, so the layout is pushed up rather than
        // covered.
        ImmersionBar.with(this).statusBarColor(R.color.topbarbgcolor).navigationBarColor(R.color.topbarbgcolor)
                .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f)
                .fitsSystemWindows(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Runs after setContentView, which inflates the layout the container is found in. The
        // extras are read before initViews, which needs them.
        setBaseViewContainer((BaseViewContainer) findViewById(R.id.container));
        readIntentExtras();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {

    }

}
