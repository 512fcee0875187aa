/*
 * Attaches click and long-click callbacks to a view together with the item they should receive.
 * The binding object serves as the view's listener and is stored in the view's tag under the
 * click_callback id. A later bind on the same view reuses that object and only swaps its item,
 * which suits recycled list rows. Passing no callbacks at all removes the binding and makes the
 * view unclickable.
 */
package progression.bodytracker.utils.callbacks;

import android.view.View;

import progression.bodytracker.R;

public final class ClickBinding<T> implements View.OnClickListener, View.OnLongClickListener {

    private final ClickCallback<T> clickCallback;
    private final LongClickCallback<T> longClickCallback;
    /**
     * Updated on every bind, so a reused listener always reports the view's current item.
     */
    T item;

    private ClickBinding(ClickCallback<T> clickCallback, LongClickCallback<T> longClickCallback) {
        this.clickCallback = clickCallback;
        this.longClickCallback = longClickCallback;
    }

    @Override
    public void onClick(View v) {
        // Only reached when a click callback existed at attach time, because otherwise this object
        // is not set as the click listener.
        clickCallback.onItemClick(v, item);
    }

    @Override
    public boolean onLongClick(View v) {
        return longClickCallback.onItemLongClick(v, item);
    }

    public static <T> void bind(View view, ClickCallback<T> callback, T data) {
        bind(view, callback, null, data);
    }

    public static <T> void bind(View view, ClickCallback<T> clickCallback, LongClickCallback<T> longClickCallback, T data) {
        if (view == null) return;
        // An existing binding keeps the callbacks it was created with; only its item changes, so
        // new callbacks passed for an already bound view are not applied.
        ClickBinding<T> binding = (ClickBinding<T>) view.getTag(R.id.click_callback);
        if (clickCallback == null && longClickCallback == null) {
            unbind(view);
            return;
        } else if (binding == null) {
            binding = attach(view, clickCallback, longClickCallback);
        }
        binding.item = data;
    }

    private static <T> ClickBinding<T> attach(View view, ClickCallback<T> clickCallback, LongClickCallback<T> longClickCallback) {
        ClickBinding<T> binding = new ClickBinding<>(clickCallback, longClickCallback);
        if (clickCallback != null) {
            view.setOnClickListener(binding);
        } else {
            // Clearing the listener and clickability stops the view reacting to taps that have no
            // callback.
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        if (longClickCallback != null) {
            view.setOnLongClickListener(binding);
        } else {
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
        }
        // Storing the binding in the tag is what lets later bind calls find and reuse it.
        view.setTag(R.id.click_callback, binding);

        return binding;
    }

    public static void unbind(View view) {
        // Nothing changes when the view was never bound, so calling this more than once is
        // harmless.
        ClickBinding binding = (ClickBinding) view.getTag(R.id.click_callback);
        if (binding != null) {
            view.setTag(R.id.click_callback, null);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            view.setClickable(false);
            view.setLongClickable(false);
        }
    }
}
