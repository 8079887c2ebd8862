/*
 * Fetches the country list through CountryCodeSelectModel, keeps the entries for callers of
 * getData, and reports the outcome to one optional listener. After a successful result the entries
 * are appended and success is signalled. Then the phone code of the first entry whose country code
 * matches App.sCountryCode, ignoring case, is saved to the app preferences.
 */
package com.cyberia.gartelin.haokanugc.selectcountrycode;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.haokanugc.bean.CountryCodeBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CountryCodeSelect;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.values.PreferenceKey;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceUtils;

public class CountryCodeController {
    public Context context;
    /**
     * Filled only by loadData and never cleared in this class, so entries pile up across
     * successful loads.
     */
    public List<CountryCodeBean> mData = new ArrayList<>();
    /**
     * Optional: every callback checks it for null, so a load without a listener still fills the
     * list and saves the phone code.
     */
    public ICountryCodeListener countryCodeListener;
    public interface ICountryCodeListener{
        void onCountryCodeSuccess();
        void onCountryCodeFailed();
    }
    public void setCountryCodeListener(ICountryCodeListener countryCodeListener){
        this.countryCodeListener = countryCodeListener;
    }
    public CountryCodeController(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy, so a caller keeping it sees entries that a later load
     * appends.
     */
    public List<CountryCodeBean> getData() {
        return mData;
    }

    public void loadData(){
        // The arguments 1 and 300 go to the model unchanged; mData holds the results only once
        // onDataSucess has run.
        new CountryCodeSelectModel(context).getCountryCodeList(1, 300, new onDataResponseListener<ResponseBody_CountryCodeSelect>() {
            @Override
            public void onDataSucess(ResponseBody_CountryCodeSelect data) {
                LogHelper.d("test","onDataSucess");

                // A null body or null result leaves mData unchanged and the listener is not
                // called. The empty, failure and network-error callbacks call the
                // listener's failure method.
                if (data != null && data.result != null) {
                    // Appends rather than replaces, so a second successful load repeats the
                    // entries it receives.
                    mData.addAll(data.result);


                    // Success is signalled before the phone code is written below, so a listener
                    // reading the stored phone code here still gets the earlier value.
                    if (countryCodeListener != null) {
                        countryCodeListener.onCountryCodeSuccess();
                    }

                    // Store the phone code of the entry matching the current country
                    if (mData != null){
                        for (int i = 0;i<mData.size();i++){
                            CountryCodeBean countryCodeBean = mData.get(i);
                            if (countryCodeBean != null){
                                // break keeps only the first case-insensitive match; with no match
                                // the stored phone code stays as it was.
                                if (App.sCountryCode.equalsIgnoreCase(countryCodeBean.countryCode)){
                                    App app = App.sApp;
                                    if (app != null) {
                                        SharedPreferences preferences = PreferenceUtils.getPreferences(app);
                                        if (preferences != null) {
                                            // apply updates the in-memory preferences at once and
                                            // writes them to disk in the background.
                                            preferences.edit().putString(PreferenceKey.INSTANCE.getKEY_PHONE_CODE(),countryCodeBean.phoneCode).apply();
                                        }
                                    }
                                    break;
                                }
                            }

                        }
                    }
                }

                }




            @Override
            public void onDataEmpty() {
                if (countryCodeListener != null) {
                    countryCodeListener.onCountryCodeFailed();
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                if (countryCodeListener != null) {
                    countryCodeListener.onCountryCodeFailed();
                }
            }

            @Override
            public void onNetError() {
                if (countryCodeListener != null) {
                    countryCodeListener.onCountryCodeFailed();
                }
            }



            @Override
            public void onBegin() {

            }

        });

    }

}
