/*
 * Marks a PoweEventBus handler method. value is the event code it receives, read at runtime.
 */
package com.dradevan.base.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    int value();
}
