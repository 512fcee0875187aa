/*
 * Gives the rest of the app one shared object for reaching its config, progress view, measurement
 * source and unit repository, each getter handing straight off to a static DependencyFactory
 * installed through setFactory. setFactory must run before the first getter call, because the
 * getters dereference the factory field without a null check.
 */
package progression.bodytracker.common;

import progression.bodytracker.common.model.category.repository.UnitRepository;
import progression.bodytracker.common.model.measurement.MeasurementSource;
import progression.bodytracker.common.mvp.ProgressView;
import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.common.prefs.SingletonHolder;

public final class AppDependencies {

    /**
     * Static rather than per-instance, so swapping the factory later changes what the already
     * created singleton returns.
     */
    private static DependencyFactory factory;

    public static void setFactory(final DependencyFactory dependencyFactory) {
        factory = dependencyFactory;
    }

    /**
     * Builds the single instance lazily on the first getInstance call; the instance keeps no state
     * of its own.
     */
    private static final SingletonHolder<AppDependencies> holder = new SingletonHolder<AppDependencies>() {
        @Override
        protected AppDependencies create() {
            return new AppDependencies();
        }
    };

    public static AppDependencies getInstance() {
        return holder.get();
    }

    public Config getConfig() {
        return factory.getConfig();
    }

    public ProgressView getAnalyticsTracker() {
        return factory.getAnalyticsTracker();
    }

    public MeasurementSource getMeasurementRepository() {
        return factory.getMeasurementRepository();
    }

    public UnitRepository getUnitRepository() {
        return factory.getUnitRepository();
    }
}
