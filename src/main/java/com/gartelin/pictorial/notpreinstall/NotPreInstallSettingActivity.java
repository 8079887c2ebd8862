/*
 * Reuses the inherited SettingActivity screen but hides the rows for account editing, blacklist,
 * lock screen, user account, notifications, personal recommendation, cache clearing, feedback,
 * data and exit, plus all their divider lines, leaving only the other entries visible.
 */
package com.gartelin.pictorial.notpreinstall;

import android.os.Bundle;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

public class NotPreInstallSettingActivity extends SettingActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups come after super.onCreate, because findViewById returns views only once a
        // layout has been set on the activity. GONE also removes the rows from the layout, so the
        // remaining entries close up without gaps.
        findViewById(R.id.user_edit_layout).setVisibility(View.GONE);
        findViewById(R.id.blacklist_layout).setVisibility(View.GONE);
        findViewById(R.id.lockscreen_layout).setVisibility(View.GONE);
        findViewById(R.id.user_account).setVisibility(View.GONE);
        findViewById(R.id.notification_manager).setVisibility(View.GONE);
        findViewById(R.id.personal_recommend_manager).setVisibility(View.GONE);
        findViewById(R.id.clear_cache).setVisibility(View.GONE);
        findViewById(R.id.user_feedback).setVisibility(View.GONE);
        findViewById(R.id.mydatas).setVisibility(View.GONE);
        findViewById(R.id.app_exit).setVisibility(View.GONE);
        findViewById(R.id.split_line_1).setVisibility(View.GONE);
        findViewById(R.id.split_line_2).setVisibility(View.GONE);
        findViewById(R.id.split_line_3).setVisibility(View.GONE);
        findViewById(R.id.split_line_4).setVisibility(View.GONE);
        findViewById(R.id.split_line_5).setVisibility(View.GONE);
        findViewById(R.id.split_line_6).setVisibility(View.GONE);
        findViewById(R.id.split_line_7).setVisibility(View.GONE);
        findViewById(R.id.split_line_mydatas).setVisibility(View.GONE);
    }
}
