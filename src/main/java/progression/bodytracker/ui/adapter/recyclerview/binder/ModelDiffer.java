package progression.bodytracker.ui.adapter.recyclerview.binder;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Class that handles calculation of a {@link DiffUtil.DiffResult} using {@link DiffUtil}.
 *
 * @see DiffUtil
 */
public class ModelDiffer {
    /**
     * Null before the first calculateDiff and after reset; a null list counts as size 0.
     */
    List<Model> models;

    public ModelDiffer() {
    }

    /**
     * Calculates diff data from the previous models and the new list of models
     * and keeps the new list of models for the next calculation.
     *
     * @param newModels The new list of models to set.
     * @return The diff data from the previous data set to the given list of models.
     */
    public DiffUtil.DiffResult calculateDiff(List<Model> newModels) {
        final List<Model> oldModels = models;
        final ModelDiffCallback diffCallback = new ModelDiffCallback(oldModels, newModels);
        // The new list is kept by reference, so changing it afterwards changes the baseline for
        // the next diff.
        models = newModels;

        // Move detection is on, which costs extra time on large lists.
        return DiffUtil.calculateDiff(diffCallback, true);
    }

    public void reset() {
        // After a reset the next diff reports every new model as inserted.
        models = null;
    }

    /**
     * @see DiffUtil.Callback
     */
    private static class ModelDiffCallback extends DiffUtil.Callback {

        private final List<Model> oldModels;
        private final List<Model> newModels;

        ModelDiffCallback(List<Model> oldModels, List<Model> newModels) {
            this.oldModels = oldModels;
            this.newModels = newModels;
        }

        @Override
        public int getOldListSize() {
            // Old list size, 0 when there is no previous list.
            return sizeOf(oldModels);
        }

        @Override
        public int getNewListSize() {
            return sizeOf(newModels);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final Model oldModel = oldModels.get(oldItemPosition);
            final Model newModel = newModels.get(newItemPosition);

            return isSameModel(oldModel, newModel);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final Model oldModel = oldModels.get(oldItemPosition);
            final Model newModel = newModels.get(newItemPosition);

            return hasSameContent(oldModel, newModel);
        }

        static int sizeOf(List list) {
            return list != null ? list.size() : 0;
        }

        static boolean isSameModel(Model oldModel, Model newModel) {
            // The class is compared too, so two model types sharing an id count as different
            // items.
            return oldModel.getClass().equals(newModel.getClass()) &&
                    oldModel.getItemId() == newModel.getItemId();
        }

        static boolean hasSameContent(Model oldModel, Model newModel) {
            // Only the hash decides content equality; different contents with an equal hash are
            // not rebound.
            return oldModel.getContentHash() == newModel.getContentHash();
        }
    }
}
