package unnamed;

/**
 * Page events of the pictorial's pagers (HomeLayoutManager, PagerLayoutManager), sent by
 * com.gartelin.pictorial.home.HomeSnapHelper.
 */
public interface OnViewPagerListener {
    /** The first page is laid out. */
    void onInitComplete();

    /** A page left the screen; isNext when the pager moved on to a later page. */
    void onPageRelease(boolean isNext, int position);

    /** The pager settled on a page; isBottom for the last one, init for the first layout. */
    void onPageSelected(boolean isBottom, int position, boolean init);
}
