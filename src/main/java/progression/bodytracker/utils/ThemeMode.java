/*
 * Maps a stored theme name to an AppCompatDelegate night mode and keeps a process-wide flag
 * recording that the theme was changed.
 */
package progression.bodytracker.utils;

import android.support.v7.app.AppCompatDelegate;

public final class ThemeMode {

    public static int parseTheme(String value) {
        // A null value throws NullPointerException from the string switch; any unknown name throws
        // the RuntimeException below.
        switch (value) {
            case "auto": return AppCompatDelegate.MODE_NIGHT_AUTO;
            case "light": return AppCompatDelegate.MODE_NIGHT_NO;
            case "dark": return AppCompatDelegate.MODE_NIGHT_YES;
            default: throw new RuntimeException("Invalid theme: " + value);
        }
    }

    private static boolean themeChanged = false;

    public static boolean isThemeChanged() {
        return themeChanged;
    }

    public static void setThemeChanged(boolean themeChanged) {
        ThemeMode.themeChanged = themeChanged;
    }
}
