/*
 * Shows a list of posts for the signed-in user by hosting a UserPostsFragment in the frame_layout
 * container, under a localized title and a back button that finishes the activity. onCreate builds
 * the views, then either reuses the fragment the fragment manager restored or adds a new one
 * carrying the current user id as its "userId" argument.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.LanguageUtil;
import unnamed.UserManager;
import unnamed.UserPostsFragment;
import androidx.annotation.NonNull;

public class MyLikePostActivity extends Base92Activity  {
    public ImageView backButton;
    public TextView titleView;
    public UserPostsFragment likePostFragment;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.root_view);
    }


    public final void initViews() {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        titleView.setText(LanguageUtil.getString("myLikePost", R.string.myLikePost));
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

        // An empty or null user id makes the activity finish; TextUtils.isEmpty treats both the
        // same.
        if (TextUtils.isEmpty(UserManager.getInstance().userId)) {
            finish();
        }

        initViews();
        // After recreation the fragment manager has already re-added the earlier fragment, so it
        // is looked up by container id instead of adding a second copy on top of it.
        if (savedInstanceState != null) {
            likePostFragment = (UserPostsFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        }
        if (likePostFragment == null) {
            final Bundle args = new Bundle();
            likePostFragment = new UserPostsFragment();
            args.putString("userId", UserManager.getInstance().userId);
            likePostFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, likePostFragment).commit();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Passes the bundle to the fragment before the activity saves its own state into it.
        if (likePostFragment != null) {
            likePostFragment.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

}
