package com.gartelin.pictorial.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.LanguageUtil;

/**
 * The splash that the slide opens over itself on a start after the first (the first start shows
 * the guide instead). It closes by itself after SPLASH_MILLIS, or at once on "skip", uncovering the
 * slide below.
 */
public class SplashActivity extends Base92Activity {
    public static final long SPLASH_MILLIS = 1500L;

    public final Runnable closeTask = this::close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_activity_splash);
        TextView skip = findViewById(R.id.tv_splash_skip);
        skip.setText(LanguageUtil.getString("skip", R.string.pic_start_skip));
        skip.setOnClickListener(v -> close());
        getWindow().getDecorView().postDelayed(closeTask, SPLASH_MILLIS);
    }

    public final void close() {
        getWindow().getDecorView().removeCallbacks(closeTask);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The splash cannot be backed out of; it ends by itself or through skip.
    }
}
