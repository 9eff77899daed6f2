package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow 3's QueryBuilder: the quoting of names in backticks.
 */
public class QueryBuilder {

    public static String quoteIfNeeded(String name) {
        if (name != null && !name.startsWith("`")) {
            return "`" + name + "`";
        }
        return name;
    }

    public static String stripQuotes(String name) {
        return name == null ? null : name.replace("`", "");
    }
}
