package unnamed;

import com.cyberia.gartelin.haokanugc.bean.CountryCodeBean;

/**
 * Posted when a country (and its phone code) was chosen.
 */
public class CountryCodeEvent {
    private CountryCodeBean bean;

    public void setCountryCode(CountryCodeBean bean) {
        this.bean = bean;
    }

    public CountryCodeBean getCountryCodeBean() {
        return bean;
    }

    public CountryCodeBean getBean() {
        return bean;
    }

    public CountryCodeBean getCountry() {
        return bean;
    }

    public CountryCodeBean getCountryInfo() {
        return bean;
    }
}
