/*
 * Hosts the private-letter screen in one BaseViewContainer that is registered with the activity,
 * and chooses the first page from the intent. When the initdetail boolean extra is true, it shows
 * a conversation view bound to the user id, name and url extras. Otherwise it shows the
 * conversation list.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter;

import android.os.Bundle;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.cyberia.gartelin.haokanugc.pirvateletter.list.PrivateLetterListView;

/**
 * 私信页面。initdetail为true时直接展示对话页面（需带上user信息），否则展示会话列表；
 * 两种页面都放在同一个container中。
 */
public class PrivateLetterActivity extends BaseActivity {

    /**
     * Intent extra keys. A caller that sets initdetail to true should also supply all three user
     * extras, because any missing string extra reaches bindUser as null.
     */
    public static final String extraInitDetail = "initdetail";
    public static final String extraUserId = "userid";
    public static final String extraUserName = "username";
    public static final String extraUserUrl = "userurl";

    @Override
    public void initStatusBar() {
        // Both system bars take the top bar colour and use dark icons. keyboardEnable with
        // adjust-resize shrinks the layout above the soft keyboard instead of covering it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.topbarbgcolor)
                .navigationBarColor(R.color.topbarbgcolor)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarDarkIcon(true, 0.2f)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privateletter);

        BaseViewContainer container = findViewById(R.id.container);
        setBaseViewContainer(container);
        if (getIntent().getBooleanExtra(extraInitDetail, false)) {
            String userId = getIntent().getStringExtra(extraUserId);
            String userName = getIntent().getStringExtra(extraUserName);
            String userUrl = getIntent().getStringExtra(extraUserUrl);
            PrivateLetterDetailView detailView = new PrivateLetterDetailView(this);
            // In each branch the page is marked as the container's root, then added, and is only
            // initialised with this activity once it is attached.
            container.setRootView(detailView);
            container.addView(detailView);
            detailView.bindUser(this, userId, userName, userUrl);
        } else {
            PrivateLetterListView listView = new PrivateLetterListView(this);
            container.setRootView(listView);
            container.addView(listView);
            listView.initView(this);
        }
    }
}
