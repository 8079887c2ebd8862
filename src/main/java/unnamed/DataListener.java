package unnamed;

/** Told which item of a list the user tapped. */
public interface DataListener {
    void onItemClick(Object item);
}
