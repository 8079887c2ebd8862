package unnamed;

/**
 * Selection of list items in a select mode: an item was selected or its selection was cancelled.
 */
public interface ItemSelectCallback<T> {
    void onSelect(T item, int position);

    void onCancel(T item, int position);
}
