package unnamed;

/**
 * A page of the pictorial's big-image flow (BigImageFlowBaseView): entering it, or pulling it
 * down, shows the refresh spinner, scrolls to the top and reloads from the first page.
 */
public interface DetailFlowPage {
    void onEnterPage();
}
