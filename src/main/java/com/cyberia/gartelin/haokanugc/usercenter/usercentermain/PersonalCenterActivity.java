/*
 * Hosts a PersonalCenterFragment for the user id passed in the "uid" extra and finishes when that
 * id is missing or empty. While the screen is resumed, a follow guide is scheduled to show one
 * second later, and it is cancelled on pause. Saved state and back presses go to the fragment
 * first. One ShareDialog is created lazily per activity, and destroying the activity clears
 * GarteLinApplication.appContext.
 */
package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.facebook.share.widget.ShareDialog;

import unnamed.GuideManager;
import androidx.annotation.NonNull;
import unnamed.PersonalCenterFragment;

public class PersonalCenterActivity extends BaseActivity {

    public static final String EXTRA_UID = "uid";
    private PersonalCenterFragment fragment;
    private ShareDialog shareDialog;
    private final Handler guideHandler = new Handler();
    private final Runnable guideRunnable = () -> showFollowGuide();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcenter);
        if (getIntent() == null) {
            finish();
        }

        String personId = getIntent().getStringExtra(EXTRA_UID);
        if (TextUtils.isEmpty(personId)) {
            finish();
            return;
        }

        Bundle args = new Bundle();
        fragment = new PersonalCenterFragment();
        // The fragment receives the id under the key "userId", not under the activity's "uid"
        // extra key.
        args.putString("userId",personId);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /** The Facebook share dialog of this screen (the share sheet's Facebook entry shows it). */
    public ShareDialog getShareDialog() {
        // Created on first request and then reused for the life of this activity.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        return shareDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts one delayed guide. The matching removeCallbacks in onPause keeps it
        // from appearing after the screen is left within that second.
        guideHandler.postDelayed(guideRunnable, 1000);
    }

    @Override
    public void onPause() {
        guideHandler.removeCallbacks(guideRunnable);
        super.onPause();
    }

    private void showFollowGuide() {
        // findViewById searches the activity's whole view tree, so it can find tv_follow inside
        // the fragment's layout. The offsets -128 and 0 are passed to GuideManager as given.
        GuideManager.getInstance().showGuide(this, findViewById(R.id.tv_follow), -128, 0);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if(fragment != null)
            fragment.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets first refusal. The default back behaviour runs only when no fragment
        // exists or handleBackPress returns false.
        if(fragment == null || !fragment.handleBackPress())
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the application-wide static reference whenever this activity is destroyed.
        if (GarteLinApplication.appContext != null) {
            GarteLinApplication.appContext = null;
        }
    }
}
