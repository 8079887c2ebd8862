package unnamed;

/** Posted when a tag page's first page of posts has arrived. */
public class EventTagDataLoaded {
}
