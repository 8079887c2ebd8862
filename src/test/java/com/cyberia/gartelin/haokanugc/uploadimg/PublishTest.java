package com.cyberia.gartelin.haokanugc.uploadimg;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.runUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventUploadImgBegin;
import com.cyberia.gartelin.event.EventUploadImgFail;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.PublishHistoryBean;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishUploadActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgService;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import apiserver.SharedServer;
import unnamed.UserManager;

/**
 * Publishing a picked picture with its text: the publish page (as the picker hands it
 * the picture) uploads the image to the OSS stand-in and releases the post on the API stand-in,
 * with the upload service showing the progress.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private volatile EventUploadImgSuccess published;
    private volatile EventUploadImgFail failed;
    private List<?> history;

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    /** While the post uploads it is kept in the publish history, which the home feed restores from. */
    @Subscribe
    public void onPublishing(EventUploadImgBegin event) throws Exception {
        history = MyDatabaseHelper.getInstance(app).getDaoQuickly(PublishHistoryBean.class).queryForAll();
    }

    @Subscribe
    public void onPublished(EventUploadImgSuccess event) {
        published = event;
    }

    @Subscribe
    public void onFailed(EventUploadImgFail event) {
        failed = event;
    }

    @Test
    public void aPickedPictureIsUploadedAndReleasedWithItsText() throws Exception {
        signIn(app, "13900003333");
        // the main screen sets up the OSS client when the app starts
        OssManager.getInstance().init(app);

        File picture = jpeg("picked.jpg", 64, 48, Color.RED);
        SelectImgBean picked = new SelectImgBean();
        picked.setType(1);
        picked.setImgUrl(picture.getAbsolutePath());
        picked.setWidth(64);
        picked.setHeight(48);
        picked.setClipWidth(64);
        picked.setClipHeight(48);
        UploadBean bean = new UploadBean();
        bean.imgList.add(picked);
        PublishLiveData.getInstance().setValue(bean);

        EventBus.getDefault().register(this);
        try {
            PublishUploadActivity page = Robolectric.buildActivity(PublishUploadActivity.class).setup().get();
            ((EditText) page.findViewById(R.id.et_desc)).setText("Red sea #blue @Mara");
            tap(page.findViewById(R.id.tv_next));
            runUntil(30_000, () -> published != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertNotNull("the post was released", published);
        assertEquals(1, history.size());
        assertTrue(((PublishHistoryBean) history.get(0)).getUploadBean().contains("Red sea #blue @Mara"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UploadImgService.class.getName(), service.getComponent().getClassName());

        assertNotNull(published.getDetailPageBean());
        Map<String, Object> post = SharedServer.get().javaPost(Integer.parseInt(published.getDetailPageBean().groupId));
        assertEquals(Integer.parseInt(UserManager.getInstance().userId), post.get("authorId"));
        assertEquals("Red sea #blue @Mara", post.get("content"));
        @SuppressWarnings("unchecked")
        List<String> keys = (List<String>) post.get("objectKeys");
        assertEquals(1, keys.size());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), SharedServer.get().ossObject(keys.get(0)));
    }

    @Test
    public void aVideoWhoseComposeCannotStartFailsAndIsNotLeftUploading() throws Exception {
        signIn(app, "13900003434");
        OssManager.getInstance().init(app);

        File cover = jpeg("cover.jpg", 72, 128, Color.BLUE);
        SelectImgBean picked = new SelectImgBean();
        picked.setType(2);
        picked.setImgUrl(cover.getAbsolutePath());
        picked.setVideoUrl(new File(app.getFilesDir(), "picked.mp4").getAbsolutePath());
        picked.setWidth(720);
        picked.setHeight(1280);
        picked.setVideoDuration(5_000);
        UploadBean bean = new UploadBean();
        bean.isVideo = true;
        bean.imgList.add(picked);
        PublishLiveData.getInstance().setValue(bean);

        EventBus.getDefault().register(this);
        try {
            // the stand-in has no editing engine, so the video cannot be composed
            PublishUploadActivity page = Robolectric.buildActivity(PublishUploadActivity.class).setup().get();
            tap(page.findViewById(R.id.tv_next));
            runUntil(10_000, () -> failed != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertNotNull("the failure was reported", failed);
        assertEquals(UploadStatus.STATUS_UPLOAD_ERROR, failed.mTask.getUploadStatus());
    }

    private File jpeg(String name, int width, int height, int color) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
