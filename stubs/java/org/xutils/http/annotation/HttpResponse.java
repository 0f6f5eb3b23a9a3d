// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
// On a result type: the parser that turns the answer's body into it.
package org.xutils.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.xutils.http.app.ResponseParser;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpResponse {
    Class<? extends ResponseParser> parser();
}
