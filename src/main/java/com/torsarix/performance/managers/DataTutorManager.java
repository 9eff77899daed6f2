/*
 * Turns the data tutor feature on or off by writing the "dataTutorOn" preference and then setting
 * or cancelling its alarm. It also reads stored data reports from the database.
 */
package com.torsarix.performance.managers;

import android.content.Context;

import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.models.DataReport;
import com.torsarix.performance.receivers.datatutor.DataTutorAlarm;
import com.torsarix.performance.utils.GeneralTools;

import java.util.List;

public class DataTutorManager {

  private static DataTutorManager instance;

  protected DataTutorManager() {
  }

  public static DataTutorManager getInstance() {

    if (instance == null) instance = new DataTutorManager();

    return instance;
  }

  public void start(Context context) {

    GeneralTools.setBooleanPreference(context, "dataTutorOn",
        true);
    DataTutorAlarm.setupAlarm(context);
  }

  public void stop(Context context) {

    GeneralTools.setBooleanPreference(context, "dataTutorOn",
        false);
    DataTutorAlarm.cancelAlarm(context);
  }

  /**
   * Reads straight from DataBaseHelper, whether or not start has been called.
   */
  public List<DataReport> getDataTutorReports() {

    return DataBaseHelper.getDataReports();
  }

}
