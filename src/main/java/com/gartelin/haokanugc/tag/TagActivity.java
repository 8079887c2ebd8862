/*
 * Opens a tag page: styles the status bar, hides navigation, inflates activity_tag, registers its
 * BaseViewContainer with the base activity, and starts the TagView with the tag id and name from
 * the launching intent.
 */
package com.gartelin.haokanugc.tag;

import android.os.Bundle;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseViewContainer;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;

public class TagActivity extends BaseActivity {

    public static String KEY_INTENT_TAG_ID = "tagid";
    public static String KEY_INTENT_TAG_ISFOLLOW = "tagfollow";
    public static String KEY_INTENT_TAG_NAME = "tagname";
    public static String KEY_INTENT_TAG_IMGURL = "tagfollow";
    public static String KEY_INTENT_TAG_COUNT = "tagcount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.hideNavigation(this);
        setContentView(R.layout.activity_tag);

        // The container comes from the inflated layout, so this must follow setContentView.
        BaseViewContainer container = findViewById(R.id.container);
        setBaseViewContainer(container);

        // Only the id and name extras are read here; a missing one arrives as null.
        String id = getIntent().getStringExtra(KEY_INTENT_TAG_ID);
        String tagName = getIntent().getStringExtra(KEY_INTENT_TAG_NAME);
        TagView tagView = findViewById(R.id.tagview);
        tagView.init(this, tagName, id);
    }

}
