/*
 * Hosts the tag screen: onCreate inflates the layout, reads the tag id and name from the intent
 * and hands them to TagView.bind, which loads and shows the tag. The activity subscribes to
 * EventBus between onCreate and onDestroy, and closes itself when an EventTagActivityFinish
 * arrives.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.tag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.haokanugc.tag.EventTagActivityFinish;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;

import unnamed.DebugLog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagActivity extends Base92Activity {

    /**
     * Intent extra keys for starting this screen; onCreate reads only the id and name keys.
     */
    public static String extraTagId = "tagid";
    public static String extraTagName = "tagname";
    public static String extraTagCount = "tagcount";
    public static String extraTagFollow = "tagfollow";
    public static String extraTagImage = "tagimage";
    public static String extraTagDetailOpen = "tagdetailopen";


    public TagView tagView;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.container);
    }

    /**
     * Any non-null EventTagActivityFinish closes this page, whatever tag it concerns.
     */
    @Subscribe
    public void finishThisPage(EventTagActivityFinish tagActivityFinish) {
        if (tagActivityFinish != null) {
            finish();
        }
    }

    @Override
    public void setStatusBarStyle() {
        super.setStatusBarStyle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_tag);
        // The container view must be a BaseViewContainer in pic_activity_tag, or this cast throws.
        setViewContainer((BaseViewContainer) findViewById(R.id.container));

        String id = getIntent().getStringExtra(extraTagId);
        String name = getIntent().getStringExtra(extraTagName);

        tagView = findViewById(R.id.tagview);
        tagView.bind(this, name, id);

        // The isRegistered check stops a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d("logScreenNameEvent", "TagActivity onResume");
    }
}
