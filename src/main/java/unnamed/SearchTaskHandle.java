package unnamed;

/** A running search of a search list: more pages can be asked for while hasMore(). */
public interface SearchTaskHandle {
    void load(boolean refresh);

    boolean hasMore();

    String getKeyword();
}
