package com.cyberia.gartelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.foundation.values.PreferenceKey;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.bean.base.ResultFilter;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.exception.FactoryException;
import com.cyberia.gartelin.http.exception.HttpTimeException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;

import unnamed.PreferenceUtils;

/**
 * The rules the Java requests rest on: where they go (UrlsUtil and the gartelin.api.url setting)
 * and how an answer or a failure becomes what the callbacks get.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        System.clearProperty("gartelin.api.url");
        PreferenceUtils.getPreferences(app).edit().clear().commit();
        UrlsUtil.changeURLHOST();
    }

    @Test
    public void theHostFollowsTheStoredTypeUnlessTheLocalServerSettingIsSet() {
        System.clearProperty("gartelin.api.url");
        PreferenceUtils.getPreferences(app).edit().putInt(PreferenceKey.INSTANCE.getUrlType(), 1).commit();
        UrlsUtil.changeURLHOST();
        assertEquals(UrlsUtil.URL_HOST_DEV_China, UrlsUtil.URL_HOST);
        assertEquals(UrlsUtil.URL_HOST_DEV_China + "/social/authFileToken", UrlsUtil.STS_URL);

        System.setProperty("gartelin.api.url", "http://127.0.0.1:8123");
        UrlsUtil.changeURLHOST();
        assertEquals("http://127.0.0.1:8123", UrlsUtil.URL_HOST);
        assertEquals("http://127.0.0.1:8123", UrlsUtil.AD_URL_HOST);
        assertEquals("http://127.0.0.1:8123/social/authFileToken", UrlsUtil.STS_URL);
        assertEquals("http://127.0.0.1:8123/social/checkversion", UrlsUtil.getUpdateUrl());
    }

    private static BaseBean<BaseResultBody> answer(int resCode, int status, String err) {
        BaseBean<BaseResultBody> bean = new BaseBean<>();
        BaseBean.ResultHeader header = new BaseBean.ResultHeader();
        header.setResCode(resCode);
        header.setResMsg(resCode == 0 ? "success" : "refused");
        BaseResultBody body = new BaseResultBody();
        body.setStatus(status);
        body.setErr(err);
        bean.setHeader(header);
        bean.setBody(body);
        return bean;
    }

    @Test
    public void anAnswerIsDataOnlyWhenHeaderAndBodyBothSaySo() throws Exception {
        BaseBean<BaseResultBody> ok = answer(0, 0, null);
        assertSame(ok.getBody(), new ResultFilter<BaseResultBody>().apply(ok));

        ApiException refused = refusal(answer(0, -1, "unknown id"));
        assertEquals(-1, refused.getCode());
        assertEquals("unknown id", refused.getDisplayMessage());

        ApiException header = refusal(answer(900009, 0, null));
        assertEquals(900009, header.getCode());
        assertEquals("refused", header.getDisplayMessage());

        assertEquals(HttpTimeException.UNKNOWN_STATUS, refusal(answer(0, 900012, "x")).getCode());
    }

    private static ApiException refusal(BaseBean<BaseResultBody> answer) {
        try {
            new ResultFilter<BaseResultBody>().apply(answer);
        } catch (Exception e) {
            return FactoryException.analysisExcetpion(e);
        }
        throw new AssertionError("the answer was taken as data");
    }

    @Test
    public void aFailedConnectionIsANetErrorWithTheLocalisedTip() {
        ApiException e = FactoryException.analysisExcetpion(new ConnectException("refused"));
        assertEquals(ApiException.NETWORK_ERROR, e.getCode());
        assertEquals(app.getString(R.string.netErrorTips), e.getDisplayMessage());
    }
}
