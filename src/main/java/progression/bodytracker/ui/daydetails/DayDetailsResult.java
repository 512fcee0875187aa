/*
 * Carries a day's model list together with its precomputed DiffUtil result, which
 * DayDetailsActivity.updateItems passes to the adapter.
 */
package progression.bodytracker.ui.daydetails;

import java.util.List;

import progression.bodytracker.ui.adapter.recyclerview.binder.DiffUpdate;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;

public class DayDetailsResult extends DiffUpdate {
	protected DayDetailsResult(List<Model> models, android.support.v7.util.DiffUtil.DiffResult diffResult) {
		super(models, diffResult);
	}
}
