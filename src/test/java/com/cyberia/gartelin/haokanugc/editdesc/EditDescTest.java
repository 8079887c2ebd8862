package com.cyberia.gartelin.haokanugc.editdesc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.http.onDataResponseListenerAdapter;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseImg;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.SharedServer;
import unnamed.UserManager;

/** Editing a post's text on the edit screen a post's menu opens, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditDescTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private volatile EditDescEvent edited;
    private volatile String groupId;

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Subscribe
    public void onEdited(EditDescEvent event) {
        edited = event;
    }



    /** A signed-in user with one post of one picture, made through the app's own calls. */
    private void signInWithAPost() throws InterruptedException {
        signIn(app, "13900004444");
        SelectImgBean img = new SelectImgBean();
        img.setObjectKey("release/edit-desc-test.jpg");
        img.setClipWidth(64);
        img.setClipHeight(48);
        UploadBean bean = new UploadBean();
        bean.desc = "first text";
        bean.imgList.add(img);
        new UploadImgModel(app).releaseImgs(app, bean, new onDataResponseListenerAdapter<ResponseBody_ReleaseImg>() {
            @Override
            public void onDataSucess(ResponseBody_ReleaseImg data) {
                groupId = data.groupId;
            }
        });
        waitUntil(() -> groupId != null);
        assertNotNull(groupId);
    }

    private EditDescActivity open() {
        Intent intent = new Intent(app, EditDescActivity.class);
        intent.putExtra("desc", "first text");
        intent.putExtra("id", groupId);
        return Robolectric.buildActivity(EditDescActivity.class, intent).setup().get();
    }

    @Test
    public void unchangedTextClosesAndANewTextIsSavedAndAnnounced() throws Exception {
        signInWithAPost();
        EventBus.getDefault().register(this);
        try {
            // wrong input: nothing changed, so nothing is sent
            EditDescActivity same = open();
            Thread.sleep(600);
            same.findViewById(R.id.tv_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(same.isFinishing());
            assertEquals("first text", SharedServer.get().javaPost(Integer.parseInt(groupId)).get("content"));

            EditDescActivity edit = open();
            ((EditText) edit.findViewById(R.id.et_desc)).setText("second text #sea");
            Thread.sleep(600);
            edit.findViewById(R.id.tv_next).performClick();
            waitUntil(() -> edited != null);
            assertTrue(edit.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("second text #sea", SharedServer.get().javaPost(Integer.parseInt(groupId)).get("content"));
        assertEquals(groupId, edited.mGroupId);
        assertEquals("second text #sea", edited.mBean.content);
        assertFalse(edited.mBean.childs.isEmpty());
    }
}
