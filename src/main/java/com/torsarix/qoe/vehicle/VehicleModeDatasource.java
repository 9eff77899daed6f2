/*
 * Stores one on-vehicle flag in a private SharedPreferences file.
 */
package com.torsarix.qoe.vehicle;

import android.content.Context;
import android.content.SharedPreferences;

public class VehicleModeDatasource {
    private static final String TAG = "VEHICLE_MODE_DS";
    private static final String FILE_NAME = "VehiclePreferences";
    private static final String KEY_VEHICLE_MODE = "key_vehicle_mode";

    private Context context;

    public VehicleModeDatasource(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public synchronized boolean saveIsOnVehicle(boolean isOnVehicle) {
        return getSharedPreferences().edit().putBoolean(KEY_VEHICLE_MODE, isOnVehicle).commit();
    }

    /**
     * Returns false when nothing has been saved yet.
     */
    public synchronized boolean loadIsOnVehicle() {
        return getSharedPreferences().getBoolean(KEY_VEHICLE_MODE, false);
    }
}
