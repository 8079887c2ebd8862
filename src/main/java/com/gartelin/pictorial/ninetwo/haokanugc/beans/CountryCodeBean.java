/*
 * Holds a country's code, name and phone code as public fields.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;
import androidx.annotation.NonNull;


public class CountryCodeBean {
    public String countryCode;
    public String countryName;
    public String phoneCode;

    @NonNull
    @Override
    public String toString() {
        // Joins the three fields into three lines, and a null field prints as "null".
        return "countryCode:" + countryCode + "\n countryName:" + countryName + "\n phoneCode:" + phoneCode;
    }
}
