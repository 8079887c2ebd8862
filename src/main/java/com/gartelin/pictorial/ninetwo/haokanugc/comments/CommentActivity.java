/*
 * Opens a comment screen for one group. Each of the four static starters puts a group id and a
 * different mix of extras into the Intent. onCreate inflates the layout, copies every extra into
 * the public fields, and passes them to the CommentView found in that layout. Extras must be read
 * before the view is set up, because bindPage takes all the fields in a single call and
 * setupCommentList runs only after it.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;

public class CommentActivity extends Base92Activity implements View.OnClickListener {
    /**
     * Extra keys shared by the starters and loadIntentExtras; any key a starter leaves out reads
     * back as null, or as 0 for the header type.
     */
    public static final String KEY_GID = "gid";
    public static final String KEY_GUID = "guid";
    public static final String KEY_DETAIL_BEAN = "detailbean";
    public static final String KEY_TITLE = "title";
    public static final String KEY_HEADER_TYPE = "headertype";
    public static final String KEY_COMMENT_ID = "commentid";

    public String groupId;
    public String guid;
    public String commentId;
    public DetailPageBean detailBean;
    public int headerType;
    public String title;

    public CommentView commentView;

    /**
     * Sends guid and a parcelable bean but no header type, so headerType arrives as 0 and title
     * and commentId as null.
     */
    public static void startWithDetailBean(Activity activity, String groupId, String guid, DetailPageBean detailBean){
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(KEY_GID, groupId);
        intent.putExtra(KEY_GUID, guid);
        intent.putExtra(KEY_DETAIL_BEAN, detailBean);
        activity.startActivity(intent);
    }

    /**
     * Sends a title but no guid, bean or comment id, so those three fields arrive as null.
     */
    public static void startWithTitle(Activity activity, String groupId, int headerType, String title){
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(KEY_GID, groupId);
        intent.putExtra(KEY_HEADER_TYPE, headerType);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivity(intent);
    }

    public static void startWithHeaderType(Activity activity, String groupId, int headerType){
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(KEY_GID, groupId);
        intent.putExtra(KEY_HEADER_TYPE, headerType);
        activity.startActivity(intent);
    }

    /**
     * The comment id travels with the header type and reaches bindPage as its own argument.
     */
    public static void startWithCommentId(Activity activity, String groupId, int headerType, String commentId){
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(KEY_GID, groupId);
        intent.putExtra(KEY_HEADER_TYPE, headerType);
        intent.putExtra(KEY_COMMENT_ID, commentId);
        activity.startActivity(intent);
    }

    @Override
    public View getTopOverlayView() {
        // Returns the same constraint view that onCreate registers as the view container.
        return findViewById(R.id.constraint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which find nothing without
        // it.
        setContentView(R.layout.pic_activity_comment);
        setViewContainer((BaseViewContainer) findViewById(R.id.constraint));

        // Must run before initCommentView, since bindPage reads the fields filled here.
        loadIntentExtras();
        initCommentView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void loadIntentExtras(){
        groupId = getIntent().getStringExtra(KEY_GID);
        guid = getIntent().getStringExtra(KEY_GUID);
        detailBean = getIntent().getParcelableExtra(KEY_DETAIL_BEAN);
        headerType = getIntent().getIntExtra(KEY_HEADER_TYPE, 0);
        commentId = getIntent().getStringExtra(KEY_COMMENT_ID);
        title = getIntent().getStringExtra(KEY_TITLE);
    }

    public final void initCommentView(){
        commentView = findViewById(R.id.commentlistlayout);
        // bindPage must come before setupCommentList, so the list is built with this page's ids,
        // type, bean and title.
        commentView.bindPage(this, groupId, guid, commentId, headerType, detailBean, title, false );
        commentView.setupCommentList();
    }

    @Override
    public void onClick(View v) {

    }
}
