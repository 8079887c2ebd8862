/*
 * Accepts a view intent carrying a URI, records the open with OpenSourceTracker, then after a
 * delay hands the URI to PictorialSlideActivity and finishes. An intent with no URI, or whose URI
 * has an empty host, finishes at once and forwards nothing. The activity joins ActivityStack in
 * onCreate and leaves it in onDestroy, which also cancels a pending forward.
 */
package com.gartelin.pictorial.ui.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import unnamed.AppFlags;
import unnamed.OpenSourceTracker;
import unnamed.ActivityStack;
import unnamed.DebugLog;
import unnamed.Prefs;
import androidx.annotation.Nullable;

public class SchemeActivity extends Base92Activity {

    public String TAG9 = SchemeActivity.class.getSimpleName();
    /**
     * Tied to the main looper, so the delayed forward runs on the UI thread.
     */
    private final Handler mForwardHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the window has the flag before any
        // content is laid out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_retain, R.anim.activity_retain);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_empty);

        DebugLog.debug(TAG9, "SchemeActivity onCreate");
        Intent mainIntent = getIntent();
        Uri uri = mainIntent.getData();
        if (uri == null) {
            finish();
            return;
        }

        final String host = uri.getHost();
        // A URI with an empty or missing host records nothing and finishes without forwarding.
        if (!TextUtils.isEmpty(host)) {
            DebugLog.debug(TAG9, "uri:" + uri.toString());
            // PictorialSlideActivity.onCreate later tests OpenSourceTracker.openType == 1 on
            // scheme launches when deciding whether the background frame may be shown.
            OpenSourceTracker.recordOpen(1, this, getIntent());

            // The forward runs 500 ms after the open is recorded, and this activity stays alive
            // until then. The pending call is removed in onDestroy, so it does not run
            // if the activity is destroyed sooner.
            mForwardHandler.postDelayed(() -> openSlideAndFinish(uri), 500);
        } else {
            finish();
        }
    }
    private void openSlideAndFinish(Uri uri) {
        startSlideWithUri(uri);
        // No transition for the hand-off, and finish takes this activity off the stack, so back
        // from the slide screen does not return here.
        overridePendingTransition(0, 0);
        finish();
    }
    public final void startSlideWithUri(Uri data) {
        Intent intent = new Intent(this, PictorialSlideActivity.class);
        intent.setData(data);
        // CLEAR_TOP removes any activities above an existing PictorialSlideActivity in the task
        // before it gets this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // An image id is attached only when Prefs.inputImgId is empty. AppFlags.savedImageId
        // wins over the stored id, and an empty result adds no extra.
        if (TextUtils.isEmpty(Prefs.inputImgId)) {
            String imgId ="";
            if (TextUtils.isEmpty(AppFlags.savedImageId)) {
                imgId = Prefs.getSavedImageId(this, imgId);
            } else {
                imgId = AppFlags.savedImageId;
            }
            if (!TextUtils.isEmpty(imgId)) {
                intent.putExtra("imageId", imgId);
            }

        }
        // Read back as EXTRA_FROM_SCHEME in PictorialSlideActivity.onCreate and onNewIntent.
        intent.putExtra("fromtype_scheme", true);
        startActivity(intent);
    }
    /**
     * Works like startSlideWithUri but sets no data URI and does no Prefs lookup. The given id is
     * attached as it is, even if it is empty.
     */
    public final void startSlideWithImageId(String imageId) {
        Intent intent = new Intent(this, PictorialSlideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("imageId", imageId);
        intent.putExtra("fromtype_scheme", true);
        startActivity(intent);
    }
    @Override
    public void onDestroy() {
        // A null token removes every callback and message queued on this handler.
        mForwardHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

}
