package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.blacklist.BlackListActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** The block list from the settings: a blocked creator listed, and unblocked from there. */
@RunWith(PictorialTestRunner.class)
public class BlockListTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void blockedCreatorIsListedAndUnblocked() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Pic.signIn(launcher, "13900000407");
        // as a comment's or a letter's menu blocks its author
        new BlackListBaseApi().operateBlackList(launcher.top(), 1, 501, new onDataResponseListener<BaseResultBody>() {
            public void onBegin() { }
            public void onDataSucess(BaseResultBody data) { }
            public void onDataEmpty() { }
            public void onDataFailed(String err) { }
            public void onNetError() { }
        });
        launcher.run(1000);
        Activity settings = launcher.start(new Intent(launcher.top(), SettingActivity.class));
        launcher.run(500);
        Pic.tap(launcher, settings.findViewById(R.id.blacklist_layout));
        Activity blocks = launcher.top();
        assertEquals(BlackListActivity.class, blocks.getClass());
        RecyclerView list = blocks.findViewById(R.id.black_list_recy);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Lin Studio", ((TextView) list.getChildAt(0).findViewById(R.id.tv_black_name)).getText().toString());

        Pic.tap(launcher, list.getChildAt(0).findViewById(R.id.tv_black_remove));
        assertEquals(0, ((BlackListActivity) blocks).blackList.size());
    }
}
