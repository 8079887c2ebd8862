package com.gartelin.pictorial.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.RecommendPersonActivity;
import com.gartelin.pictorial.ninetwo.views.recommend.RecommendPersonView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.ApiServer;
import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** Not interested in a recommended person: the row goes and the server keeps the choice. */
@RunWith(PictorialTestRunner.class)
public class NotInterestedTest {

    private static ApiServer server;

    @BeforeClass
    public static void server() {
        server = SharedServer.get();
    }

    @Test
    public void closingARecommendationDropsItAndTellsTheServer() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        Activity slide = launcher.top();
        slide.startActivity(new Intent(slide, RecommendPersonActivity.class));
        launcher.run(2000);
        RecommendPersonView view = launcher.top().findViewById(R.id.recommend_person_view);
        int before = view.items.size();
        assertTrue(before > 0);
        String person = view.items.get(0).targetId;

        RecyclerView list = view.findViewById(R.id.recycleview);
        StorySupport.row(list, 0).findViewById(R.id.iv_close).performClick();
        launcher.run(1000);
        assertEquals(before - 1, view.items.size());
        assertFalse(view.items.stream().anyMatch(i -> person.equals(i.targetId)));
        assertTrue(server.pictorialNotInterested(Integer.parseInt(UserManager.getInstance().userId)).contains("user:" + person));
    }
}
