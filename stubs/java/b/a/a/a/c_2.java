// Stand-in for the event bus class of the relocated, renamed greenrobot EventBus copy the SDK was built with.
// A small working replacement written from the SDK's calls; it is not the real library.
package b.a.a.a;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kw.org.greenrobot.eventbus.ThreadMode;

/**
 * Event bus: a() is the default bus, b(Object) registers, c(Object) unregisters and a(Object) posts.
 */
public class c_2 {
    private static final String TAG = "EventBus";
    private static c_2 defaultBus;

    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The default bus. */
    public static synchronized c_2 a() {
        if (defaultBus == null) {
            defaultBus = new c_2();
        }
        return defaultBus;
    }

    /** Registers the subscriber's methods annotated with {@link i}. */
    public void b(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /** Unregisters the subscriber; events not yet delivered to it are dropped. */
    public void c(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Posts the event to every registered method annotated with {@link i} whose parameter accepts it. */
    public void a(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                i subscribe = method.getAnnotation(i.class);
                Class<?>[] params = method.getParameterTypes();
                if (subscribe != null && params.length == 1 && params[0].isInstance(event)) {
                    deliver(subscriber, method, event, subscribe.threadMode());
                }
            }
        }
    }

    private void deliver(final Object subscriber, final Method method, final Object event, ThreadMode mode) {
        if (mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (subscribers.contains(subscriber)) {
                        invoke(subscriber, method, event);
                    }
                }
            });
        } else {
            invoke(subscriber, method, event);
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Subscriber " + subscriber.getClass().getName() + "." + method.getName()
                    + " threw on " + event.getClass().getName(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
