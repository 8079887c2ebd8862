/*
 * Shows the signed-in user's posts by hosting an AllPostFragment below a back button and a title.
 * On first creation the fragment is built with the user id as its "userId" argument and added to
 * frame_layout. After recreation, the fragment manager's existing fragment is looked up instead of
 * a second one being added.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.AllPostFragment;
import unnamed.LanguageUtil;
import unnamed.UserManager;
import androidx.annotation.NonNull;

public class MyAllPostActivity extends Base92Activity {
    public ImageView backButton;
    public TextView titleText;

    public AllPostFragment allPostFragment;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.root_view);
    }

    public final void initViews() {
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        titleText.setText(LanguageUtil.getString("myAllPost", R.string.myAllPost));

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
        if (savedInstanceState == null) {
            Bundle arg = new Bundle();
            allPostFragment = new AllPostFragment();
            arg.putString("userId", UserManager.getInstance().userId);
            allPostFragment.setArguments(arg);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, allPostFragment).commit();
        } else {
            // The restored fragment is found by its container id and kept in the field so
            // onSaveInstanceState can reach it.
            allPostFragment = (AllPostFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (allPostFragment != null) {
            // Lets the fragment write its state into the activity's bundle before the activity
            // saves its own state.
            allPostFragment.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }
}
