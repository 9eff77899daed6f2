/*
 * Lets DeviceInfoModelImpl data travel in a DBFlow ModelContainer, a name-keyed set of values,
 * instead of the object's own fields. The constructor registers the six String columns in
 * columnMap, and every bind, load and key method looks values up by those same names, so a column
 * added or renamed must change in all of them. Cursor rows enter a container through
 * loadFromCursor, toModel turns a container into a DeviceInfoModelImpl, and writes read container
 * values into ContentValues or a prepared statement. osVersion is the only primary-key column and
 * the only value in foreign-key references.
 */
package com.torsarix.performance.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DeviceInfoModelImpl_Container extends ModelContainerAdapter<DeviceInfoModelImpl> {

    /**
     * Maps each column name to its Java type for the container; these names are the keys
     * getStringValue and put use below, so they must match exactly.
     */
    public DeviceInfoModelImpl_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
        columnMap.put("userId", String.class);
        columnMap.put("manufacturer", String.class);
        columnMap.put("model", String.class);
        columnMap.put("platform", String.class);
        columnMap.put("platformVersion", String.class);
        columnMap.put("osVersion", String.class);
    }

    @Override
    public final Class<DeviceInfoModelImpl> getModelClass() {
        return DeviceInfoModelImpl.class;
    }

    /**
     * Reads each value once into a local, then writes it or an explicit null; all six columns are
     * sent, osVersion included.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<DeviceInfoModelImpl, ?> model) {
        String userIdValue = model.getStringValue("userId"); if (userIdValue != null) {
            values.put(DeviceInfoModelImpl_Table.userId.getCursorKey(), userIdValue);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.userId.getCursorKey());
        }
        String manufacturerValue = model.getStringValue("manufacturer"); if (manufacturerValue != null) {
            values.put(DeviceInfoModelImpl_Table.manufacturer.getCursorKey(), manufacturerValue);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.manufacturer.getCursorKey());
        }
        String modelValue = model.getStringValue("model"); if (modelValue != null) {
            values.put(DeviceInfoModelImpl_Table.model.getCursorKey(), modelValue);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.model.getCursorKey());
        }
        String platformValue = model.getStringValue("platform"); if (platformValue != null) {
            values.put(DeviceInfoModelImpl_Table.platform.getCursorKey(), platformValue);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.platform.getCursorKey());
        }
        String platformVersionValue = model.getStringValue("platformVersion"); if (platformVersionValue != null) {
            values.put(DeviceInfoModelImpl_Table.platformVersion.getCursorKey(), platformVersionValue);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.platformVersion.getCursorKey());
        }
        String osVersionValue = model.getStringValue("osVersion"); if (osVersionValue != null) {
            values.put(DeviceInfoModelImpl_Table.osVersion.getCursorKey(), osVersionValue);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.osVersion.getCursorKey());
        }
    }

    /**
     * No key column exists beyond those already in the insert values, so the full set is the same
     * six entries.
     */
    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<DeviceInfoModelImpl, ?> model) {
        bindToInsertValues(values, model);
    }

    /**
     * Same order as the table's insert query, userId at start+1 through osVersion at start+6; with
     * start 0, osVersion fills placeholder 6, and null values go through bindNull.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<DeviceInfoModelImpl, ?> model, int start) {
        String userIdValue = model.getStringValue("userId"); if (userIdValue != null) {
            statement.bindString(1 + start, userIdValue);
        } else {
            statement.bindNull(1 + start);
        }
        String manufacturerValue = model.getStringValue("manufacturer"); if (manufacturerValue != null) {
            statement.bindString(2 + start, manufacturerValue);
        } else {
            statement.bindNull(2 + start);
        }
        String modelValue = model.getStringValue("model"); if (modelValue != null) {
            statement.bindString(3 + start, modelValue);
        } else {
            statement.bindNull(3 + start);
        }
        String platformValue = model.getStringValue("platform"); if (platformValue != null) {
            statement.bindString(4 + start, platformValue);
        } else {
            statement.bindNull(4 + start);
        }
        String platformVersionValue = model.getStringValue("platformVersion"); if (platformVersionValue != null) {
            statement.bindString(5 + start, platformVersionValue);
        } else {
            statement.bindNull(5 + start);
        }
        String osVersionValue = model.getStringValue("osVersion"); if (osVersionValue != null) {
            statement.bindString(6 + start, osVersionValue);
        } else {
            statement.bindNull(6 + start);
        }
    }

    /**
     * Passes 0 because the key is one of the six data columns rather than a leading parameter.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<DeviceInfoModelImpl, ?> model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * Counts rows matching the container's osVersion; any count above zero means the row exists,
     * and the database is queried on every call.
     */
    @Override
    public final boolean exists(ModelContainer<DeviceInfoModelImpl, ?> model, DatabaseWrapper wrapper) {
        return new Select(Method.count()).from(DeviceInfoModelImpl.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<DeviceInfoModelImpl, ?> model) {
        // The only condition is equality on osVersion, read from the container by its column name.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DeviceInfoModelImpl_Table.osVersion.eq(model.getStringValue("osVersion"))); // osVersion
        return clause;
    }

    @Override
    public final DeviceInfoModelImpl toModel(ModelContainer<DeviceInfoModelImpl, ?> container) {
        // Builds a separate object by copying the six strings across; reassigning its fields later
        // does not change the container.
        DeviceInfoModelImpl model = new DeviceInfoModelImpl();
        model.userId = container.getStringValue("userId");
        model.manufacturer = container.getStringValue("manufacturer");
        model.model = container.getStringValue("model");
        model.platform = container.getStringValue("platform");
        model.platformVersion = container.getStringValue("platformVersion");
        model.osVersion = container.getStringValue("osVersion");
        return model;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<DeviceInfoModelImpl, ?> container) {
        // -1 means the cursor has no such column; together with a SQL NULL it sends the key to
        // putDefault rather than reading a string, and the same rule repeats for all six columns.
        int index_userId = cursor.getColumnIndex("userId");
        if(index_userId != -1 && !cursor.isNull(index_userId)) {
            container.put("userId", cursor.getString(index_userId));
        } else {
            container.putDefault("userId");
        }
        int index_manufacturer = cursor.getColumnIndex("manufacturer");
        if(index_manufacturer != -1 && !cursor.isNull(index_manufacturer)) {
            container.put("manufacturer", cursor.getString(index_manufacturer));
        } else {
            container.putDefault("manufacturer");
        }
        int index_model = cursor.getColumnIndex("model");
        if(index_model != -1 && !cursor.isNull(index_model)) {
            container.put("model", cursor.getString(index_model));
        } else {
            container.putDefault("model");
        }
        int index_platform = cursor.getColumnIndex("platform");
        if(index_platform != -1 && !cursor.isNull(index_platform)) {
            container.put("platform", cursor.getString(index_platform));
        } else {
            container.putDefault("platform");
        }
        int index_platformVersion = cursor.getColumnIndex("platformVersion");
        if(index_platformVersion != -1 && !cursor.isNull(index_platformVersion)) {
            container.put("platformVersion", cursor.getString(index_platformVersion));
        } else {
            container.putDefault("platformVersion");
        }
        int index_osVersion = cursor.getColumnIndex("osVersion");
        if(index_osVersion != -1 && !cursor.isNull(index_osVersion)) {
            container.put("osVersion", cursor.getString(index_osVersion));
        } else {
            container.putDefault("osVersion");
        }
    }

    @Override
    public final ForeignKeyContainer<DeviceInfoModelImpl> toForeignKeyContainer(DeviceInfoModelImpl model) {
        // Only osVersion is stored, since that single key identifies the row; the other five
        // fields are left out of the reference.
        ForeignKeyContainer<DeviceInfoModelImpl> foreignKeyContainer = new ForeignKeyContainer<DeviceInfoModelImpl>(DeviceInfoModelImpl.class);
        foreignKeyContainer.put(DeviceInfoModelImpl_Table.osVersion, model.osVersion);
        return foreignKeyContainer;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted, the same way the column names are quoted in SQL.
        return "`DeviceInfoModelImpl`";
    }
}
