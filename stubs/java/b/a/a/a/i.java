// Stand-in for the subscribe annotation of the relocated, renamed greenrobot EventBus copy the SDK was built with.
// It is not the real library.
package b.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kw.org.greenrobot.eventbus.ThreadMode;

/**
 * Marks a public method with one parameter as a subscriber: {@link c_2#a(Object)} calls it with each
 * posted event its parameter type accepts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface i {
    ThreadMode threadMode() default ThreadMode.POSTING;
}
