/*
 * Hosts the tag screen: onCreate inflates activity_tag, hands its container to the base activity
 * and starts the TagView with the tag id and name taken from the launching intent. The activity
 * listens on the default EventBus from onCreate until onDestroy, and closes itself when an
 * EventTagActivityFinish arrives. A Facebook ShareDialog is built lazily on first request and kept
 * for the activity's lifetime.
 */
package com.cyberia.gartelin.haokanugc.tag;

import com.facebook.share.widget.ShareDialog;

import android.content.Intent;
import android.os.Bundle;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;

import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagActivity extends BaseActivity {
    public static String EXTRA_TAG_ID = "tagid";
    public static String EXTRA_TAG_NAME = "tagname";

    public static String EXTRA_TAG_COUNT = "tagcount";
    public static String EXTRA_TAG_FOLLOW = "tagfollow";//是否关注
    public static String EXTRA_TAG_IMAGE = "tagimage";
    public static String EXTRA_TAG_DETAIL_OPEN = "tagdetailopen";
    private TagView tagView;

    @Subscribe
    public void finishThisPage(EventTagActivityFinish eventTagActivityFinish) {
        // Any non-null EventTagActivityFinish posted on the default bus closes this screen,
        // whichever component posted it.
        if (eventTagActivityFinish != null) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

        private ShareDialog shareDialog;

    /** The Facebook share dialog of this screen (the share sheet's Facebook entry shows it). */
    public ShareDialog getShareDialog() {
        // Built on first request and reused afterwards, so every caller in this activity gets the
        // same instance.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        return shareDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        setBaseViewContainer((BaseViewContainer) findViewById(R.id.container));

        String tagid = getIntent().getStringExtra(EXTRA_TAG_ID);
        String title = getIntent().getStringExtra(EXTRA_TAG_NAME);

        tagView = (TagView) findViewById(R.id.tagview);
        // Either extra may be null when the launching intent omits it; init receives the values as
        // they are.
        tagView.init(this, title, tagid);

        // register for events only once
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreate so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("logScreenNameEvent", "TagActivity onResume");
    }
}
