package com.cyberia.gartelin.haokanugc.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Issue 9, search for people: part of a name finds the person, a name nobody has finds nobody. */
@RunWith(RobolectricTestRunner.class)
public class SearchPeopleTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private List<String> search(String key) throws InterruptedException {
        List<String> out = new ArrayList<>();
        List<String> done = new ArrayList<>();
        new SearchAccountModel(app).getSearchPersonList(key, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(List<BasePersonBean> list) {
                for (BasePersonBean p : list) out.add(p.userName);
                done.add("ok");
            }

            @Override
            public void onDataEmpty() {
                done.add("empty");
            }

            @Override
            public void onDataFailed(String errmsg) {
                done.add("failed");
            }

            @Override
            public void onNetError() {
                done.add("net");
            }
        });
        JavaScreensSupport.waitUntil(() -> !done.isEmpty());
        out.add(0, done.toString());
        return out;
    }

    @Test
    public void partOfANameFindsThePersonAndAnUnknownNameFindsNobody() throws Exception {
        JavaScreensSupport.signIn(app, "13900003306");
        assertEquals("[[ok], Lin Studio]", search("lin stu").toString());
        assertEquals("[[empty]]", search("nobody-by-this-name").toString());
    }
}
