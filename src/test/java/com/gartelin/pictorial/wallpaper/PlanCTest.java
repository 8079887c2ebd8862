package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyberia.gartelin.http.exception.ApiException;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;
import com.gartelin.pictorial.strategyc.api.CActiveImgApi;
import com.gartelin.pictorial.strategyc.api.CGiftApi;
import com.gartelin.pictorial.strategyc.bean.CGiftResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.HttpObserver;

/** Plan C: its active pictures (a page of them, then none) and its gift state. */
@RunWith(PictorialTestRunner.class)
public class PlanCTest {

    @Test
    public void activePicturesComePageByPageAndTheGiftStateAnswers() throws Exception {
        AppLauncher launcher = Started.app();
        List<Object> results = new ArrayList<>();
        CActiveImgApi api = new CActiveImgApi();
        api.getActiveRecommendList(1, "", "active", observer(results));
        api.getActiveRecommendList(1000, "", "active", observer(results));
        new CGiftApi().getGiftStatus(launcher.getApplication(), observer(results));
        for (int i = 0; i < 40 && results.size() < 3; i++) launcher.run(250);

        DetailPageListBean page = null;
        ApiException none = null;
        CGiftResultBean gift = null;
        for (Object r : results) {
            if (r instanceof DetailPageListBean) page = (DetailPageListBean) r;
            if (r instanceof ApiException) none = (ApiException) r;
            if (r instanceof CGiftResultBean) gift = (CGiftResultBean) r;
        }
        assertTrue(page.result.size() > 0 && page.result.size() <= 10);
        assertFalse(page.result.get(0).url.isEmpty());
        assertEquals(6, none.getCode());
        assertNotNull(gift);
        assertEquals(0, gift.getStatus());
    }

    private static <T> HttpObserver<T> observer(List<Object> results) {
        return new HttpObserver<T>() {
            @Override
            public void onSuccess(T data) {
                results.add(data);
            }

            @Override
            public void onFailure(ApiException e) {
                results.add(e);
            }
        };
    }
}
