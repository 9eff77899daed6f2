package com.torsarix.analytics.gson;

import com.orm.SugarRecord;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Keeps the database's own fields (SugarRecord's id) out of report JSON.
 */
public class ReportModelExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getDeclaringClass() == SugarRecord.class;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
