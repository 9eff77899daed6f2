package com.torsarix.analytics.geolocation.databasemodels;

import com.orm.SugarRecord;

/**
 * One line of the log LoggerActivity shows.
 */
public class LogItem extends SugarRecord {

    public String logText;

    public LogItem() {
    }

    public LogItem(String message) {
        this.logText = message;
    }
}
