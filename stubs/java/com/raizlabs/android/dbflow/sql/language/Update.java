package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 3's Update: UPDATE a table SET column = value, ...
 */
public class Update<T extends Model> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public From<T> set(Condition... conditions) {
        StringBuilder head = new StringBuilder("UPDATE ").append(FlowManager.getTableName(table)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < conditions.length; i++) {
            head.append(i > 0 ? "," : "").append(conditions[i].columnAlias().getQuery()).append("=?");
            args.add(conditions[i].value());
        }
        return new From<>(table, head.toString(), args, From.Kind.CHANGE);
    }
}
