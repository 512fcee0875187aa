package progression.bodytracker.utils;

import org.greenrobot.eventbus.c_2;

import progression.bodytracker.common.prefs.SingletonHolder;
import progression.bodytracker.eventbus.EventBusIndex;

@SuppressWarnings("WeakerAccess")
public final class EventBusUtils {

    /**
     * Every helper below goes through this one bus, which is built with EventBusIndex.
     */
    private static final SingletonHolder<c_2> busHolder = new SingletonHolder<c_2>() {
        @Override
        protected c_2 create() {
            return createBus();
        }

        protected c_2 createBus() {
            return c_2.a()
                    .a(new EventBusIndex())
                    .b(false)
                    .a(false)
                    .c(false)
                    .d(true)
                    .a();
        }
    };

    public static void post(Object event) {
        getBus().c(event);
    }

    /**
     * Pair each register with unregister, as ProtectorLayout does on attach and detach.
     */
    public static void register(Object subscriber) {
        getBus().a(subscriber);
    }

    public static void unregister(Object subscriber) {
        getBus().b(subscriber);
    }

    public static c_2 getBus() {
        return busHolder.get();
    }

}
