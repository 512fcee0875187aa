/*
 * Receives a click on a view together with its bound item.
 */
package progression.bodytracker.utils.callbacks;

import android.view.View;

public interface ClickCallback<T> {
    
    void onItemClick(View view, T item);
}
