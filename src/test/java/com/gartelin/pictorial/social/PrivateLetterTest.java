package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.onTop;
import static com.gartelin.pictorial.social.Social.row;
import static com.gartelin.pictorial.social.Social.tap;
import static com.gartelin.pictorial.social.Social.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list.PrivateLetterListView;
import com.gartelin.pictorial.ninetwo.http.models.PrivateLetterSendModel;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/**
 * Private letters, from the messages page of the slide's bottom bar: a new conversation from the
 * list's add page (people found by name), a blank letter refused, a letter sent and the list
 * showing it.
 */
@RunWith(PictorialTestRunner.class)
public class PrivateLetterTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aLetterToAPersonFoundByNameIsSentAndListed() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005201");
        PictorialSlideActivity host = onTop(launcher, PictorialSlideActivity.class);
        tap(launcher, host.findViewById(R.id.tabmessage));
        tap(launcher, host.findViewById(R.id.private_letter_enter));
        tap(launcher, host.viewContainer.getTopView().findViewById(R.id.add));
        ((EditText) host.viewContainer.getTopView().findViewById(R.id.searchperson_et)).setText("Mara");
        RecyclerView people = host.viewContainer.getTopView().findViewById(R.id.recycleview);
        until(launcher, () -> row(people, "Mara") != null);
        tap(launcher, row(people, "Mara"));
        until(launcher, () -> host.viewContainer.getTopView() instanceof PrivateLetterDetailView);

        PrivateLetterDetailView letter = (PrivateLetterDetailView) host.viewContainer.getTopView();
        EditText input = letter.findViewById(R.id.et_desc);
        input.setText("  \n ");
        tap(launcher, letter.findViewById(R.id.send_sms));
        assertEquals(app.getString(R.string.pleaseMeaasge), ShadowToast.getTextOfLatestToast());

        input.setText("Hello Mara");
        tap(launcher, letter.findViewById(R.id.send_sms));
        RecyclerView letters = letter.findViewById(R.id.recycleview);
        until(launcher, () -> row(letters, "Hello Mara") != null);

        host.onBackPressed();
        launcher.run(500);
        RecyclerView conversations = host.viewContainer.getTopView().findViewById(R.id.recycleview);
        until(launcher, () -> row(conversations, "Mara") != null);
        assertTrue(row(conversations, "Hello Mara") != null);
    }

    @Test
    public void theListDropsConversationsTheServerNoLongerLists() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005202");
        boolean[] sent = {false};
        new PrivateLetterSendModel(app).sendMsg(app, String.valueOf(JavaScreensSupport.CREATOR_ID), "Hello Lin", 10, 0,
                new onDataResponseListenerAdapter<List<PrivateLetterMsgBean>>() {
                    @Override
                    public void onDataSucess(List<PrivateLetterMsgBean> list) {
                        sent[0] = true;
                    }
                });
        until(launcher, () -> sent[0]);
        PictorialSlideActivity host = onTop(launcher, PictorialSlideActivity.class);
        tap(launcher, host.findViewById(R.id.tabmessage));
        tap(launcher, host.findViewById(R.id.private_letter_enter));
        PrivateLetterListView letters = (PrivateLetterListView) host.viewContainer.getTopView();
        until(launcher, () -> row(letters.recyclerView, "Hello Lin") != null);

        // another account, with no letters, on the same device: the list's next poll finds none
        Social.signIn(launcher, app, "13900005203");
        until(launcher, () -> letters.items.isEmpty());
        assertTrue(row(letters.recyclerView, "Hello Lin") == null);
    }
}
