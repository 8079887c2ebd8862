package com.cyberia.gartelin.haokanugc.singimgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.SharedServer;
import unnamed.UserManager;

/**
 * A post's detail page: an unknown post shows nothing; a post opened by its group id shows
 * its images, its like count and like state, and a tap on the like (collect) button likes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private SingImgBigImageFlowView open(String groupId) {
        Intent open = new Intent(app, SingImgDetailActivity.class).putExtra(SingImgDetailActivity.EXTRA_GROUP_ID, groupId);
        SingImgDetailActivity page = Robolectric.buildActivity(SingImgDetailActivity.class, open).setup().get();
        return (SingImgBigImageFlowView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aPostShowsItsImagesAndATapLikesIt() throws Exception {
        JavaScreensSupport.signIn(app, "13900003302");

        // wrong input: a post that does not exist
        SingImgBigImageFlowView unknown = open("999999");
        JavaScreensSupport.settle(1500);
        assertTrue(unknown.adapter.mData.isEmpty());

        SingImgBigImageFlowView flow = open("3001");
        JavaScreensSupport.waitUntil(() -> !flow.adapter.mData.isEmpty());
        DetailPageBean post = flow.adapter.mData.get(0);
        assertEquals("3001", post.groupId);
        assertEquals(2, post.childs.size()); // the cover and the second image
        assertEquals("0", post.isCollect);
        assertEquals(4, post.collectNum);

        // the list is laid out as a 1080x1920 screen shows it
        flow.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        flow.recyclerView.layout(0, 0, 1080, 1920);
        View collect = flow.findViewById(R.id.collect);
        assertTrue(collect.performClick());
        int me = Integer.parseInt(UserManager.getInstance().userId);
        JavaScreensSupport.waitUntil(() -> likers().contains(me));
        assertTrue(likers().contains(me));
        assertEquals("1", post.isCollect);
        assertEquals(5, post.collectNum);
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> likers() {
        return (List<Integer>) SharedServer.get().javaPost(3001).get("likers");
    }
}
