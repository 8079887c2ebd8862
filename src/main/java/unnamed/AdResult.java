package unnamed;

/** One ad an ad network adapter found: its type (HkNativeAdWrapper.AD_TYPE_*) and the ad. */
public class AdResult {
    private int adType;
    private Object ad;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }
}
