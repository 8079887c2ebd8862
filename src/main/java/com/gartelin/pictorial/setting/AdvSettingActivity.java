/*
 * Hosts the advanced settings page by placing AdvSettingFragment into the shared container layout.
 * The fragment is kept in pageState, and page-end reporting is disabled.
 */
package com.gartelin.pictorial.setting;

import android.os.Bundle;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.AdvSettingFragment;

public class AdvSettingActivity extends Base92Activity {

    /**
     * Overridden with an empty body, so leaving this page reports nothing.
     */
    @Override
    public void reportPageEnd() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_container);
        this.pageState = AdvSettingFragment.newInstance("AdvSettingFragment");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, pageState)
                .commit();
    }
}
