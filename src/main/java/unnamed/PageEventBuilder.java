package unnamed;

/**
 * A page-view event (see EventBuilder) as the album pages build it: the page's name, and the
 * group (album) or source it was opened with.
 */
public class PageEventBuilder extends EventBuilder {

    public PageEventBuilder pageName(String pageName) {
        setPageName(pageName);
        return this;
    }

    public PageEventBuilder page(String page) {
        setPage(page);
        return this;
    }

    public PageEventBuilder groupId(String groupId) {
        setAlbumId(groupId);
        return this;
    }

    public PageEventBuilder source(String source) {
        setSource(source);
        return this;
    }
}
