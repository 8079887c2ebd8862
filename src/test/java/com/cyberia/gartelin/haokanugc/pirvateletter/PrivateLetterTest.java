package com.cyberia.gartelin.haokanugc.pirvateletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import com.cyberia.gartelin.haokanugc.pirvateletter.add.AddUserPage;
import com.cyberia.gartelin.haokanugc.pirvateletter.detail.PrivateLetterSendModel;
import com.cyberia.gartelin.haokanugc.pirvateletter.list.PrivateLetterListAdapter;
import com.cyberia.gartelin.haokanugc.pirvateletter.list.PrivateLetterListModel;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;

/**
 * Private letters: the letter page to a person refuses a blank letter, sends written
 * ones and shows them, and the person then heads the user's conversation list; a new letter
 * lists the people found.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateLetterTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void aBlankLetterIsRefusedAndAWrittenOneIsSentAndListed() throws Exception {
        JavaScreensSupport.signIn(app, "13900003303");
        Intent open = new Intent(app, PrivateLetterActivity.class)
                .putExtra(PrivateLetterActivity.extraInitDetail, true)
                .putExtra(PrivateLetterActivity.extraUserId, String.valueOf(JavaScreensSupport.CREATOR_ID))
                .putExtra(PrivateLetterActivity.extraUserName, "Lin Studio")
                .putExtra(PrivateLetterActivity.extraUserUrl, "");
        PrivateLetterActivity page = Robolectric.buildActivity(PrivateLetterActivity.class, open).setup().get();
        JavaScreensSupport.settle(1000);
        EditText input = page.findViewById(R.id.et_desc);
        RecyclerView letters = page.findViewById(R.id.recycleview);

        // wrong input: only blank lines
        input.setText("\n \n");
        page.findViewById(R.id.send_sms).performClick();
        assertEquals(app.getString(R.string.pleaseMeaasge), ShadowToast.getTextOfLatestToast());

        JavaScreensSupport.settle(1100); // a second tap right after the first is dropped
        input.setText("Hello Lin");
        page.findViewById(R.id.send_sms).performClick();
        JavaScreensSupport.waitUntil(() -> input.getText().length() == 0);
        assertEquals("", input.getText().toString());
        JavaScreensSupport.settle(1100);
        input.setText("Hello again");
        page.findViewById(R.id.send_sms).performClick();
        JavaScreensSupport.waitUntil(() -> input.getText().length() == 0);
        // the page shows both letters, and no blocked prompt
        MainScreenSteps.layout(page.getWindow().getDecorView());
        assertEquals(2, letters.getChildCount());
        assertEquals("Hello again", ((TextView) letters.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertFalse(page.findViewById(R.id.tv_tips_block).isShown());
        // the page's polls for newer letters add none of those it shows
        JavaScreensSupport.runUntil(3000, () -> false);
        MainScreenSteps.layout(page.getWindow().getDecorView());
        assertEquals(2, letters.getChildCount());

        List<PrivateLetterListBean> sessions = new ArrayList<>();
        new PrivateLetterListModel(app).getPrivateLetterList(1, new onDataResponseListener<List<PrivateLetterListBean>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(List<PrivateLetterListBean> list) {
                sessions.addAll(list);
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String errmsg) {
            }

            @Override
            public void onNetError() {
            }
        });
        JavaScreensSupport.waitUntil(() -> !sessions.isEmpty());
        assertEquals("Lin Studio", sessions.get(0).userName);
        assertEquals("Hello again", sessions.get(0).latestMessage);
    }

    @Test
    public void aNewLetterListsThePeopleFound() throws Exception {
        JavaScreensSupport.signIn(app, "13900003304");
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        JavaScreensSupport.tap(main.findViewById(R.id.iv_privateletterenter));
        launcher.run(1000);
        Activity letters = launcher.top();
        assertEquals(PrivateLetterActivity.class, letters.getClass());
        JavaScreensSupport.tap(letters.findViewById(R.id.add));
        AddUserPage add = MainScreenSteps.find(letters.getWindow().getDecorView(), AddUserPage.class);
        ((EditText) add.findViewById(R.id.searchperson_et)).setText("lin");
        launcher.run(1000);
        RecyclerView people = MainScreenSteps.layout((RecyclerView) add.findViewById(R.id.recycleview));
        assertEquals("Lin Studio", ((TextView) people.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theListDropsConversationsTheServerNoLongerLists() throws Exception {
        JavaScreensSupport.signIn(app, "13900003390");
        boolean[] sent = {false};
        new PrivateLetterSendModel(app).sendMsg(String.valueOf(JavaScreensSupport.CREATOR_ID), "Hello Lin", 10, 0,
                new onDataResponseListenerAdapter<List<PrivateLetterMsgBean>>() {
                    @Override
                    public void onDataSucess(List<PrivateLetterMsgBean> list) {
                        sent[0] = true;
                    }
                });
        JavaScreensSupport.waitUntil(() -> sent[0]);
        PrivateLetterActivity page = Robolectric.buildActivity(PrivateLetterActivity.class).setup().get();
        PrivateLetterListAdapter rows = (PrivateLetterListAdapter) ((RecyclerView) page.findViewById(R.id.recycleview)).getAdapter();
        JavaScreensSupport.waitUntil(() -> rows.getContentItemCount() == 1);
        assertEquals(1, rows.getContentItemCount());

        // another account, with no letters, on the same device: the page's next poll finds none
        JavaScreensSupport.signIn(app, "13900003391");
        JavaScreensSupport.runUntil(5000, () -> rows.getContentItemCount() == 0);
        assertEquals(0, rows.getContentItemCount());
    }
}
