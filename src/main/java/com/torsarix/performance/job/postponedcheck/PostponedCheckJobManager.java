/*
 * Schedules and cancels a one-off background job that runs PostponedCheckJobService, using a
 * FirebaseJobDispatcher backed by Google Play services. getInstance must be called first, because
 * it creates both the shared instance and the static dispatcher. start and stop do nothing while
 * the dispatcher is null, and both refer to the job by the same fixed tag.
 */
package com.torsarix.performance.job.postponedcheck;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.torsarix.performance.utils.FonLog;

public class PostponedCheckJobManager {

  private static final String TAG = PostponedCheckJobManager.class.getName();
  private static final String JOB_DP_TAG = "POSTPONED_CHECK_JOB";
  private static PostponedCheckJobManager instance;
  /**
   * Built from the context given to the first getInstance call; any context passed later is
   * ignored.
   */
  private static FirebaseJobDispatcher dispatcher;

  protected PostponedCheckJobManager() {
  }

  public static PostponedCheckJobManager getInstance(Context context) {

    if (instance == null) {
      instance = new PostponedCheckJobManager();
    }

    if (dispatcher == null) {
      dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
    }

    return instance;

  }

  public void start() {

    if (dispatcher != null) {

      // A window of 30 to 30 seconds runs the job once, about 30 seconds after scheduling.
      // Replacing the current job means a second start restarts that delay instead of queuing
      // another run, and the job does not survive a reboot.
      Job job =
          dispatcher.newJobBuilder()
              .setTrigger(Trigger.executionWindow(30, 30))
              .setRecurring(false)
              .setReplaceCurrent(true)
              .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
              .setService(PostponedCheckJobService.class)
              .setTag(JOB_DP_TAG)
              .build();

      int scheduleStatus = dispatcher.schedule(job);

      // The schedule result is only logged; a failed schedule is not retried.
      if (scheduleStatus != FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS) {
        FonLog.d(TAG, "PostponedCheckJobService is not started problem occurred.");
      } else {
        FonLog.d(TAG, "PostponedCheckJobService is started");
      }

    }

  }

  public void stop() {
    if (dispatcher != null) {
      dispatcher.cancel(JOB_DP_TAG);
      FonLog.d(TAG, "PostponedCheckJobService is stopped");
    }
  }

}
