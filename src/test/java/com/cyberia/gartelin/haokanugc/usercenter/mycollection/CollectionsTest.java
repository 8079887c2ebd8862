package com.cyberia.gartelin.haokanugc.usercenter.mycollection;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.ModelLike;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.SharedServer;
import unnamed.UserManager;

/** The collections of the user centre: the posts the user collected, on the user's page. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaScreensSupport.freshProcessStartedThroughSplash();
    }

    @Test
    public void theCollectedPostsAreListedNewestFirst() throws Exception {
        signIn(app, "13900008888");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        // collected as a post's page does (the like of a post is its collect)
        for (String post : new String[]{"3001", "3003"}) {
            new ModelLike(app).like(app, post, "0", post, "501", true, new onDataResponseListenerAdapter<>());
        }
        waitUntil(() -> ((List<?>) SharedServer.get().javaPost(3003).get("likers")).contains(me)
                && ((List<?>) SharedServer.get().javaPost(3001).get("likers")).contains(me));

        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class).putExtra(PersonalCenterActivity.EXTRA_UID, String.valueOf(me))).setup().get();
        waitUntil(() -> MainScreenSteps.find(page.getWindow().getDecorView(), CollectImgRecycleView.class) != null);
        tap(page.findViewById(R.id.page_likes));
        CollectImgRecycleView collections = MainScreenSteps.find(page.getWindow().getDecorView(), CollectImgRecycleView.class);
        assertNotNull(collections);
        waitUntil(() -> collections.dataList.size() == 2);

        List<String> shown = new ArrayList<>();
        for (DetailPageBean bean : collections.dataList) shown.add(bean.groupId);
        assertEquals(Arrays.asList("3003", "3001"), shown);
    }
}
