/*
 * Detail-page activity for a tag's images that reads the tag id, name and type from its launching
 * intent after the base activity is created.
 */
package com.gartelin.haokanugc.tag;

import android.os.Bundle;
import android.view.View;

import com.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.gartelin.haokanugc.detailpage.DetailPageView;

public class TagImgBigImgActivity extends DetailPageBaseActivity implements DetailPageView.onPageSelectedListener, View.OnClickListener {
    public static final String KEY_STRING_TAG_ID = "key_tag_id";
    public static final String KEY_STRING_TAG_NAME = "key_tag_name";

    public static final String KEY_INTENT_TYPE = "type";

    public static String TAG = "TagImgBigImgActivity";


    private String mTagId; //标签的id
    private String mTagName; //标签的name
    /**
     * Defaults to 1 when the intent carries no type extra.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTagId = getIntent().getStringExtra(KEY_STRING_TAG_ID);
        mTagName = getIntent().getStringExtra(KEY_STRING_TAG_NAME);
        mType = getIntent().getIntExtra(KEY_INTENT_TYPE, 1);
    }

    @Override
    public void loadData() {
        // Returns at once while the base class's mIsLoading flag is set.
        if (mIsLoading) {
            return;
        }
    }

}
