/*
 * Declares writing a single setting value under its key.
 */
package progression.bodytracker.sync.firebase.base;

public interface SettingWriter {

    void write(final String key, final Object value);
}
