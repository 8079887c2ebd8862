/*
 * Sets up the upload screen. onCreate inflates the layout, colours the status bar with dark text,
 * passes the root container to the base activity, and then finds the select page and hands it this
 * activity. Other code reaches the pages through the getters. The filter page is not kept in a
 * field; it is found on demand by scanning the container's views.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.os.Bundle;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import com.cyberia.gartelin.haokanugc.uploadimg.filterimg.FilterPage;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectPage;

/**
 * UploadActivity.
 * “上传”首页，用于选择并上传图片.
 */

public class UploadActivity extends BaseActivity {

    private SelectPage mSelectPage;

    // ----------------onCreate方法内代码----------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);

        // getFilterPage later walks mBaseViewContainer, so the container is handed over before any
        // page can ask for the filter page.
        setBaseViewContainer((BaseViewContainer) findViewById(R.id.container));

        mSelectPage = (SelectPage) findViewById(R.id.selectpage);
        // The page gets this activity so it can call back into the screen, for example to reach
        // the filter page through getFilterPage.
        mSelectPage.init(this);
    }
    // ----------------onCreate方法内代码----------------

    public SelectPage getSelectPage() {
        return mSelectPage;
    }

    public FilterPage getFilterPage() {
        // Checks the views in container order and returns the first FilterPage found, or null when
        // none is present.
        for(int i = 0; i < mBaseViewContainer.getBaseViews().size(); i ++) {
            BaseCustomView view = mBaseViewContainer.getBaseViews().get(i);
            if(view instanceof FilterPage) {
                return (FilterPage) view;
            }
        }
        return null;
    }

}
