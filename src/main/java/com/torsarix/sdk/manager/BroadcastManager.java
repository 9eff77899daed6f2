package com.torsarix.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsarix.connectivity.android.util.log.FonLog;

public class BroadcastManager {

    public static final String QOE_ADVICE_AVAILABLE = "fon.sdk.QOE_ADVICE_AVAILABLE";

    private static final String logTag = "BROADCAST-MAN";
    private static final Class logClass = BroadcastManager.class;

    private Context context;

    public BroadcastManager(Context context) {
        this.context = context;
    }

    /**
     * The action becomes the intent action, so only receivers that filter on that exact string get
     * this broadcast.
     */
    public void sendBroadcastQoeAdvice(String action, Bundle extras) {
        FonLog.printDebug(logClass, logTag, "Sending broadcast QoeAdvice");
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

}
