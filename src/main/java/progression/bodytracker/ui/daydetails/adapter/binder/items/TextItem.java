/*
 * A list item holding text only; its item id and its content hash are both the text's hash, so
 * changing the text also changes its identity.
 */
package progression.bodytracker.ui.daydetails.adapter.binder.items;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public final class TextItem implements Model {

    public final CharSequence text;

    public TextItem(CharSequence text) {
        this.text = text;
    }

    @Override
    public long getItemId() {
        return text.hashCode();
    }

    @Override
    public long getContentHash() {
        return text.hashCode();
    }
}
