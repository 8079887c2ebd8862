package com.cyberia.gartelin.haokanugc.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchTagModel;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchImg;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgAdapter;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgModel;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgView;
import com.cyberia.gartelin.haokanugc.search.searchtag.SearchTagAdapter;
import com.cyberia.gartelin.haokanugc.search.searchtag.SearchTagView;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.sun.net.httpserver.HttpServer;

import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;

/**
 * Search for posts and tags: the home feed's search opens the search page; blanks search
 * nothing, a word finds the posts and the tags that hold it, and a found tag opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPostsAndTagsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    /** The adapter of the list under view that has one of type. */
    private static <A> A adapter(View view, Class<A> type) {
        if (view instanceof RecyclerView && type.isInstance(((RecyclerView) view).getAdapter())) return type.cast(((RecyclerView) view).getAdapter());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                A found = adapter(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aWordFindsPostsAndTagsAndATagOpensItsPage() throws Exception {
        JavaScreensSupport.signIn(app, "13900003322");
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        View feed = MainScreenSteps.homeFeed(main, 3);
        feed.findViewById(R.id.find_friend).performClick();
        launcher.run(500);
        SearchView search = MainScreenSteps.find(main.getWindow().getDecorView(), SearchView.class);
        assertNotNull("the search page opened", search);

        JavaScreensSupport.settle(1100);
        search.findViewById(R.id.searchimg).performClick();
        launcher.run(1000);
        SearchImgView posts = MainScreenSteps.find(search, SearchImgView.class);
        EditText input = search.findViewById(R.id.searchperson_et);
        // wrong input: blanks search nothing
        input.setText("   ");
        launcher.run(1500);
        assertTrue(adapter(posts, SearchImgAdapter.class).mData.isEmpty());

        input.setText("lake");
        JavaScreensSupport.waitUntil(() -> !adapter(posts, SearchImgAdapter.class).mData.isEmpty());
        List<String> found = new ArrayList<>();
        for (DetailPageBean p : adapter(posts, SearchImgAdapter.class).mData) found.add(p.groupId);
        assertTrue(found.toString(), found.contains("3001") && found.contains("3002") && !found.contains("3003"));

        JavaScreensSupport.settle(1100);
        search.findViewById(R.id.tag).performClick();
        launcher.run(1000);
        SearchTagView tags = MainScreenSteps.find(search, SearchTagView.class);
        JavaScreensSupport.waitUntil(() -> adapter(tags, SearchTagAdapter.class).mData.size() == 2);
        launcher.run(500);
        List<String> names = new ArrayList<>();
        for (SearchResultBean t : adapter(tags, SearchTagAdapter.class).mData) names.add(t.targetName);
        // as the drawn rows show them
        assertEquals("[#Lakes, #Lake light]", names.toString());

        MainScreenSteps.layout(tags);
        adapter(tags, SearchTagAdapter.class).mHolders.get(0).itemView.performClick();
        launcher.run(1000);
        assertTrue(String.valueOf(launcher.top()), launcher.top() instanceof TagActivity);
        assertEquals("801", launcher.top().getIntent().getStringExtra(TagActivity.EXTRA_TAG_ID));
    }

    @Test
    public void theTagHistoryShowsTheLastSearchedTagFirst() throws Exception {
        JavaScreensSupport.signIn(app, "13900003338");
        Dao<HistorySearchTagModel, String> dao = MyDatabaseHelper.getInstance(app).getDaoQuickly(HistorySearchTagModel.class);
        String[][] searched = {{"801", "Lakes"}, {"802", "Lake light"}};
        for (int i = 0; i < searched.length; i++) {
            HistorySearchTagModel tag = new HistorySearchTagModel();
            tag.tagId = searched[i][0];
            tag.tagName = searched[i][1];
            tag.updateTime = 1000 + i;
            dao.createOrUpdate(tag);
        }
        SearchTagView.historyTags.clear();
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        MainScreenSteps.homeFeed(main, 3).findViewById(R.id.find_friend).performClick();
        launcher.run(500);
        SearchView search = MainScreenSteps.find(main.getWindow().getDecorView(), SearchView.class);
        JavaScreensSupport.settle(1100);
        search.findViewById(R.id.tag).performClick();
        launcher.run(1000);
        SearchTagView tags = MainScreenSteps.find(search, SearchTagView.class);
        JavaScreensSupport.waitUntil(() -> adapter(tags, SearchTagAdapter.class).mData.size() == 2);
        List<String> names = new ArrayList<>();
        for (SearchResultBean t : adapter(tags, SearchTagAdapter.class).mData) names.add(t.targetName);
        // newest first, as the drawn rows show them
        assertEquals("[#Lake light, #Lakes]", names.toString());
    }

    @Test
    public void aPostSearchAnsweredWithSuccessButNoBodyFindsNothing() throws Exception {
        HttpServer bodyless = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bodyless.createContext("/", ex -> {
            byte[] reply = "{\"header\":{\"resCode\":0,\"resMsg\":\"ok\"}}".getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        bodyless.start();
        String host = UrlsUtil.URL_HOST;
        UrlsUtil.URL_HOST = "http://127.0.0.1:" + bodyless.getAddress().getPort();
        String[] heard = {null};
        try {
            new SearchImgModel(app).searchImage("lake", 1, new onDataResponseListener<ResponseBody_SearchImg>() {
                public void onBegin() {}
                public void onDataSucess(ResponseBody_SearchImg data) { heard[0] = "posts"; }
                public void onDataEmpty() { heard[0] = "nothing"; }
                public void onDataFailed(String err) { heard[0] = "failed"; }
                public void onNetError() { heard[0] = "net error"; }
            });
            JavaScreensSupport.waitUntil(() -> heard[0] != null);
        } finally {
            UrlsUtil.URL_HOST = host;
            bodyless.stop(0);
        }
        assertEquals("nothing", heard[0]);
    }
}
