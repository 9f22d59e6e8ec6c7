package com.evtedex.commonlib.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * App annotations read at run time.
 */
public class BBAEAnnotation {

    /**
     * Names the field of a trend model that holds its list of data points.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface MetaDate {
        String metaDateParameterName();
    }
}
