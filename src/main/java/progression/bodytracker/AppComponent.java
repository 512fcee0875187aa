/*
 * Supplies the app's concrete dependencies to the DependencyFactory base: a
 * SharedPreferences-backed config, a Firebase analytics tracker, a measurement source and a unit
 * repository. The last three are built from the Context and/or the config that getConfig returns.
 */
package progression.bodytracker;

import android.content.Context;

import progression.bodytracker.common.DependencyFactory;
import progression.bodytracker.common.model.category.repository.ConfigUnitRepository;
import progression.bodytracker.common.model.category.repository.UnitRepository;
import progression.bodytracker.common.model.measurement.MeasurementSelector;
import progression.bodytracker.common.model.measurement.MeasurementSource;
import progression.bodytracker.common.mvp.ProgressView;
import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.config.SharedPrefsConfig;

final class AppComponent extends DependencyFactory
{
    private final Context context;

    /**
     * The Context is kept for the component's lifetime and passed to the tracker, the config and
     * the measurement source it creates.
     */
    AppComponent(Context context)
    {
        this.context = context;
    }

    @Override
    public ProgressView createAnalyticsTracker()
    {
        // Analytics starts enabled or disabled according to the config value read here, once, when
        // the tracker is created.
        ProgressView tracker = new FirebaseAnalyticsTracker(context);
        tracker.setEnabled(getConfig().isAnalyticsEnabled());
        return tracker;
    }

    @Override
    public Config createConfig()
    {
        return new SharedPrefsConfig(context);
    }

    @Override
    public MeasurementSource createMeasurementRepository()
    {
        return new MeasurementSelector(context, getConfig());
    }

    @Override
    protected UnitRepository createUnitRepository() {
        return new ConfigUnitRepository(getConfig());
    }
}
