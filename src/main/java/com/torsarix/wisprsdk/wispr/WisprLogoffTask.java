/*
 * Owns a WisprDatasource built from the given context and exposes the class used to tag logoff log
 * messages.
 */
package com.torsarix.wisprsdk.wispr;

import android.content.Context;

import com.torsarix.wisprsdk.manager.WisprDatasource;

public class WisprLogoffTask {

    public static final Class LOG_CLASS = WisprLogoffTask.class;
    public WisprDatasource datasource;

    public WisprLogoffTask(Context context) {
        this.datasource = new WisprDatasource(context);
    }

}
