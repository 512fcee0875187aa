package progression.bodytracker.ui.adapter.recyclerview.binder;

/**
 * Defines that a model can be identified and updated using the {@link ModelDiffer}
 * by the {@link BinderAdapter}.
 * <br>
 * All getters are used to decide whether this item has changed or is actually a different item.
 *
 * @see ModelDiffer
 */
public interface Model {
    /**
     * The id of the underlying data item that this {@link Model} corresponds to.
     *
     * @return The unique data item id that this model represents.
     */
    long getItemId();

    /**
     * A hash representing the data item of this {@link Model}, any change
     * in model contents should result in a change in the hash.
     * <br>
     * The returned value will be compared to earlier values of this method
     * to determine whether the contents of this {@link Model} have changed.
     *
     * @return A hash representing the contents of the underlying data item.
     */
    long getContentHash();
}
