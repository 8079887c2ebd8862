package com.cyberia.gartelin.haokanugc.blacklist;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateBlack;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The block list: it shows the people the user blocked, and removing one unblocks them. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private List<String> block(int userId) throws InterruptedException {
        List<String> calls = new ArrayList<>();
        new BlackListBaseApi(app).operateBlackList(app, 1, userId, new onDataResponseListener<ResponseBody_OperateBlack>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_OperateBlack body) {
                calls.add("ok");
            }

            @Override
            public void onDataEmpty() {
                calls.add("ok");
            }

            @Override
            public void onDataFailed(String errmsg) {
                calls.add("failed");
            }

            @Override
            public void onNetError() {
                calls.add("net");
            }
        });
        JavaScreensSupport.waitUntil(() -> !calls.isEmpty());
        return calls;
    }

    private static int shown(RecyclerView list) {
        return ((BlackListAdapter) list.getAdapter()).getContentItemCount();
    }

    @Test
    public void theBlockListShowsTheBlockedPersonAndRemovingUnblocksThem() throws Exception {
        JavaScreensSupport.signIn(app, "13900003302");
        // wrong input: nobody with that id
        assertEquals("[failed]", block(999999).toString());
        assertEquals("[ok]", block(JavaScreensSupport.CREATOR_ID).toString());

        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.black_list_recy);
        JavaScreensSupport.waitUntil(() -> shown(list) > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_black_name);
        assertEquals("Lin Studio", name.getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_black_remove).performClick();
        JavaScreensSupport.waitUntil(() -> shown(list) == 0);
        assertEquals(0, shown(list));

        // the server no longer lists them either
        BlackListActivity again = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.black_list_recy);
        JavaScreensSupport.settle(1500);
        assertEquals(0, shown(list2));
    }
}
