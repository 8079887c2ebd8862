/*
 * Resolves user-facing strings by key, first from a downloaded per-language map held in
 * App.sLocaleValues and then from Android string resources. It formats them with {0}-style
 * placeholders, bold markup or edge spaces. init reads the system locale and loads a cached
 * language pack from the ORMLite database when one exists. It then asks the server for a newer
 * version, downloads it on a two-thread pool and stores the result back in the database.
 * OnLanguageLoadListener tells the caller when to proceed: onUnNeedWait when cached data is usable
 * now, onLoadFinish when an awaited load ends. A static stack of weak activity references lets a
 * language change finish every tracked screen.
 */
package com.cyberia.gartelin.haokanugc.language;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.database.MultiLangBean;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetLanguageUrlApi;
import com.cyberia.gartelin.http.bean.LangBean;
import com.cyberia.gartelin.http.bean.ResponseLangBean;
import com.cyberia.gartelin.http.exception.ApiException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiLang {
    /**
     * This is double-checked locking: volatile makes a fully built instance visible to other
     * threads once it is assigned.
     */
    public static volatile MultiLang instance;

    public static MultiLang getInstance() {
        if (instance == null) {
            synchronized (MultiLang.class) {
                if (instance == null) {
                    instance = new MultiLang();
                }
            }
        }
        return instance;
    }

    /**
     * Two worker threads run the language pack downloads that syncDownloadLang submits.
     */
    public ExecutorService executorService;
    /**
     * Weak references let finished activities be collected even if remove is never called, and
     * exitApp skips entries already cleared.
     */
    public   static Stack<WeakReference<Activity>> sActivity=new Stack<>();
    public static void add(Activity activity){
        if(activity!=null){
            WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
            sActivity.add(activityWeakReference);
        }

    }

    /**
     * Matches by identity and removes only the first entry that refers to this activity.
     */
    public static void remove(Activity activity){
        for (int i=0;i<sActivity.size();i++){
            WeakReference<Activity> activityWeakReference = sActivity.get(i);
            if(activityWeakReference.get()==activity){
                sActivity.remove(activityWeakReference);
                break;
            }
        }
    }
    /**
     * Finishes each tracked activity that is still alive, then empties the stack.
     */
    public static void exitApp(){
        LogHelper.e("langlog","当前Activity的count:"+sActivity.size());
        for (int i=0;i<sActivity.size();i++){
            Activity activity = sActivity.get(i).get();
            if(activity!=null) {
                activity.finish();
            }
        }

        if(sActivity!=null&&sActivity.size()>0){
            sActivity.clear();
        }

    }

    /**
     * Re-reads the system locale and empties the loaded string map before closing screens. Lookups
     * made afterwards fall through to resources until a new pack is loaded.
     */
    public static void restartApp() {
        initLocalLang();
        LogHelper.e("langlog", "exit");
        exitApp();
    }

    public MultiLang() {
        executorService= Executors.newFixedThreadPool(2);
    }

    public static Context getContext() {
        // The pictorial program runs the Java screens' classes under its own application, which
        // is no App: its context holder stands in.
        return App.sApp != null ? App.sApp : unnamed.AppContext.get();
    }

    public interface OnLanguageLoadListener {
        void onUnNeedWait();//不需要等待

        void onLoadFinish();
    }

    /**
     * Resets the language codes, then takes one of two paths depending on whether the database
     * already holds a pack for App.sLanguageCode.
     */
    public void init(OnLanguageLoadListener listener) {

        initLocalLang();
        List<MultiLangBean> multiLangBeans = checkLocalLanguages(App.sApp, App.sLanguageCode, listener);

        // With no cached pack, a language listed in GlobalValue lets the caller go on at once
        // while the download runs in the background. Otherwise the caller must wait for
        // onLoadFinish. Version 0 is sent because nothing is stored.
        if (multiLangBeans.isEmpty()) {
            //检查本地map
            boolean contains = GlobalValue.INSTANCE.getLangList().contains(App.sLanguageCode);
            LogHelper.e("langlog", "本地map是否有数据：" + contains);
            if (contains) {
                if (listener != null) {
                    listener.onUnNeedWait();
                }
            }
            //!contains : true代表需要同步等待  ，false 代表不需要同步等待
            asyncLoadLangUrl(App.sApp, 0, !contains, listener);
        } else {
            // Only the first stored row is used. Its JSON becomes the active map right away, and
            // its version is sent so the server can reply with nothing newer.
            MultiLangBean multiLangBean = multiLangBeans.get(0);
            //本地数据库是语言
            if (!multiLangBean.getLanguageEntry().isEmpty()) {
                // The stored entry is the JSON that saveOthers2Local wrote from a downloaded map.
                HashMap hashMap = JsonUtil.fromJson(multiLangBean.getLanguageEntry(), HashMap.class);
                App.sLocaleValues = hashMap;
            }
            if (listener != null) {
                listener.onUnNeedWait();
            }

            asyncLoadLangUrl(App.sApp, multiLangBean.getVersion(), false, listener);

        }
    }


    /**
     * Sets the language and country codes from the system locale (for example en and US) and
     * clears the active map, so strings from the previous language are not served.
     */
    public static void initLocalLang() {
        Locale systemLocal = getSystemLocal(getContext());
        App.sLanguageCode = systemLocal.getLanguage();
        App.sCountryCode = systemLocal.getCountry();

        App.sLocaleValues.clear();
    }

    /**
     * Never returns null: a failed query and an empty result both give an empty list, and a failed
     * query also tells the listener not to wait. The query filters the langCode column on
     * App.sLanguageCode.
     */
    private List<MultiLangBean> checkLocalLanguages(Context context, String languageCode, OnLanguageLoadListener listener) {
        List<MultiLangBean> list = null;
        LogHelper.e("langlog", "App的语言码：" + languageCode);

        try {
            list = MyDatabaseHelper.getInstance(context).getDaoQuickly(MultiLangBean.class).queryBuilder().where().eq("langCode", App.sLanguageCode).query();


            LogHelper.e("langlog", "数据库是否有当前语言码: " + "当前语言码：" + App.sLanguageCode + "<<<list:" + list.size());
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onUnNeedWait();
            }
        }

        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        return list;
    }

    private void asyncLoadLangUrl(Context context, int localVersion, boolean needSync, OnLanguageLoadListener listener) {

        // needSync true means the caller is waiting for onLoadFinish; false means it has already
        // been released.
        GetLanguageUrlApi getLanguageUrlApi = new GetLanguageUrlApi(context);
        List<LangBean> list = generateParams(localVersion);
        getLanguageUrlApi.getLangUrl(list, new HttpCallback<ResponseLangBean>() {
            @Override
            public void onSuccess(ResponseLangBean responseLangBean) {
                LogHelper.e("langlog", "请求的url成功");
                // A null or empty result means there is no newer pack, so only a waiting caller
                // needs onLoadFinish. When there are results, a caller that is not waiting gets
                // onLoadFinish here before the download starts, and the download then only
                // refreshes the stored pack.
                if (responseLangBean == null || responseLangBean.getResult().isEmpty()) {
                    LogHelper.e("langlog", "版本一致，不需要更新");
                    if (null != listener) {
                        if (needSync) {
                            listener.onLoadFinish();
                        }
                    }
                    return;
                }else {
                    if(!needSync){
                        if (null != listener) {
                            listener.onLoadFinish();
                        }
                    }
                }

                //needSync同步
                //开始下载
                LogHelper.e("langlog", "同步去下载:" + needSync);
                syncDownloadLang(context, responseLangBean.getResult(), needSync, listener);


            }

            @Override
            public void onError(ApiException e) {
                // A failed request still releases a waiting caller, whose lookups then use
                // resource strings because the map was cleared.
                if (null != listener) {
                    if (needSync) {
                        listener.onLoadFinish();
                    }
                }
                LogHelper.e("langlog", "请求url失败");
            }
        });


    }

    /**
     * needSync :true 设置当前语言文字并保存数据库 ，false。 保存数据库
     */

    private void syncDownloadLang(Context context, List<LangBean> list, boolean needSync, OnLanguageLoadListener listener) {
        // Each listed pack is fetched as its own executor task. In wait mode, success, download
        // failure and a parse error each call onLoadFinish.
        for (int i = 0; i < list.size(); i++) {
            final LangBean bean = list.get(i);

            executorService.submit(() -> {
                DownloadLangUtil downloadLangUtil = new DownloadLangUtil();
                LogHelper.e("langlog", "url: " + bean.getUrl());
                downloadLangUtil.setInitData(context, bean.getUrl(), bean.getLanguageCode());
                downloadLangUtil.setLanguageDownloadListener(new DownloadLangUtil.LanguageDownloadListener() {
                    @Override
                    public void onDownloadFailed() {
                        if (needSync) {
                            if (null != listener) {
                                listener.onLoadFinish();
                            }
                        }
                    }

                    @Override
                    public void onDownloadSuccess() {
                        // Reads the pack from the app's external files directory at
                        // language/<code>.json, for example language/en.json.
                        File filePath = new File(App.sApp.getExternalFilesDir("language").getAbsolutePath() + File.separator, bean.getLanguageCode() + ".json");
                        try {
                            HashMap result = JsonUtil.fromJson(new String(readFileBytes(filePath), java.nio.charset.StandardCharsets.UTF_8), HashMap.class);
                            // Only wait mode swaps the active map. Otherwise the new pack is just
                            // stored, and init loads it from the database next time.
                            if (needSync) {
                                LogHelper.e("langlog", "同步下载成功");
                                App.sLocaleValues = result;
                                if (null != listener) {
                                    listener.onLoadFinish();
                                }
                            }
                            saveOthers2Local(bean, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (needSync) {
                                if (null != listener) {
                                    listener.onLoadFinish();
                                }
                            }
                        }

                    }
                });
            });

        }
    }


    /**
     * Reads the whole file into one array sized by its length; readFully throws if fewer bytes
     * arrive.
     */
    private static byte[] readFileBytes(File file) throws java.io.IOException {
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            new java.io.DataInputStream(in).readFully(data);
            return data;
        }
    }

    /**
     * 保存语言包到数据库
     */
    final void saveOthers2Local(LangBean langBean, HashMap<String, String> result) {

        // Writes the pack as one row with the language code, the version parsed from the server's
        // string and the map serialized again as JSON. A non-numeric version throws, and like any
        // other failure here it is only printed.
        try {
            Dao dao = MyDatabaseHelper.getInstance(App.sApp).getDaoQuickly(MultiLangBean.class);
            MultiLangBean multiLangBean = new MultiLangBean();
            multiLangBean.setLangCode(langBean.getLanguageCode());
            multiLangBean.setVersion(Integer.parseInt(langBean.getVersion()));
            multiLangBean.setLanguageEntry(JsonUtil.toJson(result));
            dao.createOrUpdate(multiLangBean);
            LogHelper.e("langlog", "语言落库完成");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a request of one entry holding the current language and the stored version as text,
     * for example "0" when nothing is cached.
     */
    private List<LangBean> generateParams(int myVersion) {
        List<LangBean> list = new ArrayList<>();
        LangBean langBean = new LangBean();
        LogHelper.e("langlog","拼接请求参数");
        langBean.setLanguageCode(App.sLanguageCode);
        langBean.setVersion(String.valueOf(myVersion));
        list.add(langBean);
        return list;
    }


    /**
     * Lookup order is the downloaded map, then resource resId, then a marker. Key "foo" found in
     * neither gives "LOC_ERR:foo". An exception from getString is printed and falls through to the
     * marker.
     */
    private String getStringInternal(Context context, String key, int resId) {
        // The cast expects every map value to be a String.
        String value = (String) App.sLocaleValues.get(key);
        if (value == null) {
            try {
                value = context.getString(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (value == null) {
            value = "LOC_ERR:" + key;
        }
        return value;
    }

    public String getString(Context context, String key, int resId) {
        return getStringInternal(context, key, resId);
    }


    /**
     * API 24 and later take the first entry of the default locale list; older versions read the
     * configuration locale of the given context.
     */
    public static Locale getSystemLocal(Context context) {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }


    /**
     * Returns true only when both the application flag test and the default locale's
     * layout-direction test pass; below API 17 it is always false.
     */
    public static boolean isRTL() {
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        boolean applicationRtl = false;
        if ((App.sApp.getApplicationInfo().flags & 4194304) == 4194304) {
            applicationRtl = true;
        }
        boolean systemLangRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        return applicationRtl && systemLangRtl;
    }


    /**
     * {0} is replaced only when stub0 is non-empty; with a null or empty stub the raw text comes
     * back with {0} still in it.
     */
    public static String getStubText(String key, int resID, String stub0) {
        String text = getInstance().getString(getContext(), key, resID);
        if (stub0 == null || stub0.isEmpty()) {
            return text;
        }
        return text.replace("{0}", stub0);
    }

    /**
     * Either every stub is non-empty or nothing is replaced. For "{0} of {1}", stubs "3" and ""
     * return "{0} of {1}", while "3" and "5" give "3 of 5".
     */
    public static String getStubText(String key, int resID, String stub0, String stub1) {
        String text = getInstance().getString(getContext(), key, resID);
        if (stub0 == null || stub0.isEmpty() || stub1 == null || stub1.isEmpty()) {
            return text;
        }
        return text.replace("{0}", stub0)
                .replace("{1}", stub1);
    }

    /**
     * The same all-or-nothing rule as the two-stub form, extended to three stubs.
     */
    public static String getStubText(String key, int resID, String stub0, String stub1, String stub2) {
        String text = getInstance().getString(getContext(), key, resID);
        if (stub0 == null || stub0.isEmpty() || stub1 == null || stub1.isEmpty()
                || stub2 == null || stub2.isEmpty()) {
            return text;
        }
        return text.replace("{0}", stub0)
                .replace("{1}", stub1)
                .replace("{2}", stub2);
    }

    /**
     * Four stubs, the same rule: a single empty or null stub leaves all four placeholders
     * unreplaced.
     */
    public static String getStubText(String key, int resID, String stub0, String stub1, String stub2, String stub3) {
        String text = getInstance().getString(getContext(), key, resID);
        if (stub0 == null || stub0.isEmpty() || stub1 == null || stub1.isEmpty()
                || stub2 == null || stub2.isEmpty() || stub3 == null || stub3.isEmpty()) {
            return text;
        }
        return text.replace("{0}", stub0)
                .replace("{1}", stub1)
                .replace("{2}", stub2)
                .replace("{3}", stub3);
    }

    /**
     * Plain lookup with no placeholder handling, using the same order as getStringInternal.
     */
    public static String getString(String key, int resID) {
        return getInstance().getString(getContext(), key, resID);
    }

    /**
     * 获取两端带空格的String
     */
    public static String getSpaceString(String key, int resID, String spaceEdge) {
        // A U+2000 space character is added on the side that spaceEdge names. Any other value,
        // including null, returns the text unchanged.
        String text = getInstance().getString(getContext(), key, resID);

        // 文本前带空格
        if ("before".equals(spaceEdge)) {
            return "\u2000" + text;
        }

        // 文本后带空格
        if ("after".equals(spaceEdge)) {
            return text + "\u2000";
        }

        // 文本前、后都带空格
        if ("beforeAndAfter".equals(spaceEdge)) {
            return "\u2000" + text + "\u2000";
        }

        return text;
    }



    /**
     * Both {0} and {1} must be present. They become <b> and </b>, so "Tap {0}here{1}" renders
     * "here" in bold. Otherwise the plain string is returned without HTML parsing.
     */
    public static CharSequence getBoldText(String key, int resID) {
        String text = getInstance().getString(getContext(), key, resID);

        if (text.contains("{0}") && text.contains("{1}")) {
            return Html.fromHtml(
                    text.replace("{0}", "<b>")
                            .replace("{1}", "</b>"));
        }

        return text;
    }


    /**
     * The stub is wrapped in <b> before substitution. The whole text is parsed as HTML either way,
     * so markup already in the string takes effect.
     */
    public static Spanned getHtmlText(String key, int resID, String stub0) {
        String text = getInstance().getString(getContext(), key, resID);
        if (stub0 != null && !stub0.isEmpty() ) {
            return Html.fromHtml(text.replace("{0}", "<b>" + stub0 + "</b>"));
        }
        return Html.fromHtml(text);
    }

    /**
     * As in getStubText, both stubs must be non-empty, or the text is parsed as HTML without
     * substitution.
     */
    public static Spanned getHtmlText(String key, int resID, String stub0, String stub1) {
        String text = getInstance().getString(getContext(), key, resID);
        if (stub0 == null || stub0.isEmpty() || stub1 == null || stub1.isEmpty()) {
            return Html.fromHtml(text);
        }

        return Html.fromHtml(text.replace("{0}", "<b>" + stub0 + "</b>")
                .replace("{1}", "<b>" + stub1 + "</b>"));
    }
}
