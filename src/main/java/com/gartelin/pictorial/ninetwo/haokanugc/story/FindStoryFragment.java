package com.gartelin.pictorial.ninetwo.haokanugc.story;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyberia.gartelin.event.EventLogoutSuccess;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChoosePageFromScheme;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.message.MessageInnerView;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list.PrivateLetterHandlerListView;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Prefs;
import unnamed.UserHomeFragment;
import unnamed.UserManager;

/**
 * The slide's home (PictorialSlideActivity puts it in R.id.fragment_container): the page that holds
 * the story feed in its story_container (HOME), the messages with the private letters (MESSAGE, in
 * the slide's page container) and the signed-in user's own page (ACCOUT), switched by its bottom
 * bar through setCurrentStatus; the status it shows (which the slide's status bar follows), and the
 * tips the slide receives, which Base92Activity leaves to this page.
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
    /** The story feed shown in storyContainer. */
    public PreinstallFindStoryView storyView;
    public View messagePage;
    public BaseViewContainer messageContainer;
    /** The message list, made when MESSAGE is first shown. */
    public MessageInnerView messages;
    public View accountContainer;
    /** The signed-in user's own page, made when ACCOUT is first shown. */
    public UserHomeFragment accountPage;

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
        FragmentActivity activity = getActivity();
        if (activity instanceof Base92Activity) {
            storyView = new PreinstallFindStoryView(activity, null);
            storyContainer.addView(storyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            storyView.initArgsWithScheme((Base92Activity) activity, 2, null, null, null, schemeType(activity));
        }
        messagePage = root.findViewById(R.id.message_page);
        messageContainer = root.findViewById(R.id.message_container);
        accountContainer = root.findViewById(R.id.account_container);
        root.findViewById(R.id.private_letter_enter).setOnClickListener(v -> openPrivateLetters());
        root.findViewById(R.id.tabhome).setOnClickListener(v -> setCurrentStatus(Status.HOME));
        root.findViewById(R.id.tabmessage).setOnClickListener(v -> selectWithAccount(Status.MESSAGE));
        root.findViewById(R.id.tabperson).setOnClickListener(v -> selectWithAccount(Status.ACCOUT));
        return root;
    }

    /** The messages and the own page need an account: a guest signs in first, then the page opens. */
    private void selectWithAccount(Status status) {
        if (LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
            LoginChecker.startLogin(getActivity(), () -> setCurrentStatus(status));
            return;
        }
        setCurrentStatus(status);
    }

    /** The private letters over the messages, in the same page container (its back returns to them). */
    private void openPrivateLetters() {
        if (messages == null || messageContainer.getTopView() != messages) {
            return;
        }
        PrivateLetterHandlerListView letters = new PrivateLetterHandlerListView(getActivity());
        letters.initWithActivity((Base92Activity) getActivity());
        messageContainer.pushView(letters);
    }

    /** Shows the page of the status: the story feed for HOME (and any other), the messages or the own page. */
    private void showPage(Status status) {
        Base92Activity activity = (Base92Activity) getActivity();
        if (status == Status.MESSAGE && messages == null) {
            activity.setViewContainer(messageContainer);
            messages = new MessageInnerView(activity);
            messages.init(activity, 1);
            messageContainer.pushView(messages);
        }
        if (status == Status.ACCOUT && accountPage == null) {
            accountPage = new UserHomeFragment();
            Bundle args = new Bundle();
            args.putString("userId", UserManager.getInstance().userId);
            accountPage.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(R.id.account_container, accountPage).commitAllowingStateLoss();
        }
        storyContainer.setVisibility(status == Status.MESSAGE || status == Status.ACCOUT ? View.GONE : View.VISIBLE);
        messagePage.setVisibility(status == Status.MESSAGE ? View.VISIBLE : View.GONE);
        accountContainer.setVisibility(status == Status.ACCOUT ? View.VISIBLE : View.GONE);
        if (status == Status.MESSAGE) {
            messages.onResume();
        }
    }

    /**
     * 2 (the feed opens on the linked story) for an hkmagazine://home_story link with an image id;
     * null (the recommended feed) otherwise.
     */
    private Integer schemeType(FragmentActivity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        boolean storyLink = fromScheme && uri != null && "home_story".equals(uri.getHost());
        return storyLink && !TextUtils.isEmpty(Prefs.inputImgId) ? 2 : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (storyView != null) {
            storyView.onResume();
        }
        // Another account signed in (or out) while the home was away: the old account's page goes.
        if (accountPage != null && !TextUtils.equals(accountPage.getArguments().getString("userId"), UserManager.getInstance().userId)) {
            closeAccountPage();
        }
    }

    /** On a sign-out the user's own page goes and the home shows the story feed, as the Java version's MainView does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        if (accountPage != null) {
            closeAccountPage();
        }
    }

    private void closeAccountPage() {
        getChildFragmentManager().beginTransaction().remove(accountPage).commitAllowingStateLoss();
        accountPage = null;
        setCurrentStatus(Status.HOME);
    }

    @Override
    public void onPause() {
        if (storyView != null) {
            storyView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (storyView != null) {
            storyView.onDestroy();
            storyView = null;
        }
        super.onDestroyView();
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

    /** Shows the page of the status (the bottom bar and PageFactory.TabNavigator switch here); the slide's status bar follows it. */
    public void setCurrentStatus(Status status) {
        currentStatus = status;
        if (storyContainer != null) {
            showPage(status);
        }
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

    /** A link opened while the slide runs: the feed loads again, on the linked story for a story link. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoosePageFromScheme(EventChoosePageFromScheme event) {
        // Posted: the slide takes the link's image id (PageFactory.handleIntent) after this event.
        if (storyContainer != null) {
            storyContainer.post(() -> {
                if (storyView != null) {
                    storyView.onRefreshPushSchemeData(3, !TextUtils.isEmpty(Prefs.inputImgId));
                }
            });
        }
    }

    /** The home content is shown again (after the permission it needs was granted). */
    public void refreshContent() {
        if (storyContainer != null && storyContainer.getChildCount() > 0
                && storyContainer.getChildAt(0) instanceof StoryView) {
            ((StoryView) storyContainer.getChildAt(0)).onRefresh(false);
        }
    }
}
