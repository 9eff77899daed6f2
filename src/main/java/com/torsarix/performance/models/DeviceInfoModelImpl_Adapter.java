/*
 * Maps DeviceInfoModelImpl objects, whose six nullable text fields are read and set directly, to
 * and from the DeviceInfoModelImpl table. Writes go either into ContentValues or onto a prepared
 * statement whose six placeholders follow the column order of the insert query, and reads copy
 * each Cursor column back into the object's fields. osVersion is the primary key, so it is written
 * on insert like any other field and is the only condition in existence checks. Property lookups
 * are forwarded to DeviceInfoModelImpl_Table.
 */
package com.torsarix.performance.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DeviceInfoModelImpl_Adapter extends ModelAdapter<DeviceInfoModelImpl> {

    
    public DeviceInfoModelImpl_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
    }

    @Override
    public final Class<DeviceInfoModelImpl> getModelClass() {
        return DeviceInfoModelImpl.class;
    }

    @Override
    public final String getTableName() {
        return "`DeviceInfoModelImpl`";
    }

    /**
     * Gives back an empty object whose fields loadFromCursor can then fill.
     */
    @Override
    public final DeviceInfoModelImpl newInstance() {
        return new DeviceInfoModelImpl();
    }

    /**
     * Delegates so the name lookup and the column list are defined in one place,
     * DeviceInfoModelImpl_Table.
     */
    @Override
    public final BaseProperty getProperty(String name) {
        return DeviceInfoModelImpl_Table.getProperty(name);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return DeviceInfoModelImpl_Table.getAllColumnProperties();
    }

    /**
     * Each field is checked for null so a missing value becomes an explicit putNull rather than a
     * put with a null String; all six columns, the key osVersion included, are written.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, DeviceInfoModelImpl model) {
        if (model.userId != null) {
            values.put(DeviceInfoModelImpl_Table.userId.getCursorKey(), model.userId);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.userId.getCursorKey());
        }
        if (model.manufacturer != null) {
            values.put(DeviceInfoModelImpl_Table.manufacturer.getCursorKey(), model.manufacturer);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.manufacturer.getCursorKey());
        }
        if (model.model != null) {
            values.put(DeviceInfoModelImpl_Table.model.getCursorKey(), model.model);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.model.getCursorKey());
        }
        if (model.platform != null) {
            values.put(DeviceInfoModelImpl_Table.platform.getCursorKey(), model.platform);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.platform.getCursorKey());
        }
        if (model.platformVersion != null) {
            values.put(DeviceInfoModelImpl_Table.platformVersion.getCursorKey(), model.platformVersion);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.platformVersion.getCursorKey());
        }
        if (model.osVersion != null) {
            values.put(DeviceInfoModelImpl_Table.osVersion.getCursorKey(), model.osVersion);
        } else {
            values.putNull(DeviceInfoModelImpl_Table.osVersion.getCursorKey());
        }
    }

    /**
     * Same as the insert values, since osVersion, the key, is already among them and there is no
     * separate id column to add.
     */
    @Override
    public final void bindToContentValues(ContentValues values, DeviceInfoModelImpl model) {
        bindToInsertValues(values, model);
    }

    /**
     * Positions run from start+1 to start+6 in the column order of getInsertStatementQuery:
     * userId, manufacturer, model, platform, platformVersion, osVersion; a null field is bound
     * with bindNull instead of bindString.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DeviceInfoModelImpl model, int start) {
        if (model.userId != null) {
            statement.bindString(1 + start, model.userId);
        } else {
            statement.bindNull(1 + start);
        }
        if (model.manufacturer != null) {
            statement.bindString(2 + start, model.manufacturer);
        } else {
            statement.bindNull(2 + start);
        }
        if (model.model != null) {
            statement.bindString(3 + start, model.model);
        } else {
            statement.bindNull(3 + start);
        }
        if (model.platform != null) {
            statement.bindString(4 + start, model.platform);
        } else {
            statement.bindNull(4 + start);
        }
        if (model.platformVersion != null) {
            statement.bindString(5 + start, model.platformVersion);
        } else {
            statement.bindNull(5 + start);
        }
        if (model.osVersion != null) {
            statement.bindString(6 + start, model.osVersion);
        } else {
            statement.bindNull(6 + start);
        }
    }

    /**
     * start is 0 because no key parameter comes before the data columns, so the binds fill
     * placeholders 1 to 6 exactly as listed in the compiled INSERT.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, DeviceInfoModelImpl model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * A column missing from the cursor (index -1) or holding SQL NULL sets the field to null, so
     * an object that is filled again never keeps a value from an earlier row.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, DeviceInfoModelImpl model) {
        int index_userId = cursor.getColumnIndex("userId");
        if(index_userId != -1 && !cursor.isNull(index_userId)) {
            model.userId = cursor.getString(index_userId);
        } else {
            model.userId = null;
        }
        int index_manufacturer = cursor.getColumnIndex("manufacturer");
        if(index_manufacturer != -1 && !cursor.isNull(index_manufacturer)) {
            model.manufacturer = cursor.getString(index_manufacturer);
        } else {
            model.manufacturer = null;
        }
        int index_model = cursor.getColumnIndex("model");
        if(index_model != -1 && !cursor.isNull(index_model)) {
            model.model = cursor.getString(index_model);
        } else {
            model.model = null;
        }
        int index_platform = cursor.getColumnIndex("platform");
        if(index_platform != -1 && !cursor.isNull(index_platform)) {
            model.platform = cursor.getString(index_platform);
        } else {
            model.platform = null;
        }
        int index_platformVersion = cursor.getColumnIndex("platformVersion");
        if(index_platformVersion != -1 && !cursor.isNull(index_platformVersion)) {
            model.platformVersion = cursor.getString(index_platformVersion);
        } else {
            model.platformVersion = null;
        }
        int index_osVersion = cursor.getColumnIndex("osVersion");
        if(index_osVersion != -1 && !cursor.isNull(index_osVersion)) {
            model.osVersion = cursor.getString(index_osVersion);
        } else {
            model.osVersion = null;
        }
    }

    /**
     * Runs a COUNT over rows whose osVersion equals the model's; there is no early return, so
     * every call queries the database.
     */
    @Override
    public final boolean exists(DeviceInfoModelImpl model, DatabaseWrapper wrapper) {
        return new Select(Method.count()).from(DeviceInfoModelImpl.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DeviceInfoModelImpl model) {
        // osVersion is the one key column, so two objects with the same osVersion point to the
        // same row.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DeviceInfoModelImpl_Table.osVersion.eq(model.osVersion)); // osVersion
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // Declares six TEXT columns with osVersion as PRIMARY KEY, so the table holds at most one
        // row per osVersion value; IF NOT EXISTS lets the statement run again on an existing
        // table.
        return "CREATE TABLE IF NOT EXISTS `DeviceInfoModelImpl`(`userId` TEXT,`manufacturer` TEXT,`model` TEXT,`platform` TEXT,`platformVersion` TEXT,`osVersion` TEXT, PRIMARY KEY(`osVersion`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Plain INSERT with six placeholders; inserting a row whose osVersion is already present
        // violates the primary key.
        return "INSERT INTO `DeviceInfoModelImpl`(`userId`,`manufacturer`,`model`,`platform`,`platformVersion`,`osVersion`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Identical to the insert query, so bindToStatement's positions 1 to 6 line up with these
        // placeholders.
        return "INSERT INTO `DeviceInfoModelImpl`(`userId`,`manufacturer`,`model`,`platform`,`platformVersion`,`osVersion`) VALUES (?,?,?,?,?,?)";
    }
}
