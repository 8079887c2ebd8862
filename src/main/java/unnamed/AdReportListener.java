package unnamed;

/**
 * The listener a native ad (adsmodule NativeAd) keeps for reports on the ad's showing and
 * clicks; the ad holds it and hands it out, callers put their report methods on their own class.
 */
public interface AdReportListener {
}
