/*
 * Creates sync steps on demand by numeric id, keeps one instance per id, and later runs all of
 * them together. Callers fetch a step with getStep, queue work on it, and then call executeSteps
 * once. Only ids fetched beforehand are run. Every step that needs data sets shares the single
 * DataSetFactory passed in.
 */
package progression.bodytracker.sync.googlefit.data.step.factory;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.common.api.GoogleApiClient;

import progression.bodytracker.common.model.enums.InvalidIntEnumException;
import progression.bodytracker.sync.googlefit.data.dataset.DataSetFactory;
import progression.bodytracker.sync.googlefit.data.step.SyncStep;
import progression.bodytracker.sync.googlefit.data.step.impl.DeleteStepImpl;
import progression.bodytracker.sync.googlefit.data.step.impl.InsertHeightStep;
import progression.bodytracker.sync.googlefit.data.step.impl.InsertStepImpl;
import progression.bodytracker.sync.googlefit.data.step.impl.UpdateStepImpl;

public class StepFactory {

    private final DataSetFactory mDataSetFactory;

    private final SparseArray<SyncStep> mSteps;

    public StepFactory(final DataSetFactory dataSetFactory) {
        mSteps = new SparseArray<>();
        mDataSetFactory = dataSetFactory;
    }

    @SuppressWarnings("unchecked")
    public <T extends SyncStep> T getStep(final int id) {
        SyncStep step = mSteps.get(id);
        if (step == null) {
            step = createStep(id);
            mSteps.put(id, step);
        }
        return (T) step;
    }

    public boolean executeSteps(final Context context, final GoogleApiClient apiClient) {
        boolean allSuccessful = true;
        // SparseArray keeps keys in ascending order, so requested steps run as insert 0, update 1,
        // delete 2, then height 5.
        for (int i = 0, count = mSteps.size(); i < count; i++) {
            SyncStep step = mSteps.valueAt(i);
            // &= does not short-circuit, so later steps still run after one fails. The result is
            // false if any step failed.
            allSuccessful &= step.execute(context, apiClient);
        }
        return allSuccessful;
    }

    private SyncStep createStep(final int id) {
        switch (id) {
            case 0:
                return new InsertStepImpl(mDataSetFactory);
            case 1:
                return new UpdateStepImpl(mDataSetFactory);
            case 2:
                return new DeleteStepImpl();
            case 5:
                return new InsertHeightStep(mDataSetFactory);
        }
        // Ids other than 0, 1, 2 and 5 end here, and nothing is cached for them.
        throw new InvalidIntEnumException(id);
    }

}
