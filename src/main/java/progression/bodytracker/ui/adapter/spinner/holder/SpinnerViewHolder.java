package progression.bodytracker.ui.adapter.spinner.holder;

import android.view.View;

/**
 * View holder for spinner items.
 * @param <T> Item.
 */
public abstract class SpinnerViewHolder<T> {

	/**
	 * Root view of the row this holder was created for.
	 */
	protected final View itemView;

	protected SpinnerViewHolder(View itemView) {
		this.itemView = itemView;
	}

	public abstract void bind(T item);
}
