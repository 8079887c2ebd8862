package com.cyberia.gartelin.haokanugc.usercenter.myfans;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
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
import java.util.concurrent.atomic.AtomicReference;

import apiserver.SharedServer;
import unnamed.UserManager;

/** A person's fans and follows lists, after the signed-in user follows a creator. */
@RunWith(RobolectricTestRunner.class)
public class FansAndFollowsTest {

    /** A creator of the stand-in's data (stubs/server/example-data.json). */
    private static final String CREATOR_ID = "501";

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @SuppressWarnings("unchecked")
    private static List<ResponseBody_MyFans.Fans> fansOf(MyFansActivity page) throws Exception {
        Field f = MyFansActivity.class.getDeclaredField("fans");
        f.setAccessible(true);
        return (List<ResponseBody_MyFans.Fans>) f.get(page);
    }

    @Test
    public void aFollowShowsInBothListsAndAnUnknownPersonIsRefused() throws Exception {
        signIn(app, "13900003333");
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
        // below it, under its caption, people the server recommends (not the followed creator)
        waitUntil(() -> followed.size() > 1);
        ResponseBody_MyFans.Fans recommended = (ResponseBody_MyFans.Fans) followed.get(2);
        assertEquals(1, recommended.viewType);
        assertFalse(recommended.userName.isEmpty() || CREATOR_ID.equals(recommended.userId));
        RecyclerView followRows = MainScreenSteps.layout((RecyclerView) follows.findViewById(R.id.recycleview));
        assertEquals(app.getString(R.string.suggestedForYou), ((TextView) followRows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // the creator's fans list holds me
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class,
                new Intent(app, MyFansActivity.class).putExtra(MyFansActivity.UID_KEY, CREATOR_ID)).setup().get();
        waitUntil(() -> {
            try { return fansOf(fans).size() > 1; } catch (Exception e) { return false; }
        });
        List<ResponseBody_MyFans.Fans> fansList = fansOf(fans);
        assertEquals(me, fansList.get(0).userId);
        assertEquals(2, fansList.get(1).viewType); // then the recommendations
        // my own row offers no follow button
        RecyclerView rows = MainScreenSteps.layout((RecyclerView) fans.findViewById(R.id.recycleview));
        View myRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && fansList.get(0).userName.contentEquals(name.getText())) myRow = rows.getChildAt(i);
        }
        assertNotNull(myRow);
        assertEquals(View.INVISIBLE, myRow.findViewById(R.id.tv_follow).getVisibility());
        // the row tells when I followed (just now), a suggested person their newest post's time
        assertEquals("Just now", ((TextView) myRow.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(fansList.get(2).time > 0);

        // wrong input: a person the server does not know
        ShadowToast.reset();
        MyFansActivity unknown = Robolectric.buildActivity(MyFansActivity.class,
                new Intent(app, MyFansActivity.class).putExtra(MyFansActivity.UID_KEY, "999999")).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("999999"));
        assertTrue(fansOf(unknown).isEmpty());
    }

    @Test
    public void aFollowWithAnExpiredSignInEndsInAFailure() throws Exception {
        signIn(app, "13900003334");
        UserManager.getInstance().token = "expired";
        AtomicReference<String> heard = new AtomicReference<>();
        new UserFollowModel(app).followUser(app, CREATOR_ID, true, new onDataResponseListenerAdapter<ResponseBody_FollowUser>() {
            @Override
            public void onDataSucess(ResponseBody_FollowUser data) {
                heard.set("followed");
            }

            @Override
            public void onDataFailed(String err) {
                heard.set("failed");
            }
        });
        waitUntil(() -> heard.get() != null);
        assertEquals("failed", heard.get());
    }
}
