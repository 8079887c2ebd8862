/*
 * Lets the user turn six kinds of notification on or off, each shown as a view whose selected
 * state stands for on. onCreate localizes the labels, routes every click to onClick, attaches a
 * guide overlay, and loads the current switches from AppConfigModel, matching each entry's
 * onOffType to a view. A tap flips the view at once and sends the new value through
 * updateNotifySwitch, which flips it back if the request fails. Both requests call
 * postGuideEventZero when they begin and postGuideEventOne on every outcome.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.cyberia.gartelin.haokanugc.bean.AbortNotify;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OperateResponseBody;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;

import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.ToastUtil;

public class NotificationSetActivity extends Base92Activity implements View.OnClickListener {

    /**
     * One view per switch; its selected flag is the switch state, and onClick reads it to decide
     * which value to send.
     */
    public View zanView, commentView, followView, atView, letterView, personalizeView;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);
        findViewById(R.id.back).setOnClickListener(this);

        ((TextView) findViewById(R.id.likes)).setText(LanguageUtil.getString("likes", R.string.likes));
        ((TextView) findViewById(R.id.tv_comment)).setText(LanguageUtil.getString("comment", R.string.comment));
        ((TextView) findViewById(R.id.msgNotice)).setText(LanguageUtil.getString("msgNotice", R.string.msgNotice));
        ((TextView) findViewById(R.id.mentions)).setText(LanguageUtil.getString("mentions", R.string.mentions));
        ((TextView) findViewById(R.id.followingFollowers)).setText(LanguageUtil.getString("follow", R.string.follow));
        ((TextView) findViewById(R.id.huDongTongzhi)).setText(LanguageUtil.getString("interactiveNotification", R.string.interactiveNotification));
        ((TextView) findViewById(R.id.tv_send_msg)).setText(LanguageUtil.getString("private_letter", R.string.private_letter));
        ((TextView) findViewById(R.id.msgOthers)).setText(LanguageUtil.getString("tpOther", R.string.tpOther));

        zanView = findViewById(R.id.zan);
        zanView.setOnClickListener(NotificationSetActivity.this);
        commentView = findViewById(R.id.comment);
        commentView.setOnClickListener(NotificationSetActivity.this);
        followView = findViewById(R.id.follow);
        followView.setOnClickListener(NotificationSetActivity.this);
        atView = findViewById(R.id.at);
        atView.setOnClickListener(NotificationSetActivity.this);
        letterView = findViewById(R.id.letter);
        letterView.setOnClickListener(NotificationSetActivity.this);
        personalizeView = findViewById(R.id.personalize);
        personalizeView.setOnClickListener(NotificationSetActivity.this);
        ((TextView) findViewById(R.id.title)).setText(LanguageUtil.getString("noticeManage", R.string.noticeManage));
        // The callback's footer and retry methods do nothing and hasData always returns false; the
        // request listeners below call postGuideEventZero and postGuideEventOne instead.
        initGuide(this, (ViewGroup) findViewById(R.id.container), new Base92Callbacks.Callback() {
            @Override
            public void hideFooter() {

            }

            @Override
            public boolean hasData() {
                return false;
            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void onRetry(int i) {

            }

            @Override
            public void showFooterError() {

            }
        });
        // Fetches the saved switches as a list of entries, each with a type and a status.
        new AppConfigModel().getNotifyConfigList(this, new onDataResponseListener<List<AbortNotify>>() {

            @Override
            public void onDataSucess(List<AbortNotify> data) {
                postGuideEventOne();
                // Each entry selects the view for its type when status is 1 and clears it for any
                // other status; types not listed here are skipped, and views with no entry keep
                // their current state.
                for (int i = 0; i < data.size(); i++) {
                    AbortNotify notify = data.get(i);
                    String type = notify.onOffType;
                    int status = notify.status;
                    if (type.equals("like")) {
                        zanView.setSelected((status == 1));
                    } else if (type.equals("comment")) {
                        commentView.setSelected((status == 1));
                    } else if (type.equals("follow")) {
                        followView.setSelected((status == 1));
                    } else if (type.equals("at")) {
                        atView.setSelected((status == 1));
                    } else if (type.equals("personalMsg")) {
                        letterView.setSelected((status == 1));
                    } else if (type.equals("personalPush")) {
                        personalizeView.setSelected((status == 1));
                    }
                }
            }

            @Override
            public void onBegin() {
                postGuideEventZero();
            }

            @Override
            public void onDataEmpty() {
                postGuideEventOne();
            }

            @Override
            public void onDataFailed(String msg) {
                // A failed load leaves the switches as they were and shows the server's message.
                postGuideEventOne();
                ToastUtil.showText(NotificationSetActivity.this, msg);
            }

            @Override
            public void onNetError() {
                postGuideEventOne();
                ToastUtil.showNetError(NotificationSetActivity.this);
            }

        });
    }

    /**
     * Sets the view before the request so the tap shows at once; status is 1 for on and 0 for off,
     * and the view is taken to have held the opposite state beforehand, which onClick ensures by
     * sending the negation of isSelected.
     */
    public final void updateNotifySwitch(final View view, final String type, final int status) {
        view.setSelected((status == 1));
        // The request names the "notify" group, the switch type and the new status.
        new AppConfigModel().operateConfigList(this, "notify", type, status, new onDataResponseListener<ResponseBody_OperateResponseBody>() {
            @Override
            public void onDataSucess(ResponseBody_OperateResponseBody data) {
                postGuideEventOne();
            }

            @Override
            public void onBegin() {
                postGuideEventZero();
            }

            @Override
            public void onDataEmpty() {
                postGuideEventOne();
            }

            // Failed requests restore the previous switch state
            @Override
            public void onDataFailed(String msg) {
                postGuideEventOne();
                // Example: tapping an off like switch sends status 1 and selects the view; if that
                // fails, 1 != 1 is false and the view is cleared again. Unlike a network error, no
                // toast is shown here.
                view.setSelected((status != 1));
            }

            @Override
            public void onNetError() {
                postGuideEventOne();
                ToastUtil.showNetError(NotificationSetActivity.this);
                view.setSelected((status != 1));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by ClickUtils.isFastClick are ignored before any switch changes.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        // Each switch sends 1 to turn on and 0 to turn off
        switch (v.getId()) {
            // Back goes through onBackPressed rather than a direct finish.
            case R.id.back:
                onBackPressed();
                break;
            case R.id.zan:
                // Example: a selected (on) like switch gives !true, so 0 is sent to turn it off.
                updateNotifySwitch(v, "like", !v.isSelected() ? 1 : 0);
                break;
            case R.id.comment:
                updateNotifySwitch(v, "comment", !v.isSelected() ? 1 : 0);
                break;
            case R.id.follow:
                updateNotifySwitch(v, "follow", !v.isSelected() ? 1 : 0);
                break;
            case R.id.at:
                updateNotifySwitch(v, "at", !v.isSelected() ? 1 : 0);
                break;
            case R.id.letter:
                updateNotifySwitch(v, "personalMsg", !v.isSelected() ? 1 : 0);
                break;
            case R.id.personalize:
                updateNotifySwitch(v, "personalPush", !v.isSelected() ? 1 : 0);
                break;
        }
    }
}
