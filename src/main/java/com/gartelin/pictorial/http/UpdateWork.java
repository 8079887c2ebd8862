/*
 * A WorkManager job that starts an automatic content update when network conditions and limits
 * allow. doWork checks connectivity and, on mobile data, the mobile-update setting, then calls
 * update. update skips if a passive request succeeded less than four hours ago; otherwise it
 * counts the attempt against a stored cap before asking the update manager to run. The job reports
 * success in every branch.
 */
package com.gartelin.pictorial.http;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.gartelin.pictorial.PageFactory;

import unnamed.AppContext;
import unnamed.LogUtil;
import unnamed.ClickUtils;
import unnamed.Prefs;
import unnamed.UpdateManager;
import androidx.annotation.NonNull;

public class UpdateWork extends Worker{
    private static final String TAG = "UpdateWork";

    public UpdateWork(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    private String getUpdateType() {
        String update_type_value = getInputData().getString("update_type");
        // Only "auto_network" passes through; a missing or any other value becomes "auto_normal".
        if ("auto_network".equals(update_type_value)) {
            return update_type_value;
        }

        return "auto_normal";
    }

    private void update() {
        // An unset value reads as 0, so the interval check passes on a first run.
        long lastRequestPassive = Prefs.getLong(AppContext.get(), "file_lower_request", "key_a_last_success_request_passive", 0L);
        // 距上次被动请求不足 4 小时则跳过
        if (System.currentTimeMillis() - lastRequestPassive < 14400000L) {
            LogUtil.w(TAG, "request passive interval time less than 4 hours");
            return;
        }

        // The counter is stored before the request starts, so an attempt counts even if the update
        // later fails. Example: stored 2 with cap 3 stores 3 and runs; the next run sees 3, which
        // is not below 3, and logs instead. Nothing here lowers the counter.
        int reqNum = Prefs.getAutoReqNum(getApplicationContext(), 0);
        int maxReqNum = new PageFactory().getMaxAutoReqNum();
        if (reqNum < maxReqNum) {
            reqNum++;
            Prefs.setAutoReqNum(getApplicationContext(), reqNum);

            String update_type_value = getUpdateType();
            LogUtil.i(TAG, "auto update start... reqNum:" + reqNum + " maxReqNum:" + maxReqNum
                    + " updateType:" + update_type_value);

            UpdateManager.getInstance().requestUpdate(update_type_value, 22);
        } else {
            LogUtil.e(TAG, "auto update reqNum > maxReqNum , reqNum:" + reqNum + " maxReqNum:" + maxReqNum);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        boolean isNetworkAvaliable = ClickUtils.isNetworkAvailable();
        if (isNetworkAvaliable) {
            boolean isMobileNetwork = ClickUtils.isMobileNetwork();
            if (isMobileNetwork) {
                boolean auto_mobile_update = Prefs.isAutoMobileUpdate(getApplicationContext(), false);
                if (auto_mobile_update) {
                    update();
                } else {
                    LogUtil.i(TAG, "network is mobile and auto update switch closed");
                }
            } else {
                update();
            }
        } else {
            LogUtil.i(TAG, "network is not available");
        }

        // Returning success even when nothing ran keeps the periodic schedule going without retry
        // backoff.
        return Result.success();
    }
}
