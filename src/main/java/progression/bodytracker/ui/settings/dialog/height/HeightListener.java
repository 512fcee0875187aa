/*
 * Callback through which a height view delegate asks its owner to commit the entered height.
 */
package progression.bodytracker.ui.settings.dialog.height;

public interface HeightListener {
    void onHeightConfirmed();
}
