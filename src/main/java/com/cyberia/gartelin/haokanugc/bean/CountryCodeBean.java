/*
 * Plain holder for a country code, name and phone code. toString puts each field on its own
 * labelled line.
 */
package com.cyberia.gartelin.haokanugc.bean;

import androidx.annotation.NonNull;

public class CountryCodeBean {

    public String countryCode;
    public String countryName;
    public String phoneCode;

    @NonNull
    @Override
    public String toString() {
        return "countryCode:" + countryCode + "\n countryName:" + countryName + "\n phoneCode:" + phoneCode;
    }
}
