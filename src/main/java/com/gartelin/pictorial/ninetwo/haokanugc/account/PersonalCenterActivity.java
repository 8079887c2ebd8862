/*
 * Opens a user's profile page for a given uid and hosts the profile content inside this activity.
 * startPersonalCenterWithLoginCheck sends the signed-in user's own uid through a login requirement
 * before opening the page, while any other uid opens at once. startPersonalCenter puts the uid
 * into an Intent extra, and onCreate reads it back and hands it to a UserHomeFragment. Back
 * presses and saved state go to that fragment first, and reportPageEnd is throttled by a shared
 * timestamp.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import java.lang.ref.WeakReference;

import unnamed.LoginHelper;
import unnamed.SharedCache;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.UserHomeFragment;
import unnamed.UserManager;
import androidx.annotation.NonNull;

public class PersonalCenterActivity extends Base92Activity {
    /**
     * The launch and read code use the literal "uid" rather than this constant, so the two must
     * stay equal.
     */
    public static final String KEY_UID = "uid";

    /**
     * Set in onCreate and held so that onBackPressed and onSaveInstanceState can hand work to the
     * fragment; it is null before onCreate.
     */
    public UserHomeFragment contentFragment;

    /// ///// 防止重复点击
    public long lastClickTime = 0L;

    //个人中心页面，未登录前入口，需要登录校验
    public static void startPersonalCenterWithLoginCheck(Context context, String uid) {
        // A null context or an empty uid makes the call a no-op, with no login prompt.
        if (context == null || TextUtils.isEmpty(uid)) {
            return;
        }

        // uid is non-empty here, so equals can be called on it; a null stored userId just makes
        // the comparison false and takes the direct path.
        if (uid.equals(UserManager.getInstance().userId)) {
            // Only onSuccess opens the page; onStart and onCancel do nothing, so a cancelled login
            // leaves the user where they were.
            PictorialApp.getSharedHelper().
                    requireLogin(context, LoginHelper.LoginScene.ACCOUNT_PAGE_ENTER_SELF, new WeakReference<>(new LoginHelper.LoginCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            startPersonalCenterFromSelf(context, uid);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }));
        } else {
            startPersonalCenter(context, uid);
        }
    }

    public static void startPersonalCenterFromSelf(Context context, String uid) {
        startPersonalCenter(context, uid);
    }

    public static void startPersonalCenter(Context context, String uid) {
        // Repeats the guard because this method is also called directly, not only through the
        // login check.
        if (context == null || TextUtils.isEmpty(uid)) {
            return;
        }
        // onCreate reads the "uid" extra back.
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("uid", uid);

        context.startActivity(intent);
    }

    @Override
    public void reportPageEnd() {
        // The timestamp moves only on accepted calls: calls at 5000 and 5600 ms pass the first and
        // drop the second (600 ≤ 1000), and a call at 6100 passes because 1100 > 1000.
        if (System.currentTimeMillis() - lastClickTime > 1000L) {
            lastClickTime = System.currentTimeMillis();
            super.reportPageEnd();
        }
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), 0, false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at the back press; if it reports true, the activity
        // stays open.
        if (contentFragment != null && contentFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcenter);

        if (getIntent() == null) {
            finish();
        }
        String uid = getIntent().getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            finish();
        }

        Bundle bundle = new Bundle();
        contentFragment = new UserHomeFragment();
        contentFragment.setFromSelf(true);
        // The fragment reads the uid under the key "userId", not "uid".
        bundle.putString("userId", uid);
        contentFragment.setArguments(bundle);
        // This runs on every onCreate, including after recreation, and replaces whatever is in
        // fragment_container with the new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, contentFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static SharedCache.cachedInstance when this page is destroyed.
        if (SharedCache.cachedInstance != null) {
            SharedCache.cachedInstance = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The fragment writes its state into the activity's bundle before super saves it.
        if (contentFragment != null) {
            contentFragment.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

}
