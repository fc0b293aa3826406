/*
 * Marks an interface method as a DELETE request that may carry a body; runtime retention lets
 * Retrofit read it by reflection.
 */
package com.obbevio.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

/**
 * Custom annotation for declaring our DELETE requests with body.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@RestMethod(value = "DELETE", hasBody = true)
public @interface DELETEWITHBODY {
    /**
     * Relative endpoint path for the request.
     */
    String value();
}
