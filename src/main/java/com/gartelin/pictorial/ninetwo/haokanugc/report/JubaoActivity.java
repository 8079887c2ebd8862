/*
 * Shows a report screen for a user, a post group, a comment or a reply, and sends the chosen
 * reason to the server. A static start method packs the target into Intent extras, and onCreate
 * unpacks them by type into fields and fills a fixed list of reasons for the adapter. onClick
 * builds a RequestBody_ReportInfo from the selected reason and the target, then sends it through
 * DetailPageBaseViewModel.reportInfo. On success, a group report posts EventBus events, and the
 * same body is sent again with option 0 through ReportRequest, carrying isFollow and isBlocked.
 * Two static fields are shared across instances: storyPosition, set by the starters, and
 * blockFlag, set in onCreate.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventReportStory;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.JubaoBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReportInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.report.request.ReportRequest;
import com.gartelin.pictorial.ninetwo.http.models.DetailPageBaseViewModel;

import java.util.ArrayList;

import unnamed.AppFlags;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.JubaoAdapter;
import unnamed.ReportTarget;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles clicks for both the back and submit views, telling them apart by view id.
 */
public class JubaoActivity extends Base92Activity implements View.OnClickListener{
    //categories
    public ArrayList<JubaoBean> reasons = new ArrayList<>();

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public JubaoAdapter adapter;

    /**
     * Computed once at the end of onCreate, and passed to ReportRequest in submitReport.
     */
    public boolean isBlocked = false;

    /**
     * Static, so it outlives this activity. Only a user report writes it, and only a user report
     * reads it into isBlocked.
     */
    public static int blockFlag = -1;


    /**
     * Holds the reported user's id for user, comment and reply reports, and the group author's id
     * for group reports; it always goes into reportInfo.targetUserId and into ReportRequest.
     */
    public String targetUserId;

    public String username;
    /**
     * Taken from the extra for user reports and from group.isFllow == 1 for group reports; comment
     * and reply reports always force it to false.
     */
    public boolean isFollow = false;
    public ReportTarget reportType;

    /**
     * Set only for group reports; onClick reads group.groupId for the Group case, so it must be
     * present then.
     */
    public DetailPageBean group;
    public String groupId;


    public String commentId;
    public String replyId;
    public String viewId;

    /**
     * Static, with -1 meaning no position; every starter resets it to -1 except
     * startGroupReportAt, and it is read only on a successful group report.
     */
    public static int storyPosition = -1;


    /**
     * Intent extra keys. onCreate reads EXTRA_VIEW_ID and EXTRA_MESSAGE for every report type, but
     * only the group starters put the view id and none of the start methods here put
     * EXTRA_MESSAGE, so fromMessage defaults to false.
     */
    public static final String EXTRA_REPORT_TYPE = "reportType";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_IS_FOLLOW = "isFollow";
    public static final String EXTRA_GROUP = "group";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_COMMENT_ID = "commentId";
    public static final String EXTRA_REPLY_ID = "replyId";
    public static final String EXTRA_VIEW_ID = "viewid";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_BLOCK_FLAG = "block_flag";

    /**
     * Int codes carried in EXTRA_REPORT_TYPE and mapped to ReportTarget in onCreate; they differ
     * from the reportInfo.type codes set in onClick (user 2, group 0, comment 1, reply 3).
     */
    public static final int USER_TYPE = 0;
    public static final int GROUP_TYPE = 1;
    public static final int COMMENT_TYPE = 2;
    public static final int REPLY_TYPE = 3;

    public boolean fromMessage;

    /**
     * Carries blockFlag as an extra; onCreate copies it into the static field, and a value of 1
     * makes the report count as blocked.
     */
    public static void startUserReport(Context context, String userId, String username, boolean isFollow, int blockFlag)  {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, USER_TYPE);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_IS_FOLLOW, isFollow);
        intent.putExtra(EXTRA_BLOCK_FLAG, blockFlag);
        context.startActivity(intent);
        storyPosition = -1;
        AppFlags.currentContext = context;
    }
    /**
     * Puts the comment sender's id and name under the user extras, so the follow-up ReportRequest
     * names the comment's author.
     */
    public static void startCommentReport(Context context, String groupId, String commentId, String commentSenderId, String commentSenderName)  {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, COMMENT_TYPE);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_USERNAME, commentSenderName);
        intent.putExtra(EXTRA_USER_ID, commentSenderId);
        context.startActivity(intent);
        storyPosition = -1;
        AppFlags.currentContext = context;
    }

    public static void startReplyReport(Context context, String groupId, String commentId, String replyId, String replySenderId, String replySenderName)  {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, REPLY_TYPE);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_REPLY_ID, replyId);
        intent.putExtra(EXTRA_USERNAME, replySenderName);
        intent.putExtra(EXTRA_USER_ID, replySenderId);
        context.startActivity(intent);
        storyPosition = -1;
        AppFlags.currentContext = context;
    }
    public static void startGroupReport(Context context, DetailPageBean group, String viewid)  {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, GROUP_TYPE);
        intent.putExtra(EXTRA_GROUP, group);
        intent.putExtra(EXTRA_VIEW_ID, viewid);
        context.startActivity(intent);
        storyPosition = -1;
        AppFlags.currentContext = context;
    }
    /**
     * Puts the same extras as startGroupReport, but keeps storyPosition in the static field rather
     * than in an extra. For example, position 3 makes a successful report post
     * EventReportStory(groupId, 3, videoUrl); any later starter resets it to -1.
     */
    public static void startGroupReportAt(Context context, DetailPageBean group, String viewid, int storyPosition)  {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, GROUP_TYPE);
        intent.putExtra(EXTRA_GROUP, group);
        intent.putExtra(EXTRA_VIEW_ID, viewid);
        context.startActivity(intent);
        JubaoActivity.storyPosition = storyPosition;
        AppFlags.currentContext = context;
    }

    /**
     * Appends seven reasons, each text taken from LanguageUtil.getString with a key and a string
     * resource. Only the first starts selected, so a submit with no change sends that first cause.
     */
    public void loadReasons() {
        JubaoBean sexViolentReason = new JubaoBean();
        sexViolentReason.cause = LanguageUtil.getString("sexViolentInfo", R.string.sexViolentInfo);
        sexViolentReason.isSelected = true;
        reasons.add(sexViolentReason);
        JubaoBean phishingReason = new JubaoBean();
        phishingReason.cause = LanguageUtil.getString("jubaoDiaoyu", R.string.jubaoDiaoyu);
        phishingReason.isSelected = false;
        reasons.add(phishingReason);
        JubaoBean defamationReason = new JubaoBean();
        defamationReason.cause = LanguageUtil.getString("jubaoFeibang", R.string.jubaoFeibang);
        defamationReason.isSelected = false;
        reasons.add(defamationReason);

        JubaoBean politicalReason = new JubaoBean();
        politicalReason.cause = LanguageUtil.getString("jubaoZhengzhi", R.string.jubaoZhengzhi);
        politicalReason.isSelected = false;
        reasons.add(politicalReason);

        JubaoBean rumorReason = new JubaoBean();
        rumorReason.cause = LanguageUtil.getString("jubaoZaoyao", R.string.jubaoZaoyao);
        rumorReason.isSelected = false;
        reasons.add(rumorReason);

        JubaoBean abuseReason = new JubaoBean();
        abuseReason.cause = LanguageUtil.getString("jubaoRuma", R.string.jubaoRuma);
        abuseReason.isSelected = false;
        reasons.add(abuseReason);
        JubaoBean otherReason = new JubaoBean();
        otherReason.cause = LanguageUtil.getString("tpOther", R.string.tpOther);
        otherReason.isSelected = false;
        reasons.add(otherReason);
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        // A missing type extra defaults to 0, which is USER_TYPE.
        int type = getIntent().getIntExtra(EXTRA_REPORT_TYPE, 0);
        switch (type) {
            case USER_TYPE:
                reportType = ReportTarget.User;
                targetUserId = getIntent().getStringExtra(EXTRA_USER_ID);
                username = getIntent().getStringExtra(EXTRA_USERNAME);
                isFollow = getIntent().getBooleanExtra(EXTRA_IS_FOLLOW, false);
                blockFlag = getIntent().getIntExtra(EXTRA_BLOCK_FLAG, -1);
                break;
            case GROUP_TYPE:
                reportType = ReportTarget.Group;
                // A group report needs the EXTRA_GROUP parcelable; without it, the next line
                // throws on group.authorId.
                group = getIntent().getParcelableExtra(EXTRA_GROUP);
                targetUserId = group.authorId;
                isFollow = group.isFllow == 1;
                username = group.authorName;
                break;
            case COMMENT_TYPE:
                reportType = ReportTarget.Comment;
                groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
                commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
                targetUserId = getIntent().getStringExtra(EXTRA_USER_ID);
                username = getIntent().getStringExtra(EXTRA_USERNAME);
                break;
            case REPLY_TYPE:
                reportType = ReportTarget.Reply;
                groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
                commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
                replyId = getIntent().getStringExtra(EXTRA_REPLY_ID);
                targetUserId = getIntent().getStringExtra(EXTRA_USER_ID);
                username = getIntent().getStringExtra(EXTRA_USERNAME);
                break;
            default:break;
        }
        viewId = getIntent().getStringExtra(EXTRA_VIEW_ID);
        fromMessage = getIntent().getBooleanExtra(EXTRA_MESSAGE, false);
        ((TextView)findViewById(R.id.jubaoReason)).setText(LanguageUtil.getString("jubaoReason", R.string.jubaoReason));

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        ((TextView) findViewById(R.id.submit)).setText(LanguageUtil.getString("submit", R.string.submit));

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadReasons();
        adapter = new JubaoAdapter(this, reasons);
        recyclerView.setAdapter(adapter);
        // Every callback event is ignored, and handleBack returns false.
        initGuide(this, (ViewGroup) getWindow().getDecorView(), new Base92Callbacks.Callback() {
            public void onShow() {

            }

            public boolean handleBack() {
                return false;
            }

            public void onHide() {

            }

            public void onCancel() {

            }

            public void onProgress(int i) {

            }

            public void onComplete() {

            }
        });
        // This runs after the switch, so the blockFlag written by the user case is already in
        // place; other reports are shown as not blocked.
        isBlocked = reportType == ReportTarget.User && blockFlag == 1;

        // Comment and reply reports never send a follow state, whatever was set before.
        if (reportType == ReportTarget.Comment || reportType == ReportTarget.Reply) {
            isFollow = false;
        }


    }

    /**
     * Returns without sending anything if AppFlags.currentContext is null; every starter sets it.
     * It runs only through sendReport, after the first request has succeeded.
     */
    public final void submitReport(RequestBody_ReportInfo reportInfo) {
        if (AppFlags.currentContext == null) {
            return;
        }
        new ReportRequest(username, targetUserId)
                .setReportInfo(isFollow, isBlocked, reportInfo)
                .build().execute();
    }


    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), Color.BLACK, false,true);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.back) {
            onBackPressed();
        } else if (vid == R.id.submit) {
            // The loop keeps the last selected cause; if none is selected, the content sent is the
            // empty string.
            String selectedCause = "";
            for (int i = 0; i < reasons.size(); i ++) {
                JubaoBean jubaoBean = reasons.get(i);
                if (jubaoBean.isSelected) {
                    selectedCause = jubaoBean.cause;
                }
            }

            // A report opened from a message sends no request: it shows the already-reported toast
            // and closes.
            if (fromMessage) {
                ToastUtil.showToast(JubaoActivity.this, LanguageUtil.getString("alreadyReport", R.string.alreadyReport));
                onBackPressed();
                return;
            }

            final RequestBody_ReportInfo reportInfo = new RequestBody_ReportInfo();

            reportInfo.userId = UserManager.getInstance().userId;
            reportInfo.token = UserManager.getInstance().token;
            reportInfo.reportContent = selectedCause;
            // Option 1 marks the first request; the success path sets it to 0 on this same object
            // before sending it again.
            reportInfo.option = 1;

            reportInfo.targetUserId = targetUserId;

            // Picks the server type code and target id. For example, a reply report sends type 3
            // with targetId = replyId plus commentId and groupId, while a user report uses the
            // user id as both targetId and targetUserId.
            switch (reportType) {
                case User:
                    reportInfo.type = 2;
                    reportInfo.targetId = targetUserId;
                    break;
                case Group:
                    reportInfo.type = 0;
                    reportInfo.targetId = group.groupId;
                    break;
                case Comment:
                    reportInfo.type = 1;
                    reportInfo.targetId = commentId;
                    reportInfo.groupId = groupId;
                    break;
                case Reply:
                    reportInfo.type = 3;
                    reportInfo.targetId = replyId;
                    reportInfo.commentId = commentId;
                    reportInfo.groupId = groupId;
                    break;
                default:break;
            }

            // onBegin shows the loading view, and each outcome below dismisses it.
            DetailPageBaseViewModel.reportInfo(JubaoActivity.this, reportInfo, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {
                    showLoading();
                }

                @Override
                public void onDataFailed(String errmsg) {
                    dismissLoading();
                    // Shows the server's message as raw text, prefixed with "errmsg = ".
                    ToastUtil.showToast(JubaoActivity.this, "errmsg = " + errmsg);
                }

                @Override
                public void onDataSucess(Object o) {
                    dismissLoading();
                    // Only a group report with a group posts events; EventReportStory is added
                    // only when a non-negative story position was stored by startGroupReportAt.
                    if (getReportType(JubaoActivity.this) == ReportTarget.Group && getGroup(JubaoActivity.this) != null) {
                        if (getStoryPosition() >= 0) {
                            EventBus.getDefault().post(new EventReportStory(getGroup(JubaoActivity.this).groupId, getStoryPosition(), getGroup(JubaoActivity.this).videoUrl));
                        }
                        EventBus.getDefault().post(new EventDeleteImg(getGroup(JubaoActivity.this).groupId, getGroup(JubaoActivity.this).getWorkType()));
                    }
                    // Sends the same body object again, now with option 0, through submitReport's
                    // ReportRequest along with the follow and blocked state.
                    reportInfo.option = 0;
                    sendReport(JubaoActivity.this, reportInfo);
                    // Closes the screen right after the follow-up request starts, without waiting
                    // for its result.
                    onBackPressed();
                }

                @Override
                public void onDataEmpty() {
                    dismissLoading();
                }

                @Override
                public void onNetError() {
                    dismissLoading();
                    ToastUtil.showNetError(JubaoActivity.this);
                }
            });

        }
    }

    /**
     * Returns the static position, which is -1 unless startGroupReportAt set it.
     */
    public static int getStoryPosition() {
        return storyPosition;
    }

    /**
     * Static accessors that read the given activity's fields, used by the success callback.
     */
    public static ReportTarget getReportType(JubaoActivity activity) {
        return activity.reportType;
    }

    public static DetailPageBean getGroup(JubaoActivity activity) {
        return activity.group;
    }

    /**
     * Delegates to the activity's submitReport, so the AppFlags.currentContext check still
     * applies.
     */
    public static void sendReport(JubaoActivity activity, RequestBody_ReportInfo reportInfo) {
        activity.submitReport(reportInfo);
    }


}
