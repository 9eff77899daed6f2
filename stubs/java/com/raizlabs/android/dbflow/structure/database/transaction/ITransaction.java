package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow 3's ITransaction: the work a transaction runs on the database.
 */
public interface ITransaction {

    void execute(DatabaseWrapper databaseWrapper);
}
