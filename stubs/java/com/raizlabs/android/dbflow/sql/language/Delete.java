package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Stand-in for DBFlow 3's Delete: DELETE FROM a table.
 */
public class Delete {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table, "DELETE FROM " + FlowManager.getTableName(table), null, From.Kind.CHANGE);
    }
}
