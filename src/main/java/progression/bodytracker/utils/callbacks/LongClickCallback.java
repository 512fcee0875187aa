package progression.bodytracker.utils.callbacks;

import android.view.View;

/**
 * The return value is handed straight back to the view's long-click listener.
 */
public interface LongClickCallback<T> {
    
    /**
     * @return True if the click was consumed
     */
    boolean onItemLongClick(View view, T item);
}
