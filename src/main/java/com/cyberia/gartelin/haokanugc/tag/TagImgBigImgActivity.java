/*
 * A detail-page activity keyed by a tag. After the base class's onCreate, it reads the tag id, the
 * tag name and an int type from the launching intent, with the type defaulting to 1 when that
 * extra is absent.
 */
package com.cyberia.gartelin.haokanugc.tag;

import android.os.Bundle;
import android.view.View;

import com.cyberia.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.cyberia.gartelin.haokanugc.detailpage.DetailPageView;

public class TagImgBigImgActivity extends DetailPageBaseActivity implements DetailPageView.onPageSelectedListener, View.OnClickListener{

    public static String TAG = TagImgBigImgActivity.class.getSimpleName();

    /**
     * Callers must put the tag id, name and type under these extra keys for onCreate to read them.
     */
    public static final String KEY_STRING_TAG_ID = "key_tag_id";
    public static final String KEY_STRING_TAG_NAME = "key_tag_name";
    public static final String KEY_INTENT_TYPE="type";

    private String mTagId;//标签id
    private String mTagName;//标签名称
    private int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTagId = getIntent().getStringExtra(KEY_STRING_TAG_ID);
        mTagName = getIntent().getStringExtra(KEY_STRING_TAG_NAME);
        mType = getIntent().getIntExtra(KEY_INTENT_TYPE, 1);
    }

    @Override
    public void loadData() {
        // mIsLoading is inherited from the base activity; the check stops a second load from
        // starting while one is already running.
        if (mIsLoading)
            return;


    }
}
