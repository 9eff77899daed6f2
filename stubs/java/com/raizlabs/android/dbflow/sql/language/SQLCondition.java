package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow 3's SQLCondition: a piece of a WHERE or SET clause. Values go into args and
 * the query gets a ? for each.
 */
public interface SQLCondition {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
