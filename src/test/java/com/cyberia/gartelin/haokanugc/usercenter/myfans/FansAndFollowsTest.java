package com.cyberia.gartelin.haokanugc.usercenter.myfans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.haokanugc.usercenter.myfollowers.MyFollowersActivity;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.SharedServer;
import unnamed.UserManager;

/** A person's fans and follows lists (issue 10), after the signed-in user follows a creator. */
@RunWith(RobolectricTestRunner.class)
public class FansAndFollowsTest {

    /** A creator of the stand-in's data (stubs/server/example-data.json). */
    private static final String CREATOR_ID = "501";

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn() throws InterruptedException {
        new LoginModel(app).loginByPhoneVerifyCode("+86", "13900003333", "1234", new onDataResponseListener<ResponseBody_Login>() {
            @Override public void onBegin() { }
            @Override public void onDataSucess(ResponseBody_Login data) { }
            @Override public void onDataEmpty() { }
            @Override public void onDataFailed(String errmsg) { }
            @Override public void onNetError() { }
        }, false);
        waitUntil(() -> !TextUtils.isEmpty(UserManager.getInstance().token));
        assertFalse(TextUtils.isEmpty(UserManager.getInstance().token));
    }

    @SuppressWarnings("unchecked")
    private static List<ResponseBody_MyFans.Fans> fansOf(MyFansActivity page) throws Exception {
        Field f = MyFansActivity.class.getDeclaredField("fans");
        f.setAccessible(true);
        return (List<ResponseBody_MyFans.Fans>) f.get(page);
    }

    @Test
    public void aFollowShowsInBothListsAndAnUnknownPersonIsRefused() throws Exception {
        signIn();
        String me = UserManager.getInstance().userId;
        new UserFollowModel(app).followUser(app, CREATOR_ID, true, new onDataResponseListenerAdapter<ResponseBody_FollowUser>());
        waitUntil(() -> SharedServer.get().follows(Integer.parseInt(me)).contains(501));

        // my follows list holds the creator
        MyFollowersActivity follows = Robolectric.buildActivity(MyFollowersActivity.class,
                new Intent(app, MyFollowersActivity.class).putExtra(MyFollowersActivity.uidExtraKey, me)).setup().get();
        waitUntil(() -> !MyFollowersActivity.getFansList(follows).isEmpty());
        List<?> followed = MyFollowersActivity.getFansList(follows);
        assertFalse(followed.isEmpty());
        ResponseBody_MyFans.Fans first = (ResponseBody_MyFans.Fans) followed.get(0);
        assertEquals(CREATOR_ID, first.userId);
        assertEquals("Lin Studio", first.userName);

        // the creator's fans list holds me
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class,
                new Intent(app, MyFansActivity.class).putExtra(MyFansActivity.UID_KEY, CREATOR_ID)).setup().get();
        waitUntil(() -> {
            try { return !fansOf(fans).isEmpty(); } catch (Exception e) { return false; }
        });
        List<ResponseBody_MyFans.Fans> fansList = fansOf(fans);
        assertEquals(1, fansList.size());
        assertEquals(me, fansList.get(0).userId);

        // wrong input: a person the server does not know
        ShadowToast.reset();
        MyFansActivity unknown = Robolectric.buildActivity(MyFansActivity.class,
                new Intent(app, MyFansActivity.class).putExtra(MyFansActivity.UID_KEY, "999999")).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("999999"));
        assertTrue(fansOf(unknown).isEmpty());
    }
}
