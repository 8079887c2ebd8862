package unnamed;

/** A page of the search screen: it hears the typed search word and taps on its rows. */
public interface SearchPage {
    void onSearchWordChanged(String word);

    void onItemClick(Object item);
}
