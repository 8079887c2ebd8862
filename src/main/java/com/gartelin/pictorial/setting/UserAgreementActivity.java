/*
 * Shows the user agreement by placing an AgreementFragment in the shared container. The fragment
 * is built with this page's own tag string.
 */
package com.gartelin.pictorial.setting;

import android.os.Bundle;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.AgreementFragment;

public class UserAgreementActivity extends Base92Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_container);
        // This tag is what separates this page from the privacy statement, which uses the same
        // fragment.
        this.pageState = AgreementFragment.newInstance("UserAgreementActivity");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, pageState)
                .commit();
    }
}
