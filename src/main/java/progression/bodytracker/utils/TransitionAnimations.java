/*
 * Collects shared animation helpers: cached interpolators, activity transition overrides for
 * releases before Lollipop, an Animator wrapper that reports itself to its listeners, typed
 * Property bases, and factories that animate a window's background colour. Where the platform has
 * a newer API, the code chooses by the running version. Before Lollipop it uses resource
 * animations and a ValueAnimator with ArgbEvaluator; Lollipop and later skip the overrides and use
 * ObjectAnimator.ofArgb. Each window animator factory installs its own ColorDrawable as the window
 * background on first use, then animates that drawable on later calls.
 */
package progression.bodytracker.utils;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.transition.Transition;
import android.util.Property;
import android.view.Window;
import android.view.animation.Interpolator;

import java.util.ArrayList;

import progression.bodytracker.R;
import progression.bodytracker.ui.entrymanager.activity.EntryManagerActivity;
import progression.bodytracker.ui.upgrade.UpgradeActivity;

public final class TransitionAnimations {

    public interface WindowAnimatorFactory {

        /**
         * Returns an animator that moves a window's background colour from start to end, both
         * packed ARGB ints.
         */
        Animator createAnimator(Window window, int start, int end);
    }

    /**
     * Passes all animation control to the delegate but wraps each listener, so callbacks receive
     * this wrapper rather than the delegate. A map links each caller's listener to its wrapper.
     * removeListener uses it to find the object actually registered on the delegate, and
     * getListeners uses it to return the caller's own listeners.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static class ListenerTrackingAnimator extends Animator {
        private final Animator delegate;
        private final ArrayMap<AnimatorListener, AnimatorListener> listenerMap =
                new ArrayMap<>();

        public ListenerTrackingAnimator(Animator delegate) {
            this.delegate = delegate;
        }

        /** Adds a listener to the set of listeners that are sent events through the life of an
         * animation, such as start, repeat, and end.
         *
         * @param listener the listener to be added to the current set of listeners for this animation.
         */
        @Override
        public void addListener(AnimatorListener listener) {
            // A wrapper is built on every call but registered only for a listener not yet in the
            // map, so adding the same listener twice still delivers each event once.
            AnimatorListenerWrapper wrapper = new AnimatorListenerWrapper(this, listener);
            if (!listenerMap.containsKey(listener)) {
                listenerMap.put(listener, wrapper);
                delegate.addListener(wrapper);
            }
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public void end() {
            delegate.end();
        }

        @Override
        public long getDuration() {
            return delegate.getDuration();
        }

        @Override
        public TimeInterpolator getInterpolator() {
            return delegate.getInterpolator();
        }

        @Override
        public void setInterpolator(TimeInterpolator value) {
            delegate.setInterpolator(value);
        }

        @Override
        public ArrayList<AnimatorListener> getListeners() {
            // Returns a fresh list of the caller's listeners, so changing it does not affect
            // registration; listeners added straight to the delegate are not included.
            return new ArrayList<>(listenerMap.keySet());
        }

        @Override
        public long getStartDelay() {
            return delegate.getStartDelay();
        }

        /** The amount of time, in milliseconds, to delay processing the animation
         * after {@link #start()} is called.
         *
         * @param startDelay The amount of the delay, in milliseconds
         */
        @Override
        public void setStartDelay(long startDelay) {
            delegate.setStartDelay(startDelay);
        }

        @Override
        public boolean isPaused() {
            return delegate.isPaused();
        }

        @Override
        public boolean isRunning() {
            return delegate.isRunning();
        }

        @Override
        public boolean isStarted() {
            return delegate.isStarted();
        }

        /** Removes all listeners from this object. This is equivalent to calling
         * {@link #removeListener(AnimatorListener)} with all registered listeners.
         */
        @Override
        public void removeAllListeners() {
            listenerMap.clear();
            // Clearing the delegate drops every listener on it, including any that were not added
            // through this wrapper.
            delegate.removeAllListeners();
        }

        /** Removes a listener from the set listening to this animation.
         *
         * @param listener the listener to be removed from the current set of
         * listeners for this animation.
         */
        @Override
        public void removeListener(AnimatorListener listener) {
            // Looks up the wrapper by the original listener; an unknown listener is ignored.
            AnimatorListener wrapper = listenerMap.get(listener);
            if (wrapper != null) {
                listenerMap.remove(listener);
                delegate.removeListener(wrapper);
            }
        }

        /** Sets the length of the animation.
         *
         * @param durationMillis The length of the animation, in milliseconds.
         */
        @Override
        public Animator setDuration(long durationMillis) {
            delegate.setDuration(durationMillis);
            // Returns this wrapper rather than the delegate, so chained calls stay on the wrapper.
            return this;
        }

        @Override
        public void setTarget(Object target) {
            delegate.setTarget(target);
        }

        @Override
        public void setupEndValues() {
            delegate.setupEndValues();
        }

        @Override
        public void setupStartValues() {
            delegate.setupStartValues();
        }

        @Override
        public void start() {
            delegate.start();
        }
    }

    /**
     * Gives every Transition callback an empty body, so subclasses override only the ones they
     * need.
     */
    public static abstract class TransitionListenerAdapter implements Transition.TransitionListener {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }


    /**
     * Holds the outer animator, and each callback passes it to the listener in place of the
     * delegate that fired.
     */
    private static class AnimatorListenerWrapper implements Animator.AnimatorListener {
        private final Animator animator;
        private final Animator.AnimatorListener listener;

        public AnimatorListenerWrapper(Animator animator, Animator.AnimatorListener listener) {
            this.listener = listener;
            this.animator = animator;
        }

        /** Notifies the start of the animation.
         *
         * @param animation The started animation.
         */
        @Override
        public void onAnimationStart(Animator animation) {
            listener.onAnimationStart(animator);
        }

        /** Notifies the end of the animation.
         *
         * @param animation The animation which reached its end.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            listener.onAnimationEnd(animator);
        }

        /** Notifies the cancellation of the animation.
         *
         * @param animation The animation which was canceled.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
            listener.onAnimationCancel(animator);
        }

        /** Notifies the repetition of the animation.
         *
         * @param animation The animation which was repeated.
         */
        @Override
        public void onAnimationRepeat(Animator animation) {
            listener.onAnimationRepeat(animator);
        }
    }

    /**
     * Extends the raw Property type with Integer values. set casts the target to T and the value
     * to Integer, then unboxes it into setIntValue, so a null value throws NullPointerException.
     * Subclasses must still supply get.
     */
    public static abstract class IntProperty<T> extends Property {

        public IntProperty(String name) {
            super(Integer.class, name);
        }

        @Override
        public void set(Object object, Object value) {
            setValue((T) object, (Integer) value);
        }


        public final void setValue(T object, Integer value) {
            setIntValue(object, value);
        }

        public abstract void setIntValue(T object, int value);
    }

    /**
     * Typed counterpart for float values: set unboxes the Float into setFloatValue, and get is
     * left to subclasses.
     */
    public static abstract class FloatProperty<T> extends Property<T, Float> {

        public FloatProperty(String name) {
            super(Float.class, name);
        }

        @Override
        public void set(T object, Float value) {
            setValue(object, value);
        }

        public final void setValue(T object, Float value) {
            setFloatValue(object, value);
        }

        public abstract void setFloatValue(T object, float value);
    }

    private static Interpolator fastOutSlowInInterpolator;
    private static Interpolator linearOutSlowInInterpolator;
    private static Interpolator fastOutLinearInInterpolator;

    /**
     * Created on the first request, with the same instance returned after that; the other two
     * getters work the same way.
     */
    public static Interpolator getFastOutSlowIn(Context context) {
        if (fastOutSlowInInterpolator == null) {
            fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
        }
        return fastOutSlowInInterpolator;
    }

    public static Interpolator getLinearOutSlowIn(Context context) {
        if (linearOutSlowInInterpolator == null) {
            linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
        }
        return linearOutSlowInInterpolator;
    }

    public static Interpolator getFastOutLinearIn(Context context) {
        if (fastOutLinearInInterpolator == null) {
            fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
        }
        return fastOutLinearInInterpolator;
    }

    /**
     * Before Lollipop, EntryManagerActivity and UpgradeActivity fade in and every other activity
     * uses activity_bottom_in, while no_op keeps the outgoing one still. Nothing changes on
     * Lollipop and later. overridePendingTransition affects only the transition just requested, so
     * call this right after starting the activity.
     */
    public static void overrideEnterTransition(Activity activity) {
        if (!AndroidVersion.isLollipopOrLater()) {
            if (activity instanceof EntryManagerActivity || activity instanceof UpgradeActivity) {
                activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.no_op);
            } else {
                activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.no_op);
            }
        }
    }

    /**
     * On exit before Lollipop, the same two activities cross-fade with the platform fade
     * animations and others leave through activity_bottom_out. Nothing changes on Lollipop and
     * later. Call it right after finish.
     */
    public static void overrideExitTransition(Activity activity) {
        if (!AndroidVersion.isLollipopOrLater()) {
            if (activity instanceof EntryManagerActivity || activity instanceof UpgradeActivity) {
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                activity.overridePendingTransition(R.anim.no_op, R.anim.activity_bottom_out);
            }
        }
    }

    /** Property for {@link ColorDrawable#setColor(int)} */
    public static final IntProperty<ColorDrawable> drawableColorProperty = new IntProperty<ColorDrawable>(
            "drawableColor") {

        @Override
        public void setIntValue(ColorDrawable object, int value) {
            object.setColor(value);
        }

        // get goes through getColorValue and returns the colour boxed as Integer, which matches
        // the Integer type given to IntProperty.
        @Override
        public Object get(Object object) {
            return getColorValue((ColorDrawable) object);
        }

        public Integer getColorValue(ColorDrawable object) {
            return object.getColor();
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static final class LollipopWindowAnimator implements WindowAnimatorFactory {

        /**
         * Created with the start colour on the first createAnimator call and installed as the
         * window background; later calls reuse it, so a factory keeps animating the window it was
         * first given.
         */
        private ColorDrawable backgroundDrawable;

        @Override
        public Animator createAnimator(Window window, int start, int end) {
            if (backgroundDrawable == null) {
                backgroundDrawable = new ColorDrawable(start);
                window.setBackgroundDrawable(backgroundDrawable);
            }
            // ofArgb blends each ARGB channel separately and needs API 21;
            // createWindowAnimatorFactory builds this class only on Lollipop and later.
            return ObjectAnimator.ofArgb(backgroundDrawable, drawableColorProperty, new int[] {start, end});
        }
    }

    private static final class LegacyWindowAnimator implements WindowAnimatorFactory {

        ColorDrawable backgroundDrawable;

        @Override
        public Animator createAnimator(Window window, int start, int end) {
            if (backgroundDrawable == null) {
                backgroundDrawable = new ColorDrawable(start);
                window.setBackgroundDrawable(backgroundDrawable);
            }
            // ArgbEvaluator blends the colours channel by channel. Interpolating the packed ints
            // directly would give unrelated colours: 0xFF0000FF to 0xFF010000 passes about
            // 0xFF008080 halfway.
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.setEvaluator(new ArgbEvaluator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer colour = (Integer) animation.getAnimatedValue();
                    backgroundDrawable.setColor(colour);
                }
            });
            return animator;
        }
    }

    public static WindowAnimatorFactory createWindowAnimatorFactory() {
        // Returns a new factory, and so a new background drawable, on each call.
        return AndroidVersion.isLollipopOrLater() ? new LollipopWindowAnimator() : new LegacyWindowAnimator();
    }
}
