package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Stand-in for DBFlow 3's Select: SELECT * or SELECT of the given columns (e.g. COUNT(*)).
 */
public class Select {

    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T extends Model> From<T> from(Class<T> table) {
        StringBuilder head = new StringBuilder("SELECT ");
        if (properties.length == 0) {
            head.append('*');
        }
        for (int i = 0; i < properties.length; i++) {
            head.append(i > 0 ? "," : "").append(properties[i]);
        }
        head.append(" FROM ").append(FlowManager.getTableName(table));
        boolean count = properties.length == 1 && properties[0] instanceof Method;
        return new From<>(table, head.toString(), null, count ? From.Kind.COUNT : From.Kind.SELECT);
    }
}
