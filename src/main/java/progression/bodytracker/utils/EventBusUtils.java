/*
 * Puts one configured EventBus behind static post, register and unregister calls. The bus comes
 * from a holder that builds it with the generated subscriber index.
 */
package progression.bodytracker.utils;

import org.greenrobot.eventbus.EventBus;

import progression.bodytracker.common.prefs.SingletonHolder;
import progression.bodytracker.eventbus.EventBusIndex;

@SuppressWarnings("WeakerAccess")
public final class EventBusUtils {

    private static final SingletonHolder<EventBus> busHolder = new SingletonHolder<EventBus>() {
        @Override
        protected EventBus create() {
            return createBus();
        }

        protected EventBus createBus() {
            // The builder turns off logging and the NoSubscriberEvent for unhandled posts.
            // Exceptions raised in subscriber methods are rethrown to the poster instead of being
            // logged.
            return EventBus.builder()
                    .addIndex(new EventBusIndex())
                    .logNoSubscriberMessages(false)
                    .logSubscriberExceptions(false)
                    .sendNoSubscriberEvent(false)
                    .throwSubscriberException(true)
                    .build();
        }
    };

    public static void post(Object event) {
        getBus().post(event);
    }

    public static void register(Object subscriber) {
        getBus().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        getBus().unregister(subscriber);
    }

    public static EventBus getBus() {
        return busHolder.get();
    }

}
