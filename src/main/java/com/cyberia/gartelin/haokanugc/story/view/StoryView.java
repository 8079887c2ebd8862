package com.cyberia.gartelin.haokanugc.story.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.foundation.base.BaseCustomView;

/**
 * A page of stories (full-screen works). Its view type says how the main screen shows it: type 2
 * uses the story look of the main screen's tabs (BaseCustomView.changeToStoryTab).
 */
public class StoryView extends BaseCustomView {
    protected int mViewType;

    public StoryView(@NonNull Context context) {
        super(context);
    }

    public StoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMViewType() {
        return mViewType;
    }

    public void setMViewType(int viewType) {
        mViewType = viewType;
    }
}
