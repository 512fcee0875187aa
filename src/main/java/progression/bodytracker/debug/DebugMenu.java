/*
 * Shows a dialog of debug actions and runs the one the user picks. Each action is a DebugAction
 * subclass with a label; createActions fixes their order, and the dialog lists the labels in that
 * same order so the clicked index picks the matching action. The actions wipe entries and
 * preferences, set or clear the pro status, or rebuild a mock profile with generated entries on a
 * background thread, and report through toasts posted to the main thread.
 */
package progression.bodytracker.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import progression.bodytracker.R;
import progression.bodytracker.common.AppDependencies;
import progression.bodytracker.common.model.measurement.Measurement;
import progression.bodytracker.common.model.measurement.MeasurementRegistry;
import progression.bodytracker.common.mvp.config.Config;
import progression.bodytracker.common.prefs.PreferenceUtils;
import progression.bodytracker.common.unit.LengthUnit;
import progression.bodytracker.data.Clock;
import progression.bodytracker.data.entry.writer.MockEntryWriter;
import progression.bodytracker.data.provider.EntryContract;
import progression.bodytracker.utils.pro.ProStatus;

public final class DebugMenu {

    public static void showDebugMenu(final Context context) {
        // labels is filled in the same order as actions, so the dialog's index which maps straight
        // back to an action.
        final List<DebugAction> actions = createActions();
        final List<String> labels = new ArrayList<>(actions.size());
        for (final DebugAction action : actions) {
            labels.add(action.getLabel());
        }
         new AlertDialog.Builder(context, R.style.Progression_Dialog)
                .setTitle("Debug Actions")
                .setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is passed because the mock-data job keeps using
                        // it on a background thread after the dialog is gone.
                        actions.get(which).run(context.getApplicationContext());
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    private static List<DebugAction> createActions() {
        final List<DebugAction> actions = new ArrayList<>();
        actions.add(new CreateMockDataAction("Create mock persona + data"));
        actions.add(new ClearAppDataAction("Clear app data"));
        actions.add(new SetProAction("Set pro"));
        actions.add(new ClearProAction("Clear pro"));
        return actions;
    }

    static void showToast(final Context context, final CharSequence toast) {
        // Posting to the main looper lets this be called from any thread, and the toast is always
        // shown on the main thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    // //
    // Actions
    // //

    private abstract static class DebugAction {

        private final String label;

        protected DebugAction(String label) {
            this.label = label;
        }

        /**
         * Called from the dialog click on the main thread, with the application context.
         */
        public abstract void run(Context context);

        public String getLabel() {
            return label;
        }
    }

    private static class CreateMockDataAction extends DebugAction {

        /**
         * Lets the mock height be given directly in centimeters.
         */
        private static final LengthUnit centimeters = LengthUnit.CENTIMETERS;

        protected CreateMockDataAction(String label) {
            super(label);
        }

        @Override
        public void run(final Context context) {
            // First clear the personal data
            new ClearAppDataAction("").run(context);

            // Set the config entries for name and size
            final Config config = AppDependencies.getInstance().getConfig();
            // These writes come after the clear above, which would otherwise wipe them.
            config.setDisplayName("Robin");
            config.setHeight(centimeters, 190.0f);
            config.setSelectedUnit(1, "kg");
            config.setSelectedUnit(2, "cm");

            // Set them pro. Yeah, let's do this.
            ProStatus.saveStatus(context, 3);

            // Create some entries
            final Runnable job = new Runnable() {
                @Override
                public void run() {
                    final Random random = new Random();
                    final long now = System.currentTimeMillis();
                    // Generation walks backward in time from six hours ago, so the first entry
                    // written is the newest.
                    long generationTime = now - TimeUnit.HOURS.toMillis(6);
                    float generationValue = 85;
                    // nextInt(10) / 10.0f gives 0.0 to 0.9, so the start value is 84.1 to 85.0;
                    // for example, a draw of 3 gives 84.7.
                    generationValue -= random.nextInt(10) / 10.0f;

                    final MockEntryWriter writer = new MockEntryWriter();
                    final Measurement weight = MeasurementRegistry.get(0);
                    // First section: we create 25 entries, all roughly the
                    // same value.
                    for (int i = 0; i < 25; i++) {
                        final String id = Clock.newId();
                        writer.onEntryAdded(context, id, weight, generationTime, generationValue);

                        // Step back a random number of days and hours
                        // for the next entry.
                        final long daysOffset = random.nextInt(2) + 1;
                        // Each step goes back 1 to 2 days plus 1 to 5 hours, so across the 24
                        // steps the oldest of the 25 entries lands 25 to 53 days before the first.
                        final long hoursOffset = random.nextInt(5) + 1;
                        generationTime -= TimeUnit.DAYS.toMillis(daysOffset);
                        generationTime -= TimeUnit.HOURS.toMillis(hoursOffset);

                        // Because time runs backward, a gain means the earlier value was lower, so
                        // the change is subtracted; each step moves the value by 0.0 to 0.9.
                        final boolean weightGain = random.nextBoolean();
                        final float change = random.nextInt(10) / 10.0f;
                        generationValue += weightGain ? -change : change;
                    }
                    final String id = Clock.newId();
                    // A single entry for registry measurement 3, fixed at 77 and dated two days
                    // back, with its own new id.
                    final long generationTimeWaist = now - TimeUnit.DAYS.toMillis(2);
                    final Measurement waist = MeasurementRegistry.get(3);

                    // Second section: write a single entry from two days ago
                    writer.onEntryAdded(context, id, waist, generationTimeWaist, 77F);

                    // And finally commit it
                    writer.syncAll(context);
                }
            };

            showToast(context, "Hello, Robin.");
            // The job runs on its own thread so the entry writes stay off the main thread; nothing
            // waits for it or reports when it ends.
            new Thread(job).start();
        }
    }

    private static class SetProAction extends DebugAction {

        protected SetProAction(String label) {
            super(label);
        }

        @Override
        public void run(Context context) {
            // Saves status 3, the same value the mock profile uses.
            ProStatus.saveStatus(context, 3);
        }
    }

    private static class ClearProAction extends DebugAction {

        public ClearProAction(String label) {
            super(label);
        }

        @Override
        public void run(Context context) {
            // Saves status 1 in place of 3.
            ProStatus.saveStatus(context, 1);
        }
    }

    private static class ClearAppDataAction extends DebugAction {

        public ClearAppDataAction(String label) {
            super(label);
        }

        /**
         * Deletes entry rows through the content resolver with no selection, which asks the
         * provider to remove them all, then clears the preferences reached through
         * PreferenceUtils. CreateMockDataAction relies on both being gone before it writes its new
         * data.
         */
        @Override
        public void run(Context context) {
            // Clear entries
            context.getContentResolver().delete(EntryContract.Entries.CONTENT_URI, null, null);

            // Clear preferences
            PreferenceUtils.getEditor(context).clear().apply();

            // Toast clearing
            showToast(context, "Cleared app data!");
        }
    }
}
