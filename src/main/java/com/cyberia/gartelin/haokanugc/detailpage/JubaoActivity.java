/*
 * Report screen for a user, an image group, a comment or a reply. A static start method packs the
 * target's ids into the Intent and sets the static reportPosition. onCreate decodes the Intent
 * into fields and lists seven selectable reasons in a RecyclerView. Submit builds a
 * RequestBody_ReportInfo from the last selected reason and the target fields and sends it through
 * DetailPageBaseViewModel. On success it posts deletion events for group reports, opens
 * ReportResultDialog, logs a tracking event and closes.
 */
package com.cyberia.gartelin.haokanugc.detailpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.basedetailpage.DetailPageBaseViewModel;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.JubaoBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReportInfo;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;

import com.cyberia.gartelin.event.EventDeleteImg;
import unnamed.DeletePositionEvent;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.ReportResultDialog;
import unnamed.ReportTarget;
import unnamed.ToastUtils;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener so onCreate can register the activity itself on the cancel and submit
 * views.
 */
public class JubaoActivity extends BaseActivity implements View.OnClickListener{
    //举报类型：用户/组图/评论/回复
    public static final int REPORT_TYPE_USER = 0;
    /**
     * Group reports are the only type that carries a DetailPageBean instead of plain id strings.
     */
    public static final int REPORT_TYPE_GROUP = 1;
    public static final int REPORT_TYPE_COMMENT = 2;
    public static final int REPORT_TYPE_REPLY = 3;

    /**
     * Intent extra keys. EXTRA_REPORT_TYPE defaults to 0 in onCreate, so an Intent without it is
     * treated as a user report.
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
    /**
     * No start method in this class sets this extra; when it is true, submit shows the
     * already-reported toast and closes without sending a request.
     */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_BLOCK_FLAG = "block_flag";


    /**
     * Static, and only written for user reports. Comment, reply and group reports keep whatever
     * value the last user report left, but onCreate turns it into blocked only for user reports.
     */
    public static int blockFlag = -1;

    private RecyclerView recyclerView;
    private JubaoAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stays null if the Intent carries a type outside 0 to 3, because the switch in onCreate has
     * no default.
     */
    private ReportTarget reportType;
    /**
     * groupId and commentId are set only for comment and reply reports, and replyId only for
     * replies.
     */
    private String groupId;
    private String commentId;
    private String replyId;

    /**
     * Id of the reported user. It is read from the Intent for user, comment and reply reports and
     * from bean.authorId for groups, and it is sent as targetUserId for every type.
     */
    private String targetUserId;
    private String username;
    /**
     * Filled once by initReasons and handed to JubaoAdapter; onClick reads isSelected from these
     * objects.
     */
    private ArrayList<JubaoBean> reasons = new ArrayList<JubaoBean>();

    /**
     * Passed to ReportResultDialog; only user reports with blockFlag 1 set it.
     */
    private boolean blocked = false;
    /**
     * Comes from the Intent for user reports and from bean.isFllow == 1 for groups, and is forced
     * false for comments and replies.
     */
    private boolean isFollow = false;

    private DetailPageBean detailPageBean;
    /**
     * Static, so every instance shares it and the latest start call wins: every start method sets
     * -1 except startGroupReportAtPosition.
     */
    private static int reportPosition = -1;

    /**
     * Used only for tracking after a successful group report; tracking is skipped when it is null
     * or empty.
     */
    private String viewId;

    private boolean fromMessage;

    /**
     * Static accessors that take an instance; the submit success callback reads the activity's
     * state through them.
     */
    public static ReportTarget getReportType(JubaoActivity activity) {
        return activity.reportType;
    }

    public static DetailPageBean getDetailPageBean(JubaoActivity activity) {
        return activity.detailPageBean;
    }

    public static int getReportPosition() {
        return reportPosition;
    }

    /**
     * Shows the result dialog with the target's name and id, the follow and block flags, and the
     * request body that was sent.
     */
    private void submitReport(RequestBody_ReportInfo reportInfo) {
        new ReportResultDialog.Builder(username, targetUserId).setParams(isFollow, blocked, reportInfo).build().show();
    }

    public static void sendReport(JubaoActivity activity, RequestBody_ReportInfo reportInfo) {
        activity.submitReport(reportInfo);
    }

    public static String getViewId(JubaoActivity activity) {
        return activity.viewId;
    }

    /**
     * 举报评论
     */
    public static void startCommentReport(Context context, String groupId, String commentId, String fromUid, String fromName) {
        // Comment reports also carry the group id, because submit sends it alongside the comment
        // id.
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, REPORT_TYPE_COMMENT);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_USERNAME, fromName);
        intent.putExtra(EXTRA_USER_ID, fromUid);
        context.startActivity(intent);
        // Read only in the submit success callback; -1 means no DeletePositionEvent is posted.
        reportPosition = -1;
        // Every start method stores the calling context in this application-wide static field.
        GarteLinApplication.appContext = context;
    }

    /**
     * 举报用户
     */
    public static void startUserReport(Context context, String userId, String userName, boolean isFollow, int blockFlag) {
        // blockFlag travels in the Intent and onCreate copies it to the static field; only the
        // value 1 marks the user as blocked for the dialog.
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, REPORT_TYPE_USER);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USERNAME, userName);
        intent.putExtra(EXTRA_IS_FOLLOW, isFollow);
        intent.putExtra(EXTRA_BLOCK_FLAG, blockFlag);
        context.startActivity(intent);
        reportPosition = -1;
        GarteLinApplication.appContext = context;
    }

    /**
     * The bean must be non-null, since onCreate reads authorId from it without a check. No
     * position is sent, so success posts only EventDeleteImg.
     */
    public static void startGroupReport(Context context, DetailPageBean mBean, String viewId) {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, REPORT_TYPE_GROUP);
        intent.putExtra(EXTRA_GROUP, mBean);
        intent.putExtra(EXTRA_VIEW_ID, viewId);
        context.startActivity(intent);
        reportPosition = -1;
        GarteLinApplication.appContext = context;
    }

    /**
     * Builds the same Intent as startGroupReport. A position of 0 or more also makes success post
     * DeletePositionEvent with the group id, that position and the bean's videoUrl. For example,
     * position 3 posts both events, while -1 behaves like startGroupReport.
     */
    public static void startGroupReportAtPosition(Context context, DetailPageBean mBean, String viewId, int position) {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, REPORT_TYPE_GROUP);
        intent.putExtra(EXTRA_GROUP, mBean);
        intent.putExtra(EXTRA_VIEW_ID, viewId);
        context.startActivity(intent);
        reportPosition = position;
        GarteLinApplication.appContext = context;
    }

    /**
     * Reply reports need all three ids: group, comment and reply, which submit places in groupId,
     * commentId and targetId.
     */
    public static void startReplyReport(Context context, String groupId, String commentId, String replyId, String fromUid, String fromName) {
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, REPORT_TYPE_REPLY);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_REPLY_ID, replyId);
        intent.putExtra(EXTRA_USERNAME, fromName);
        intent.putExtra(EXTRA_USER_ID, fromUid);
        context.startActivity(intent);
        reportPosition = -1;
        GarteLinApplication.appContext = context;
    }

    /**
     * Appends seven reasons with the first preselected; the list is never cleared, so a second
     * call would show each reason twice.
     */
    public void initReasons() {
        JubaoBean reason = new JubaoBean();
        reason.cause = LanguageUtil.getString("sexViolentInfo",R.string.sexViolentInfo);
        // Preselecting the first reason means submit has a cause to send unless every flag is
        // later cleared.
        reason.isSelected = true;
        reasons.add(reason);
        JubaoBean reason0 = new JubaoBean();
        reason0.cause = LanguageUtil.getString("jubaoDiaoyu",R.string.jubaoDiaoyu);
        reason0.isSelected = false;
        reasons.add(reason0);
        JubaoBean reason1 = new JubaoBean();
        reason1.cause = LanguageUtil.getString("jubaoFeibang",R.string.jubaoFeibang);
        reason1.isSelected = false;
        reasons.add(reason1);
        JubaoBean reason2 = new JubaoBean();
        reason2.cause = LanguageUtil.getString("jubaoZhengzhi",R.string.jubaoZhengzhi);
        reason2.isSelected = false;
        reasons.add(reason2);
        JubaoBean reason3 = new JubaoBean();
        reason3.cause = LanguageUtil.getString("jubaoZaoyao",R.string.jubaoZaoyao);
        reason3.isSelected = false;
        reasons.add(reason3);
        JubaoBean reason4 = new JubaoBean();
        reason4.cause = LanguageUtil.getString("jubaoRuma",R.string.jubaoRuma);
        reason4.isSelected = false;
        reasons.add(reason4);
        JubaoBean reason5 = new JubaoBean();
        reason5.cause = LanguageUtil.getString("tpOther",R.string.tpOther);
        reason5.isSelected = false;
        reasons.add(reason5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        // A missing extra gives 0, which is a user report.
        int type = getIntent().getIntExtra(EXTRA_REPORT_TYPE, 0);
        switch (type) {
            case REPORT_TYPE_USER: {
                reportType = ReportTarget.User;
                targetUserId = getIntent().getStringExtra(EXTRA_USER_ID);
                username = getIntent().getStringExtra(EXTRA_USERNAME);
                isFollow = getIntent().getBooleanExtra(EXTRA_IS_FOLLOW, false);
                blockFlag = getIntent().getIntExtra(EXTRA_BLOCK_FLAG,-1);
            }
            break;
            case REPORT_TYPE_GROUP: {
                reportType = ReportTarget.Group;
                DetailPageBean bean = getIntent().getParcelableExtra(EXTRA_GROUP);
                detailPageBean = bean;
                targetUserId = bean.authorId;
                // isFllow is an int flag, and only the value 1 counts as following.
                isFollow = bean.isFllow == 1;
                username = bean.authorName;
            }
            break;
            case REPORT_TYPE_COMMENT: {
                reportType = ReportTarget.Comment;
                groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
                commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
                targetUserId = getIntent().getStringExtra(EXTRA_USER_ID);
                username = getIntent().getStringExtra(EXTRA_USERNAME);
            }
            break;
            case REPORT_TYPE_REPLY: {
                reportType = ReportTarget.Reply;
                groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
                commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
                replyId = getIntent().getStringExtra(EXTRA_REPLY_ID);
                targetUserId = getIntent().getStringExtra(EXTRA_USER_ID);
                username = getIntent().getStringExtra(EXTRA_USERNAME);
            }
            break;
        }
        // Read for every type, but only the group start methods put a view id in the Intent.
        viewId = getIntent().getStringExtra(EXTRA_VIEW_ID);
        fromMessage = getIntent().getBooleanExtra(EXTRA_MESSAGE, false);

        ((TextView)findViewById(R.id.jubaoReason)).setText(LanguageUtil.getString("jubaoReason",R.string.jubaoReason));
        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        ((TextView)findViewById(R.id.submit)).setText(LanguageUtil.getString("submit",R.string.submit));

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list's own size does not depend on its items, so RecyclerView can skip relaying
        // itself out when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        // Must run before the adapter is built so the adapter receives the filled list.
        initReasons();

        adapter = new JubaoAdapter(this, reasons);
        recyclerView.setAdapter(adapter);

        // Attaches a PromptLayoutHelper over the window's decor view. Its footer hooks do nothing
        // and isFooterPrompt returns false.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
            }

            @Override
            public void hideFooter() {
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int state) {
            }

            @Override
            public void showFooterError() {
            }

            @Override
            public void showFooterNoMore() {
            }
        });

        // Computed from the static field for user reports only; other reports are shown as not
        // blocked.
        blocked = reportType == ReportTarget.User && blockFlag == 1;
        // Comment and reply reports never read isFollow from the Intent; this keeps it false for
        // the dialog.
        if (reportType == ReportTarget.Comment || reportType == ReportTarget.Reply)
            isFollow = false;
    }

    @Override
    public void onClick(View v) {
        // Only cancel and submit are registered, so any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.submit:
                // The loop keeps the last selected reason in list order; if none is selected, the
                // content stays an empty string.
                String mReportContent = "";
                for (int i = 0; i < reasons.size(); i++) {
                    JubaoBean reason = reasons.get(i);
                    if (reason.isSelected) {
                        mReportContent = reason.cause;
                    }
                }
                // Checked after the reason is picked but before any request is built, so nothing
                // is sent in this case.
                if (fromMessage) {
                    ToastUtils.show(this, LanguageUtil.getString("alreadyReport",R.string.alreadyReport));
                    onBackPressed();
                    return;
                }
                // These fields are common to all types. Option 1 marks this request, and the same
                // object is switched to 0 before it reaches the dialog.
                RequestBody_ReportInfo reportBody = new RequestBody_ReportInfo();
                reportBody.userId = UserManager.getInstance().userId;
                reportBody.token = UserManager.getInstance().token;
                reportBody.reportContent = mReportContent;
                reportBody.option = 1;
                //被举报用户id
                reportBody.targetUserId = targetUserId;
                // Type codes are group 0, comment 1, user 2 and reply 3. targetId is the id of the
                // reported item, and comments and replies also send their parent ids.
                switch (reportType) {
                    case User:
                        reportBody.type = 2;
                        //被举报用户id
                        reportBody.targetId = targetUserId;
                        break;
                    case Group:
                        reportBody.type = 0;
                        //被举报组图id
                        reportBody.targetId = detailPageBean.groupId;
                        break;
                    case Comment:
                        reportBody.type = 1;
                        //被举报评论id
                        reportBody.targetId = commentId;
                        reportBody.groupId = groupId;
                        break;
                    case Reply:
                        reportBody.type = 3;
                        //被举报回复id
                        reportBody.targetId = replyId;
                        reportBody.commentId = commentId;
                        reportBody.groupId = groupId;
                        break;
                    default:
                        break;
                }
                // A new view model handles each submit; the listener's callbacks drive the loading
                // layout and the outcome.
                new DetailPageBaseViewModel(this).reportInfo(reportBody, new onDataResponseListener<Object>() {
                    @Override
                    public void onBegin() {
                        // Every other callback dismisses this loading layout.
                        showLoadingLayout();
                    }

                    @Override
                    public void onDataFailed(String errmsg) {
                        // On failure the activity stays open, so the user can pick again and
                        // resubmit.
                        dismissAllPromptLayout();
                        ToastUtils.show(JubaoActivity.this, "errmsg = " + errmsg);
                    }

                    @Override
                    public void onDataSucess(Object reportResponse) {
                        dismissAllPromptLayout();
                        // Deletion events are posted only for group reports, with state read
                        // through the static accessors.
                        if (JubaoActivity.getReportType(JubaoActivity.this) == ReportTarget.Group
                                && JubaoActivity.getDetailPageBean(JubaoActivity.this) != null) {
                            EventBus.getDefault().post(new EventDeleteImg(JubaoActivity.getDetailPageBean(JubaoActivity.this).groupId,
                                    JubaoActivity.getDetailPageBean(JubaoActivity.this).getWorkType()));
                            // Every other start method sets position -1, which skips this event.
                            // For example, startGroupReportAtPosition with 2 posts the groupId, 2
                            // and the videoUrl.
                            if (JubaoActivity.getReportPosition() >= 0)
                                EventBus.getDefault().post(new DeletePositionEvent(JubaoActivity.getDetailPageBean(JubaoActivity.this).groupId, JubaoActivity.getReportPosition(), detailPageBean.videoUrl));
                        }
                        // reportInfo is the same object as reportBody, not a copy, so setting
                        // option to 0 changes the request body too.
                        RequestBody_ReportInfo reportInfo = reportBody;
                        reportInfo.option = 0;
                        // Opens ReportResultDialog with the follow and blocked flags fixed in
                        // onCreate.
                        sendReport(JubaoActivity.this, reportInfo);
                        //举报埋点
                        if (!TextUtils.isEmpty(JubaoActivity.getViewId(JubaoActivity.this)) && JubaoActivity.getReportType(JubaoActivity.this) == ReportTarget.Group) {
                            // Tracking runs only for group reports with a non-empty viewId;
                            // imgCount is the size of the bean's childs list.
                            new EventTrackLogBuilder()
                                    .viewId(JubaoActivity.getViewId(JubaoActivity.this))
                                    .action("5")
                                    .groupId(JubaoActivity.getDetailPageBean(JubaoActivity.this).groupId)
                                    .recExt(JubaoActivity.getDetailPageBean(JubaoActivity.this).getRecExt())
                                    .imgCount(JubaoActivity.getDetailPageBean(JubaoActivity.this).childs.size())
                                    .toUserId(JubaoActivity.getDetailPageBean(JubaoActivity.this).authorId)
                                    .workType(JubaoActivity.getDetailPageBean(JubaoActivity.this).getWorkType())
                                    .tagId(JubaoActivity.getDetailPageBean(JubaoActivity.this).tagId)
                                    .sendLog();
                        }

                        // The activity closes after the events, the dialog and the tracking call.
                        onBackPressed();
                    }

                    @Override
                    public void onDataEmpty() {
                        // An empty response only hides the loading layout: there is no toast and
                        // the screen stays open.
                        dismissAllPromptLayout();
                    }

                    @Override
                    public void onNetError() {
                        // Network errors get the shared network toast instead of a server message.
                        dismissAllPromptLayout();
                        ToastUtils.showNetError(JubaoActivity.this);
                    }

                });
                break;
        }
    }
}
