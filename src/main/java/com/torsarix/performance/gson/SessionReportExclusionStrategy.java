/*
 * Gson exclusion strategy that drops every field carrying the ExcludeGson annotation and never
 * skips a class, so only per-field annotations decide what is left out.
 */
package com.torsarix.performance.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class SessionReportExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        ExcludeGson auth = f.getAnnotation(ExcludeGson.class);
        return auth != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
