/*
 * An activity whose whole content is a SingImgBigImageFlowView, showing the group named by the
 * EXTRA_GROUP_ID extra under the title 详情; no bean is passed, so the view fetches the detail
 * itself by that group id.
 */
package com.cyberia.gartelin.haokanugc.singimgdetail;

import android.content.Intent;
import android.os.Bundle;

import com.cyberia.gartelin.foundation.base.BaseActivity;

public class SingImgDetailActivity extends BaseActivity {
    public static final String EXTRA_GROUP_ID = "goupid";
    public static final String EXTRA_COMMENT = "comment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SingImgBigImageFlowView view = new SingImgBigImageFlowView(this);
        setContentView(view);

        Intent intent = getIntent();
        String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        intent.getBooleanExtra(EXTRA_COMMENT, false);
        view.showDetail(this, "详情", groupId, null);
    }
}
