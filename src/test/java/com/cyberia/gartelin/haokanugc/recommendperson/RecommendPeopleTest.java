package com.cyberia.gartelin.haokanugc.recommendperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.homepage.HomePage;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.recommendperson.contacts.ContactsPersonView;
import com.cyberia.gartelin.haokanugc.recommendperson.contacts.ContactsPersonViewAdapter;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommdItemHolder;
import com.gartelin.part.login.LoginGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import apiserver.SharedServer;
import app.start.AppLauncher;
import unnamed.UserManager;

/**
 * Recommended people: the home page's find-friends button lists people to follow with
 * their posts, and following one is kept; a guest's tap on it opens the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendPeopleTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private static RecommdItemHolder row(RecyclerView list, String name) {
        MainScreenSteps.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof RecommdItemHolder && name.equals(((RecommdItemHolder) h).mBean.targetName)) return (RecommdItemHolder) h;
        }
        return null;
    }

    @Test
    public void findFriendsListsPeopleAndFollowsOne() throws Exception {
        JavaScreensSupport.signIn(app, "13900003324");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        HomePage home = MainScreenSteps.find(main.getWindow().getDecorView(), HomePage.class);
        HomePage.getFindFriendButton(home).performClick();
        launcher.run(1500);
        assertTrue(String.valueOf(launcher.top()), launcher.top() instanceof RecommendPersonActivity);
        RecyclerView list = MainScreenSteps.find(launcher.top().findViewById(R.id.recommend_person_view), RecyclerView.class);
        JavaScreensSupport.waitUntil(() -> row(list, "Mara") != null);
        RecommdItemHolder mara = row(list, "Mara");
        assertNotNull(mara);
        assertEquals("3002", mara.mBean.groupList.get(0).groupId); // her newest post

        mara.itemView.findViewById(R.id.follow).performClick();
        JavaScreensSupport.waitUntil(() -> SharedServer.get().follows(me).contains(502));
        assertEquals(Collections.singletonList(502), SharedServer.get().follows(me));
    }

    @Test
    public void aContactFollowedAndThenUnfollowedIsUnfollowed() throws Exception {
        JavaScreensSupport.signIn(app, "13900003328");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        RecommendPersonActivity page = Robolectric.buildActivity(RecommendPersonActivity.class).setup().get();
        BasePersonBean mara = new BasePersonBean();
        mara.userId = "502";
        mara.userName = "Mara";
        ContactsPersonViewAdapter adapter = new ContactsPersonViewAdapter(page, new ContactsPersonView(page), new ArrayList<>(Collections.singletonList(mara)));
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        MainScreenSteps.layout(list);
        ContactsPersonViewAdapter.Item0ViewHolder row = adapter.mHolders.get(0);

        JavaScreensSupport.tap(row.mTvFollow);
        JavaScreensSupport.waitUntil(() -> SharedServer.get().follows(me).contains(502) && !page.isShowLoadingLayout());
        JavaScreensSupport.tap(row.mTvFollow);
        JavaScreensSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        JavaScreensSupport.waitUntil(() -> SharedServer.get().follows(me).isEmpty());
        assertEquals(Collections.emptyList(), SharedServer.get().follows(me));
    }

    @Test
    public void aGuestsFindFriendsOpensTheSignInWhereAPhoneSignsUp() throws Exception {
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        HomePage.getFindFriendButton(MainScreenSteps.find(main.getWindow().getDecorView(), HomePage.class)).performClick();
        launcher.run(500);
        // a guest is sent to the sign-in; a phone with its code signs up there
        assertTrue(String.valueOf(launcher.top()), launcher.top() instanceof LoginGuideActivity);
        LoginGuideActivity login = (LoginGuideActivity) launcher.top();
        ((EditText) login.findViewById(R.id.regist_phone)).setText("13900003326");
        JavaScreensSupport.tap(login.findViewById(R.id.send_sms));
        JavaScreensSupport.waitUntil(() -> login.countdownTimer.getLeftTime() > 0);
        ((EditText) login.findViewById(R.id.regist_validcode)).setText("1234");
        ((EditText) login.findViewById(R.id.regist_pswd)).setText("secret26");
        JavaScreensSupport.tap(login.findViewById(R.id.regist_btn));
        UserManager user = UserManager.getInstance();
        JavaScreensSupport.waitUntil(() -> !TextUtils.isEmpty(user.token));
        assertFalse(user.isGuest);
        assertTrue(user.mobile, user.mobile.endsWith("13900003326"));
        assertEquals(user.userId, String.valueOf(SharedServer.get().userByPhone(user.mobile).get("userId")));
    }

    @Test
    public void aWrongCodeAtSignUpLeavesTheSignInUsable() throws Exception {
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        HomePage.getFindFriendButton(MainScreenSteps.find(main.getWindow().getDecorView(), HomePage.class)).performClick();
        launcher.run(500);
        LoginGuideActivity login = (LoginGuideActivity) launcher.top();
        ((EditText) login.findViewById(R.id.regist_phone)).setText("13900003327");
        ((EditText) login.findViewById(R.id.regist_validcode)).setText("123");
        ((EditText) login.findViewById(R.id.regist_pswd)).setText("secret27");
        JavaScreensSupport.tap(login.findViewById(R.id.regist_btn));
        JavaScreensSupport.waitUntil(() -> app.getString(R.string.codeError).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the server refused the code: the loading overlay goes (its dismissal is posted from
        // another thread) and no account was made
        JavaScreensSupport.waitUntil(() -> !login.isShowLoadingLayout());
        assertFalse(login.isShowLoadingLayout());
        assertFalse(String.valueOf(UserManager.getInstance().mobile).endsWith("13900003327"));
    }
}
