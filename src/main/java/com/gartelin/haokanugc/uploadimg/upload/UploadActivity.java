/*
 * Hosts the upload screen. onCreate styles the status bar and deletes leftover clip files. It then
 * registers the layout's container as the base view container and initializes the select page with
 * this activity. getSelectPage hands that page out, and getFilterPage searches the container's
 * views for a filter page.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.os.Bundle;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.BaseViewContainer;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.filter_v2.FilterPage;
import com.gartelin.haokanugc.uploadimg.select_v2.SelectPage;

public class UploadActivity extends BaseActivity {

    private SelectPage mSelectPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload);

        //状态栏颜色
        StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);
        //状态栏白色、黑色的判断， 设置图标dark
        StatusBarUtil.setStatusBarTxtColorDark(this, true);

        //可以先清理旧的
        UploadImgFileUtil.clearClipDir(this);

        setBaseViewContainer((BaseViewContainer)findViewById(R.id.container));

        mSelectPage = (SelectPage) findViewById(R.id.selectpage);
        // The select page needs the activity, so init is called only after setContentView has
        // inflated it.
        mSelectPage.init(this);
    }



    public SelectPage getSelectPage() {
        return mSelectPage;
    }

    public FilterPage getFilterPage() {
        // Linear scan where the first FilterPage wins; null means no filter page is currently
        // among the container's views.
        for (BaseCustomView baseView : mBaseViewContainer.getBaseViews()) {
            if (baseView instanceof FilterPage) {
                return (FilterPage)baseView;
            }
        }
        return null;
    }
}
