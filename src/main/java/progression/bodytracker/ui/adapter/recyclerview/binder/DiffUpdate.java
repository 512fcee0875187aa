package progression.bodytracker.ui.adapter.recyclerview.binder;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Contains diff data calculated using the {@link ModelDiffer}
 * and the underlying models to be set in the {@link BinderAdapter}.
 */
public abstract class DiffUpdate {
    /**
     * The diff result's positions refer to this list, so both must come from the same
     * calculateDiff call.
     */
    private final List<Model> models;
    private final DiffUtil.DiffResult diffResult;

    protected DiffUpdate(List<Model> models, DiffUtil.DiffResult diffResult) {
        this.models = models;
        this.diffResult = diffResult;
    }

    /**
     * The new list of models to set.
     */
    public final List<Model> getModels() {
        return models;
    }

    /**
     * The {@link DiffUtil.DiffResult} to dispatch to the
     * {@link BinderAdapter}.
     */
    public final DiffUtil.DiffResult getDiffResult() {
        return diffResult;
    }
}
