package progression.bodytracker.ui.transition;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import progression.bodytracker.utils.AndroidVersion;

/**
 * Utility class for creating {@linkplain ActivityOptions activity options} using the correct API method depending on
 * the version of the platform being used.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class TransitionOptions {

    /**
     * Creates activity options based on a shared element that will be animated between activities.
     *
     * @param activity the current activity.
     * @param sharedElement the shared view.
     * @return An {@link ActivityOptions} instance.
     */
    public static ActivityOptionsCompat makeSharedElementOptions(Activity activity, View sharedElement) {
        if (!AndroidVersion.isLollipopOrLater() || sharedElement == null) {
            // If the platform is not Lollipop or the shared element is null then use the default activity transition.
            return makeDefaultOptions(activity);
        }

        // getTransitionName() only exists from Lollipop, so the version check above must stay
        // before this call.
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement,
                sharedElement.getTransitionName());
    }

    /**
     * Creates activity options based on a multiple shared elements that will be animated between activities.
     *
     * @param activity the current activity.
     * @param sharedElements the list of shared views.
     * @return An {@link ActivityOptions} instance.
     */
    public static ActivityOptionsCompat makeSharedElementsOptions(Activity activity, View... sharedElements) {
        ActivityOptionsCompat activityOptions;

        if (!AndroidVersion.isLollipopOrLater()) {
            // If the platform is not Lollipop then use the default activity transition.
            activityOptions = makeDefaultOptions(activity);
        } else {
            // The capacity is only an initial size; the list grows to hold every non-null view.
            List<Pair> elementList = new ArrayList<>(1);

            for (View sharedElement : sharedElements) {
                // Null views are skipped. If every view is null or none are passed, the array
                // handed on is empty.
                if (sharedElement != null) {
                    elementList.add(Pair.create(sharedElement, sharedElement.getTransitionName()));
                }
            }

            activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    elementList.toArray(new Pair[elementList.size()]));
        }

        return activityOptions;
    }

    /**
     * Creates a basic instance of {@link ActivityOptions} without any shared elements.
     *
     * @param activity the current activity.
     * @return An {@link ActivityOptions} instance.
     */
    public static ActivityOptionsCompat makeDefaultOptions(Activity activity) {
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, null);
    }
}
