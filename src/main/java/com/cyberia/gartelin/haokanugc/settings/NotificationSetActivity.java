/*
 * Loads the user's notification switches through AppConfigModel and shows each one as the selected
 * state of a row, then lets a tap flip a switch on the server. The selected state is the only
 * local record of each switch: onClick reads it to choose the new status, updateNotifyConfig sets
 * it at once and sends the change, and the failure paths set it back. The rows use the keys like,
 * comment, follow, at, personalMsg and personalPush, both when the list is read and when a change
 * is written.
 */
package com.cyberia.gartelin.haokanugc.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.AbortNotify;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateResponseBody;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.List;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.ToastUtils;

public class NotificationSetActivity extends BaseActivity implements View.OnClickListener {
    private View viewZan, viewComment, viewFollow, viewAt, viewLetter, viewPersonalize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.likes)).setText(LanguageUtil.getString("likes", R.string.likes));
        ((TextView) findViewById(R.id.tv_comment)).setText(LanguageUtil.getString("comment", R.string.comment));
        ((TextView) findViewById(R.id.msgNotice)).setText(LanguageUtil.getString("msgNotice", R.string.msgNotice));
        ((TextView) findViewById(R.id.mentions)).setText(LanguageUtil.getString("mentions", R.string.mentions));
        ((TextView) findViewById(R.id.followingFollowers)).setText(LanguageUtil.getString("subscribe", R.string.subscribe));
        ((TextView) findViewById(R.id.huDongTongzhi)).setText(LanguageUtil.getString("interactiveNotification", R.string.interactiveNotification));
        ((TextView) findViewById(R.id.tv_send_msg)).setText(LanguageUtil.getString("sendMessage", R.string.sendMessage));
        ((TextView) findViewById(R.id.msgOthers)).setText(LanguageUtil.getString("tpOther", R.string.tpOther));
        ((TextView) findViewById(R.id.tv_personalize_msg)).setText(LanguageUtil.getString("personalise", R.string.personalise));

        viewZan = findViewById(R.id.zan);
        viewZan.setOnClickListener(this);
        viewComment = findViewById(R.id.comment);
        viewComment.setOnClickListener(this);
        viewFollow = findViewById(R.id.follow);
        viewFollow.setOnClickListener(this);
        viewAt = findViewById(R.id.at);
        viewAt.setOnClickListener(this);
        viewLetter = findViewById(R.id.letter);
        viewLetter.setOnClickListener(this);
        viewPersonalize = findViewById(R.id.personalize);
        viewPersonalize.setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText(LanguageUtil.getString("noticeManage", R.string.noticeManage));

        // The prompt helper is used only for the loading overlay; its footer and retry callbacks
        // do nothing here.
        setPromptLayoutHelper(this, (ViewGroup) findViewById(R.id.container), new PromptLayoutHelper.onPromptListener() {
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
            public void onPromptClick(int loadType) {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }
        });
        // The request is sent from onCreate, and its onBegin shows the loading overlay until an
        // outcome arrives.
        AppConfigModel appConfigModel = new AppConfigModel(this);
        appConfigModel.getNotifyConfigList(new onDataResponseListener<List<AbortNotify>>() {
            @Override
            public void onDataSucess(List<AbortNotify> abortNotifies) {
                 dismissAllPromptLayout();
                // Entries with unknown keys are skipped; status 1 means on and any other value
                // means off, and if a key appears twice, the later entry wins.
                for (int i = 0; i < abortNotifies.size(); i++) {
                    AbortNotify bean = abortNotifies.get(i);
                    String key = bean.onOffType;
                    int value =bean. status;
                    if (key.equals("like")) {
                        viewZan.setSelected(value == 1);
                    } else if (key.equals("comment")) {
                        viewComment.setSelected(value == 1);
                    } else if (key.equals("follow")) {
                        viewFollow.setSelected(value == 1);
                    } else if (key.equals("at")) {
                        viewAt.setSelected(value == 1);
                    } else if (key.equals("personalMsg")) {
                        viewLetter.setSelected(value == 1);
                    } else if (key.equals("personalPush")) {
                        viewPersonalize.setSelected(value == 1);
                    }

                }
            }

            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                dismissAllPromptLayout();
                // The server message is shown as a toast, and the rows keep the selected state
                // they had before the request.
                ToastUtils.showToast(NotificationSetActivity.this, errmsg);
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
                ToastUtils.showNetError(NotificationSetActivity.this);
            }
        });
    }

    /**
     * status is 1 to turn a switch on and 0 to turn it off; typeId is one of the row keys listed
     * above.
     */
    private void updateNotifyConfig(final View v, String typeId, final int status) {
        // The row is updated before the request, so it shows the new state at once and only
        // changes back if the request fails.
        v.setSelected(status == 1 ? true : false);
        AppConfigModel appConfigModel = new AppConfigModel(this);
        // Every row is written under the "notify" category, with typeId naming the switch.
        appConfigModel.operateConfigList("notify", typeId, status, new onDataResponseListener<ResponseBody_OperateResponseBody>() {
            @Override
            public void onDataSucess(ResponseBody_OperateResponseBody responseBody_pushSetBeen) {
                dismissAllPromptLayout();
            }

            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                dismissAllPromptLayout();
                // status != 1 gives the opposite of the requested state; for example, a failed
                // switch-on (status 1) sets the row back to unselected, without a toast.
                v.setSelected(status != 1 ? true : false);
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
                ToastUtils.showNetError(NotificationSetActivity.this);
                // A network failure shows the network-error toast and sets the row back the same
                // way as a server failure.
                v.setSelected(status != 1 ? true : false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports are dropped, so a quick second tap does not
        // send a second toggle while the first is still pending.
        if (ClickUtils.isFastClick(v))
            return;
        switch (v.getId()) {
            case R.id.zan:
                // A selected row sends 0 and an unselected row sends 1; the other switch rows
                // follow the same rule with their own keys.
                updateNotifyConfig(v, "like", v.isSelected() ? 0 : 1);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.comment:
                updateNotifyConfig(v, "comment", v.isSelected() ? 0 : 1);
                break;
            case R.id.follow:
                updateNotifyConfig(v, "follow", v.isSelected() ? 0 : 1);
                break;
            case R.id.at:
                updateNotifyConfig(v, "at", v.isSelected() ? 0 : 1);
                break;
            case R.id.letter:
                updateNotifyConfig(v, "personalMsg", v.isSelected() ? 0 : 1);
                break;
            case R.id.personalize:
                updateNotifyConfig(v, "personalPush", v.isSelected() ? 0 : 1);
                break;
        }
    }
}
