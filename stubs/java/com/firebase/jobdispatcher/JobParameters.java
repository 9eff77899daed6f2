package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for JobDispatcher's job parameters: the tag and extras of the job that runs.
 */
public final class JobParameters {

    private final String tag;
    private final Bundle extras;
    final int startId;

    JobParameters(String tag, Bundle extras, int startId) {
        this.tag = tag;
        this.extras = extras;
        this.startId = startId;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }
}
