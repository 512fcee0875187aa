/*
 * Supplies EventBus with prebuilt subscriber data so it can find handler methods without scanning
 * classes by reflection. The static block fills one map from subscriber class to its handler list
 * when the class loads, and getSubscriberInfo only looks entries up. Each entry names a handler
 * method, the event type it takes and, where given, the thread it runs on. Several subscribers
 * share the ConfigEvent type that SharedPrefsConfig posts.
 */
package progression.bodytracker.eventbus;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import progression.bodytracker.common.mvp.config.ConfigEvent;
import progression.bodytracker.data.loader.observer.DataSubscriber;
import progression.bodytracker.sync.firebase.settings.FirebaseSettingsSync;
import progression.bodytracker.sync.firebase.sync.task.database.download.jobs.EntryDownloadJob;
import progression.bodytracker.sync.firebase.sync.task.database.download.jobs.SettingsDownloadJob;
import progression.bodytracker.sync.firebase.sync.base.upload.ConfigUploadTask;
import progression.bodytracker.sync.firebase.sync.base.upload.EntryUploadTask;
import progression.bodytracker.sync.firebase.value.IntValue;
import progression.bodytracker.sync.googlefit.event.GoogleFitEvent;
import progression.bodytracker.ui.base.drawer.DrawerRefreshListener;
import progression.bodytracker.ui.home.HomeActivity;
import progression.bodytracker.ui.home.events.intents.types.AnimatedIntentEvent;
import progression.bodytracker.ui.home.events.intents.types.PlainIntentEvent;
import progression.bodytracker.ui.home.events.intents.types.TransitionIntentEvent;
import progression.bodytracker.ui.home.fragments.base.HomeFragmentBase;
import progression.bodytracker.ui.home.fragments.profile.ProfileFragment;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.EmptyBMIBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.TabsBinder;
import progression.bodytracker.ui.home.tabs.FragmentSwitcher;
import progression.bodytracker.ui.home.tabs.presenter.TabsPresenter;
import progression.bodytracker.ui.home.tabs.spec.FragmentSpec;
import progression.bodytracker.ui.settings.SettingsActivity;
import progression.bodytracker.ui.sync.firebase.FirebaseSignedInFragment;
import progression.bodytracker.ui.sync.googlefit.GoogleFitSignedInFragment;
import progression.bodytracker.ui.view.ProtectorLayout;
import progression.bodytracker.utils.lifecycle.ConfigEventListener;
import progression.bodytracker.utils.pro.ProStatusChangedEvent;

/** Subscriber index used by EventBus. */
public class EventBusIndex implements SubscriberInfoIndex {

    /**
     * Filled once by the static block and only read afterwards; keyed by subscriber class, so a
     * class has at most one entry.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

    static {
        // The true flag tells EventBus to also check the superclasses of DataSubscriber for
        // handlers. Entries given no ThreadMode use the library default, POSTING, so the handler
        // runs on the thread that posted the event.
        putSubscriberInfo(new SimpleSubscriberInfo(DataSubscriber.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ConfigEvent.class),
        }));

        // With BACKGROUND, a ConfigEvent posted from the main thread, as the preference listener
        // posts it, is handed to a background thread; one posted from any other thread runs on
        // that thread.
        putSubscriberInfo(new SimpleSubscriberInfo(FirebaseSettingsSync.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ConfigEvent.class, ThreadMode.BACKGROUND),
        }));

        // A nested subscriber class is registered under its own Class object, separate from the
        // activity that declares it.
        putSubscriberInfo(new SimpleSubscriberInfo(SettingsActivity.SettingsSubscriber.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", GoogleFitEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ConfigUploadTask.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", SettingsDownloadJob.SettingsKeys.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(HomeFragmentBase.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", FragmentSwitcher.SwitchEvent.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(EntryUploadTask.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", EntryDownloadJob.EntryKeys.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(FirebaseSignedInFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", IntValue.class, ThreadMode.MAIN),
        }));

        // Four handlers share one method name and differ only by event type; EventBus tells them
        // apart by parameter type.
        putSubscriberInfo(new SimpleSubscriberInfo(HomeActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", PlainIntentEvent.class),
                new SubscriberMethodInfo("onEventMainThread", AnimatedIntentEvent.class),
                new SubscriberMethodInfo("onEventMainThread", FragmentSpec.class),
                new SubscriberMethodInfo("onEventMainThread", TransitionIntentEvent.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(TabsPresenter.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ConfigEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers take event types nested in binder classes and use the default thread mode.
        putSubscriberInfo(new SimpleSubscriberInfo(ProfileFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", TabsBinder.TabChangedEvent.class),
                new SubscriberMethodInfo("onEventMainThread", EmptyBMIBinder.InputClickEvent.class),
        }));

        // All three handlers use MAIN, so events posted from a background thread still reach them
        // on the UI thread.
        putSubscriberInfo(new SimpleSubscriberInfo(DrawerRefreshListener.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", GoogleFitEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", ConfigEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", ProStatusChangedEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ProtectorLayout.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ProStatusChangedEvent.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ConfigEventListener.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ConfigEvent.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(GoogleFitSignedInFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", GoogleFitEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second put for the same class would replace the first, so each class is listed once in the
     * static block.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoByClass.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns the stored info, or null for a class with no entry, which tells EventBus the
        // index does not cover it.
        SubscriberInfo info = subscriberInfoByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
