/*
 * Opens one group's detail page: it styles the status bar, makes a new SingImgDetailPageView the
 * whole content view, and passes it the group id from the launching intent.
 */
package com.gartelin.haokanugc.singimgdetail;

import android.os.Bundle;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;

public class SingImgDetailActivity extends BaseActivity {

    public static final String KEY_INTENT_GROUPID = "goupid";
    public static final String KEY_INTENT_OPENCOMMENT = "comment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);
        
        SingImgDetailPageView detailPageView = new SingImgDetailPageView(this);
        
        setContentView(detailPageView);

        String groupId = getIntent().getStringExtra(KEY_INTENT_GROUPID);
        getIntent().getBooleanExtra(KEY_INTENT_OPENCOMMENT, false);
        // A null bean makes init fetch the group by id instead of showing preloaded data.
        detailPageView.init(this, "详情", groupId, null);
    }

}
