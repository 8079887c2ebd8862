package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;

/**
 * Carries the chosen country entry. The bean stays null until setCountryCodeBean is called.
 */
public class EventCountryCode {
    public CountryCodeBean countryCodeBean;

    public CountryCodeBean getCountryCodeBean() {
        return countryCodeBean;
    }

    public void setCountryCodeBean(CountryCodeBean countryCodeBean) {
        this.countryCodeBean = countryCodeBean;
    }
}
