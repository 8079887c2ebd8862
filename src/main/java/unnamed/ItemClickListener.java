package unnamed;

/**
 * Told which item of a list was tapped.
 */
public interface ItemClickListener {
    void onItemClick(Object item);
}
