package com.cyberia.gartelin.haokanugc.selectcountrycode;

/**
 * Carries the chosen country entry. The bean stays null until setCountryCodeBean is called.
 */
public class EventCountryCode {
    public CountryCodeSelectModel.CountryCodeBean countryCodeBean;

    public CountryCodeSelectModel.CountryCodeBean getCountryCodeBean() {
        return countryCodeBean;
    }

    public void setCountryCodeBean(CountryCodeSelectModel.CountryCodeBean countryCodeBean) {
        this.countryCodeBean = countryCodeBean;
    }
}
