package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow 3's SQLiteType: the SQLite column types migrations add.
 */
public enum SQLiteType {
    INTEGER, REAL, TEXT, BLOB
}
