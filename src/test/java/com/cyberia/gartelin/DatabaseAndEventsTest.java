package com.cyberia.gartelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.BeanCollectionImage;
import com.cyberia.gartelin.foundation.database.dbbean.DBEventBean;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchTagModel;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftDBUploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftUploadModel;
import com.j256.ormlite.dao.Dao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.DraftChangedEvent;

/**
 * The ORMLite database of the Java version and the EventBus events around it: saving a draft
 * stores it and posts DraftChangedEvent to its subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAndEventsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /** A subscriber of the draft list's kind. */
    public static class DraftListener {
        final CountDownLatch changed = new CountDownLatch(1);

        @Subscribe
        public void onEvent(DraftChangedEvent event) {
            changed.countDown();
        }
    }

    private final DraftListener listener = new DraftListener();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void savingADraftStoresItAndTellsTheSubscribers() throws Exception {
        DraftDBUploadBean draft = new DraftDBUploadBean();
        draft.imgList = "img-1,img-2";
        draft.desc = "sea at dawn";
        draft.city = "Qingdao";

        DraftUploadModel.addDraftUploadData(app, draft);

        assertTrue("DraftChangedEvent reached the subscriber", listener.changed.await(10, TimeUnit.SECONDS));
        assertNotNull("the draft got its id", draft.draftId);
        @SuppressWarnings("unchecked")
        Dao<DraftDBUploadBean, String> dao = MyDatabaseHelper.getInstance(app).getDaoQuickly(DraftDBUploadBean.class);
        DraftDBUploadBean stored = dao.queryForId(draft.draftId);
        assertNotNull(stored);
        assertEquals("img-1,img-2", stored.imgList);
        assertEquals("sea at dawn", stored.desc);
        assertEquals("Qingdao", stored.city);
        assertTrue(stored.createTime > 0);
    }

    @Test
    public void everyTableOfTheSchemaIsThereOnAFreshInstall() throws Exception {
        MyDatabaseHelper db = MyDatabaseHelper.getInstance(app);
        for (Class<?> bean : new Class<?>[]{BeanCollectionImage.class, HistorySearchTagModel.class, DBEventBean.class}) {
            assertEquals(bean.getSimpleName(), 0, db.getDaoQuickly(bean).countOf());
        }
    }
}
