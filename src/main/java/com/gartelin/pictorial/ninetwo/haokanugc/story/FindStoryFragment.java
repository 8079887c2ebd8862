package com.gartelin.pictorial.ninetwo.haokanugc.story;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The slide's home (PictorialSlideActivity puts it in R.id.fragment_container): the page that holds
 * the story feed in its story_container, the status it shows (which the slide's status bar
 * follows), and the tips the slide receives, which Base92Activity leaves to this page.
 */
public class FindStoryFragment extends Fragment {
    public static final String ARG_FROM_SCHEME = "fromtype_scheme";

    public enum Status {
        NONE,
        HOME,
        FIND,
        MESSAGE,
        ACCOUT
    }

    public boolean fromScheme;
    public Status currentStatus = Status.HOME;
    public FrameLayout storyContainer;

    public static FindStoryFragment newInstance(boolean fromScheme) {
        FindStoryFragment fragment = new FindStoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_SCHEME, fromScheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromScheme = getArguments() != null && getArguments().getBoolean(ARG_FROM_SCHEME, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pic_fragment_find_story, container, false);
        storyContainer = root.findViewById(R.id.story_container);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }

    /** The feed reports the page it shows; the slide's status bar follows it. */
    public void setCurrentStatus(Status status) {
        currentStatus = status;
        FragmentActivity activity = getActivity();
        if (activity instanceof Base92Activity) {
            ((Base92Activity) activity).refreshStatusBar();
        }
    }

    public FrameLayout getStoryContainer() {
        return storyContainer;
    }

    /** Shows a tip through the slide (a null tip shows nothing). */
    public void showTip(EventShowTip eventShowTip) {
        FragmentActivity activity = getActivity();
        if (activity instanceof Base92Activity && isAdded()) {
            ((Base92Activity) activity).showTipIfNeeded(eventShowTip);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowTip(EventShowTip eventShowTip) {
        showTip(eventShowTip);
    }

    /** The home content is shown again (after the permission it needs was granted). */
    public void refreshContent() {
        if (storyContainer != null && storyContainer.getChildCount() > 0
                && storyContainer.getChildAt(0) instanceof StoryView) {
            ((StoryView) storyContainer.getChildAt(0)).onRefresh(false);
        }
    }
}
