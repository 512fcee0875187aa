/*
 * Lets the home title be written as text, with a dropdown indicator and a clickable state.
 */
package progression.bodytracker.ui.home.tabs.title;

public interface TitleView {

    void setTitle(String text);

    void setDropdownVisible(boolean visible);

    void setClickable(boolean clickable);
}
