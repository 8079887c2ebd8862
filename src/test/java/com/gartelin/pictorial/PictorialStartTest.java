package com.gartelin.pictorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.cyberia.gartelin.haokanugc.bean.AbortNotify;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;
import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideOpen92ActivityV2;
import com.gartelin.pictorial.ninetwo.haokanugc.story.FindStoryFragment;
import com.gartelin.pictorial.start.FirstStart;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.ConfigSource;
import unnamed.RetrofitManager;
import unnamed.UserManager;

/** The pictorial's first start from its icon: the guide with its agreement, then the slide. */
@RunWith(PictorialTestRunner.class)
public class PictorialStartTest {

    @Test
    public void firstStartShowsTheGuideThenTheSlideWithItsStoryFeed() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(launcher.launcherIntent());
        launcher.run(2000);
        assertEquals(GuideOpen92ActivityV2.class, launcher.top().getClass());
        assertTrue(launcher.clickInDialog("btn_confirm"));

        Activity guide = launcher.top();
        guide.findViewById(R.id.button).performClick();
        launcher.run(2000);

        Activity slide = launcher.top();
        assertEquals(PictorialSlideActivity.class, slide.getClass());
        assertTrue(((FragmentActivity) slide).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof FindStoryFragment);
    }

    @Test
    public void aGuestSwitchInTheConfigStillAnswersTheConfigRequestOfASignedInStart() throws Exception {
        AppLauncher launcher = FirstStart.done();
        // the config list with the guest switch, while the start's guest is signed in
        HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        config.createContext("/", ex -> {
            byte[] reply = ("{\"header\":{\"resCode\":0,\"resMsg\":\"ok\"},"
                    + "\"body\":{\"status\":0,\"listAbortNotify\":[{\"onOffType\":\"guest\",\"status\":1}]}}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        config.start();
        String url = System.getProperty(RetrofitManager.API_URL_PROPERTY);
        System.setProperty(RetrofitManager.API_URL_PROPERTY, "http://127.0.0.1:" + config.getAddress().getPort());
        RetrofitManager.getInstance().setRetrofit(RetrofitManager.createRetrofit());
        AtomicReference<String> heard = new AtomicReference<>();
        try {
            new AppConfigModel().getAllConfigList(ConfigSource.SPLASH, launcher.top(), new onDataResponseListenerAdapter<List<AbortNotify>>() {
                @Override
                public void onDataSucess(List<AbortNotify> beans) {
                    heard.set("success");
                }

                @Override
                public void onDataFailed(String err) {
                    heard.set("failed");
                }
            });
            for (int i = 0; i < 25 && heard.get() == null; i++) launcher.run(200);
        } finally {
            System.setProperty(RetrofitManager.API_URL_PROPERTY, url);
            RetrofitManager.getInstance().setRetrofit(RetrofitManager.createRetrofit());
            config.stop(0);
        }
        assertEquals("success", heard.get());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSignsOutAndWipesThatUsersData() throws Exception {
        AppLauncher launcher = FirstStart.done();
        String userId = UserManager.getInstance().userId;
        SharedPreferences mine = launcher.getApplication().getSharedPreferences(userId, Context.MODE_PRIVATE);
        mine.edit().putString("draft", "kept").commit();
        UserManager.getInstance().token = "expired";
        // the next start checks the token
        launcher.start(launcher.launcherIntent());
        launcher.run(2000);
        assertEquals("", UserManager.getInstance().token);
        assertFalse(mine.contains("draft"));
    }
}
