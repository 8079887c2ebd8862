package unnamed;

/** What a native ad card tells the page showing it. */
public interface AdEventListener {
    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
