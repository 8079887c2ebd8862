package com.gartelin.pictorial.ninetwo.haokanugc.report.request;

import com.gartelin.pictorial.R;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReportInfo;

import unnamed.AppFlags;
import unnamed.LanguageUtil;
import unnamed.ToastUtil;

/**
 * The last step of a report (JubaoActivity.submitReport): tells the user that the report was sent;
 * when the reported user is also blocked, the text says so.
 */
public class ReportRequest {
    private final String userName;
    private final String targetUserId;
    private boolean followed;
    private boolean blocked;
    private RequestBody_ReportInfo reportInfo;

    public ReportRequest(String userName, String targetUserId) {
        this.userName = userName;
        this.targetUserId = targetUserId;
    }

    public ReportRequest setReportInfo(boolean followed, boolean blocked, RequestBody_ReportInfo reportInfo) {
        this.followed = followed;
        this.blocked = blocked;
        this.reportInfo = reportInfo;
        return this;
    }

    public ReportRequest build() {
        return this;
    }

    public void execute() {
        if (AppFlags.currentContext == null) {
            return;
        }
        String text = LanguageUtil.getString("reportSuccess", R.string.reportSuccess);
        if (blocked && userName != null) {
            text = text + " " + LanguageUtil.getString("pullBlackSuccess", R.string.pullBlackSuccess) + " " + userName;
        }
        ToastUtil.showToast(AppFlags.currentContext, text);
    }
}
