/*
 * Receives taps on Umeng push notifications and forwards each one to
 * GarteLinNotificationClickActivity. The launching intent and later intents all go to notifyClick.
 * Its onMessage turns the message's raw payload into a string and, on the UI thread, starts the
 * forwarding activity with that string as the "body" extra. It then finishes this screen.
 */
package com.cyberia.gartelin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyberia.gartelin.pushmessage.bean.PushInfo;
import com.gartelin.push.GarteLinNotificationClickActivity;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import unnamed.DebugLog;

public class PushActivity extends UmengNotifyClickActivity {
    public static final String TAG = "Push-92";

    /**
     * The push of a clicked notification, waiting until the main screen handles it (it clears it).
     */
    public static PushInfo pendingPush;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfr_message_layout);
        // Hands the launching intent to the click handler; intents that arrive later through
        // onNewIntent take the same path.
        notifyClick.onCreate(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notifyClick.onNewIntent(intent);
    }

    public final UmengNotifyClick notifyClick = new UmengNotifyClick() {
        private void startGartelinActivity(String body) {
            Intent intent = new Intent(PushActivity.this, GarteLinNotificationClickActivity.class);
            // Limits the intent to this app's own package.
            intent.setPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("body", body);
            startActivity(intent);
            // Finishes this relay screen once the target is started, so it does not stay behind
            // it.
            finishFromNotification(PushActivity.this);
        }

        @Override
        public void onMessage(UMessage message) {
            String msg = message.getRaw().toString();
            DebugLog.d(TAG, "NotificationClick msg: " + msg);
            // An empty payload starts nothing, and this activity is then not finished here.
            if (!TextUtils.isEmpty(msg)) {
                runOnUiThread(() -> startGartelinActivity(msg));
            }
        }
    };

    public static void finishFromNotification(PushActivity activity) {
        activity.finishActivity();
    }

    public final void finishActivity() {
        finish();
    }
}
