package com.cyberia.gartelin.haokanugc.story.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The find tab's page of stories: a story page shown with the story look (view type 2). */
public class FindStoryView extends StoryView {
    public FindStoryView(@NonNull Context context) {
        this(context, null);
    }

    public FindStoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindStoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewType = 2;
    }
}
