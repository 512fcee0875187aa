/*
 * Base for supplying the app's shared services: each public getter builds its object through the
 * matching abstract create method on first use and then returns the cached one. Subclasses only
 * decide how each object is made, and AppDependencies forwards its calls to an installed subclass
 * instance.
 */
package progression.bodytracker.common;

import progression.bodytracker.common.model.category.repository.UnitRepository;
import progression.bodytracker.common.model.measurement.MeasurementSource;
import progression.bodytracker.common.mvp.ProgressView;
import progression.bodytracker.common.mvp.config.Config;

public abstract class DependencyFactory {

    /**
     * Each field stays null until its getter runs; a create method that returns null leaves the
     * field null, so the next getter call invokes create again.
     */
    private Config config;
    private ProgressView analyticsTracker;
    private MeasurementSource measurementRepository;
    private UnitRepository unitRepository;

    public final Config getConfig() {
        if (config == null) {
            config = createConfig();
        }
        return config;
    }

    public final ProgressView getAnalyticsTracker() {
        if (analyticsTracker ==  null) {
            analyticsTracker = createAnalyticsTracker();
        }
        return analyticsTracker;
    }

    public final MeasurementSource getMeasurementRepository() {
        if (measurementRepository == null) {
            measurementRepository = createMeasurementRepository();
        }
        return measurementRepository;
    }

    public UnitRepository getUnitRepository() {
        if (unitRepository == null) {
            unitRepository = createUnitRepository();
        }
        return unitRepository;
    }

    protected abstract ProgressView createAnalyticsTracker();

    protected abstract Config createConfig();

    protected abstract MeasurementSource createMeasurementRepository();

    protected abstract UnitRepository createUnitRepository();

}
