/*
 * Collects text into a StringBuilder that is made on the first append and reused after clear. Only
 * whole CharSequence appends are supported; the Appendable range and char overloads forward to
 * methods that always throw.
 */
package progression.bodytracker.utils;

public final class StringAccumulator implements Appendable {
    @Override
    public Appendable append(CharSequence text) {
        return appendText(text);
    }

    @Override
    public Appendable append(CharSequence text, int start, int end) {
        return appendRange(text, start, end);
    }

    @Override
    public Appendable append(char c) {
        return appendChar(c);
    }

    private StringBuilder builder;

    public static StringAccumulator create() {
        return new StringAccumulator();
    }

    private StringAccumulator() {}

    public StringAccumulator appendText(CharSequence text) {
        // The builder starts out holding the first text appended, so the first call needs no
        // separate append.
        if (builder == null) builder = new StringBuilder(text);
        else builder.append(text);
        return this;
    }

    public StringAccumulator appendRange(CharSequence text, int start, int end) {
        throw new RuntimeException("Use the raw append(CharSequence) method.");
    }

    public StringAccumulator appendChar(char c) {
        throw new RuntimeException("Use the raw append(CharSequence) method.");
    }

    public StringAccumulator clear() {
        // Clearing keeps the builder, so after clear toString returns an empty string rather than
        // throwing.
        if (builder != null) builder.setLength(0);
        return this;
    }

    @Override
    public String toString() {
        // Throws only if nothing was ever appended, because the builder is still null then.
        if (builder == null) throw new NullPointerException("No StringBuilder");
        return builder.toString();
    }
}
