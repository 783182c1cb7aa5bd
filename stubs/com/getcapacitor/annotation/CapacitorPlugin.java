/*
 * Stand-in for the bridge runtime's plugin annotation: the plugin's id and the request codes whose
 * activity and permission results it handles.
 */
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CapacitorPlugin {
    String name();

    int[] requestCodes() default {};
}
