/*
 * Hosts a settings fragment in a container and, half a second after creation, asks for a
 * permission, closing the screen if the permission is denied. Back presses pop the fragment back
 * stack before leaving the activity.
 */
package com.gartelin.pictorial.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.ActivityUtils;
import unnamed.Logger;
import unnamed.PermissionCallback;
import unnamed.PermissionUtils;
import unnamed.SettingFragment;

public class SettingActivity extends Base92Activity {
    public static final String TAG8 = "SettingActivity";

    public boolean destroyed = false;


    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * An empty back stack means no child fragment is open, so the default back handling closes the
     * activity; any failure is logged.
     */
    public final void handleBackPressed() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                //处理子fragment正常返回
                getSupportFragmentManager().popBackStack();
            }
        } catch (Throwable e) {
            Logger.e(TAG8, "onBackPressed exception", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_container);

        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would discard that state.
        if (savedInstanceState == null) {
            SettingFragment settingFragment = SettingFragment.newInstance("0");
            pageState = settingFragment;
            settingFragment.applyIntent(getIntent());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, pageState).commit();
        }

        // The request waits 500 ms on the main looper, and the liveness check skips it if the
        // activity has gone in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(SettingActivity.this)) {
                    PermissionUtils.requestPermission(SettingActivity.this, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied() {
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set only once the base class has finished its own teardown.
        destroyed = true;
    }
}
