package com.cyberia.gartelin.haokanugc.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountView;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;

/** Search for people: part of a name finds the person, a name nobody has finds nobody. */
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

    @Test
    public void thePersonFoundOnThePeopleTabIsDrawn() throws Exception {
        JavaScreensSupport.signIn(app, "13900003307");
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        MainScreenSteps.homeFeed(main, 3).findViewById(R.id.find_friend).performClick();
        launcher.run(500);
        SearchView search = MainScreenSteps.find(main.getWindow().getDecorView(), SearchView.class);
        // the page opens on the people tab: the words typed there search people
        ((EditText) search.findViewById(R.id.searchperson_et)).setText("lin stu");
        RecyclerView people = MainScreenSteps.find(search, SearchAccountView.class).findViewById(R.id.recycleview);
        JavaScreensSupport.waitUntil(() -> people.getAdapter().getItemCount() > 0);
        launcher.run(500);
        assertTrue("the list has room on the screen: " + people.getHeight(), people.getHeight() > 0);
        assertEquals("Lin Studio", ((TextView) people.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
