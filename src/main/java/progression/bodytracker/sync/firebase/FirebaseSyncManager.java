/*
 * Coordinates Firebase sync: enables offline persistence, starts or stops the entry and settings
 * listeners, and reacts to sign-in and sign-out. The listener list is static and shared;
 * startListening builds and registers it once, and stopListening unregisters it and sets it to
 * null so a later start builds fresh listeners. A per-app singleton stores the last sync time in
 * preferences and tracks nested sync activity, posting changes as IntValue codes on the event bus.
 */
package progression.bodytracker.sync.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.database.FirebaseDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.prefs.PreferenceUtils;
import progression.bodytracker.sync.SyncActivityTracker;
import progression.bodytracker.sync.firebase.listeners.FirebaseEntryListener;
import progression.bodytracker.sync.firebase.listeners.FirebaseSettingsListener;
import progression.bodytracker.sync.firebase.timestamps.SharedPrefsTimestampStore;
import progression.bodytracker.sync.firebase.sync.FirebaseSyncService;
import progression.bodytracker.sync.firebase.value.IntValue;
import progression.bodytracker.utils.EventBusUtils;
import progression.bodytracker.utils.lifecycle.ContextLifecycle;
import timber.log.Timber;

public final class FirebaseSyncManager implements FirebaseSyncState {

  /**
   * Event codes sent by postSyncEvent: POST_ACTIVE when syncing starts or stops overall,
   * POST_LAST_SYNC when a sync time is stored.
   */
  public static final int POST_ACTIVE = 1;
  public static final int POST_LAST_SYNC = 2;
  
  private static final String KEY_LAST_SYNC_TIMESTAMP =
      "progression.bodytracker.sync.firebase.LAST_SYNC_TIMESTAMP";

  /**
   * Both static fields are volatile so the double-checked locking below can read them without
   * holding the lock.
   */
  private static volatile FirebaseSyncManager instance;
  private static volatile List<ContextLifecycle> listeners;

  public static void initialize(Context context) {
    // Firebase requires persistence to be set before the database is used in any other way.
    FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    if (FirebaseUtils.isSignedIn()) {
      startListening(context);
    }
  }

  public static FirebaseSyncManager getInstance(Context context) {
    if (instance == null) {
      synchronized (FirebaseSyncManager.class) {
        if (instance == null) {
          // The application context is kept so the singleton does not hold on to an activity.
          instance = new FirebaseSyncManager(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  public static void startListening(Context context) {
    if (listeners == null) {
      synchronized (FirebaseSyncManager.class) {
        if (listeners == null) {
          // Building and registering happen inside the lock, so concurrent calls register the
          // listeners only once.
          listeners = Collections.unmodifiableList(Arrays.<ContextLifecycle>asList(
              new FirebaseEntryListener(context),
              new FirebaseSettingsListener()));
          for (int i = 0, N = listeners.size(); i < N; i++) {
            listeners.get(i).register(context);
          }
        }
      }
    }
  }

  public static void stopListening(Context context) {
    if (listeners != null) {
      synchronized (FirebaseSyncManager.class) {
        if (listeners != null) {
          for (int i = 0, N = listeners.size(); i < N; i++) {
            listeners.get(i).unregister(context);
          }
          // Setting the field to null lets the next startListening create and register new
          // listener objects.
          listeners = null;
        }
      }
    }
  }

  static void postSyncEvent(int type) {
    EventBusUtils.post(new IntValue(type));
  }
  
  private final Context context;
  private final SharedPreferences prefs;
  private SyncActivityTracker activityTracker;

  public FirebaseSyncManager(Context context) {
    this.context = context;
    this.prefs = PreferenceUtils.getPreferences(context);
  }

  @Override
  public long getLastSyncTimestamp() {
    // -1 means no sync time is stored, as after sign-out removes the key.
    return prefs.getLong(KEY_LAST_SYNC_TIMESTAMP, -1);
  }

  public void setLastSyncTimestamp(long timestamp) {
    Timber.d("setLastSyncTimestamp -> %s", new Date(timestamp));
    prefs.edit()
        .putLong(KEY_LAST_SYNC_TIMESTAMP, timestamp)
        .apply();
    // apply() writes to disk in the background, but the in-memory value changes at once, so a
    // reader of getLastSyncTimestamp after this event sees the new time.
    postSyncEvent(FirebaseSyncManager.POST_LAST_SYNC);
  }

  public void setSignedIn(boolean signedIn) {
    if (signedIn) {
      onSignedIn();
    } else {
      onSignedOut();
    }
  }

  @Override
  public void setSyncing(boolean syncing) {
    // The tracker is made on first use; its listener posts POST_ACTIVE only when the overall state
    // flips, not on every nested call.
    if (activityTracker == null) {
      activityTracker = new SyncActivityTracker(new SyncChangeListener());
    }
    activityTracker.setSyncing(syncing);
  }

  @Override
  public boolean isSyncing() {
    return activityTracker != null && activityTracker.isSyncing();
  }

  private void onSignedIn() {
    Timber.d("onSignedIn()");
    FirebaseSyncService.start(context);
    startListening(context);
    AppDependencies.getInstance().getAnalyticsTracker().trackFirebaseLogin();
  }

  private void onSignedOut() {
    Timber.d("onSignedOut()");
    // Clear sync data
    prefs.edit().remove(KEY_LAST_SYNC_TIMESTAMP).apply();
    new SharedPrefsTimestampStore(context).clear();
    // The service stops before the listeners are unregistered, and analytics is told last.
    FirebaseSyncService.stop(context);
    stopListening(context);
    AppDependencies.getInstance().getAnalyticsTracker().trackFirebaseLogout();
  }

  /**
   * Static nested class, so it keeps no reference to the manager instance.
   */
  private static class SyncChangeListener implements SyncActivityTracker.ActivityListener {
    @Override
    public void onChanged(SyncActivityTracker syncActivity) {
      postSyncEvent(POST_ACTIVE);
    }
  }
}
