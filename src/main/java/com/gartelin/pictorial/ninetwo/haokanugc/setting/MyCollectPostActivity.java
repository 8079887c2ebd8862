/*
 * Shows the user's collected posts in the same layout file as the all-post page, hosting a
 * CollectPostFragment below a back button and a title. After recreation it first looks for a
 * fragment already in frame_layout. A new fragment, carrying the user id as "userId", is built and
 * added only when none is found, whether on first start or when a restore finds nothing.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.CollectPostFragment;
import unnamed.LanguageUtil;
import unnamed.UserManager;
import androidx.annotation.NonNull;

public class MyCollectPostActivity extends Base92Activity {
    public ImageView backButton;
    public TextView titleText;

    public CollectPostFragment collectPostFragment;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.root_view);
    }

    public final void initViews() {
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        titleText.setText(LanguageUtil.getString("myCollectPost", R.string.myCollectPost));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_post_layout);
        // finish does not end onCreate, so with an empty user id the views and fragment below are
        // still set up before the page closes.
        if (TextUtils.isEmpty(UserManager.getInstance().userId)) {
            finish();
        }
        initViews();
        // The lookup runs only on recreation; the null check below then covers both a first start
        // and a restore that found no fragment.
        if (savedInstanceState != null) {
            collectPostFragment = (CollectPostFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        }
        if (collectPostFragment == null) {
            Bundle arg = new Bundle();
            collectPostFragment = new CollectPostFragment();
            arg.putString("userId", UserManager.getInstance().userId);
            collectPostFragment.setArguments(arg);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, collectPostFragment).commit();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets the fragment write its state into the activity's bundle before the activity saves
        // its own state.
        if (collectPostFragment != null) {
            collectPostFragment.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }
}
