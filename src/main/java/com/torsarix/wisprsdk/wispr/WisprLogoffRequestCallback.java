/*
 * Adapts the HTTP outcome of a logoff request into WisprLogoffResultCallback calls: any response
 * that arrives counts as success, and a transport error is logged and reported as a
 * WisprLogoffException.
 */
package com.torsarix.wisprsdk.wispr;

import com.torsarix.connectivity.android.httprequest.HttpResponse;
import com.torsarix.connectivity.android.util.log.FonLog;
import com.torsarix.wisprsdk.callback.WisprLogoffResultCallback;
import com.torsarix.wisprsdk.enums.ExceptionErrors;
import com.torsarix.wisprsdk.exception.WisprLogoffException;

public final class WisprLogoffRequestCallback implements HttpResponse.Callback {
    final WisprLogoffTask logoffTask;
    final WisprLogoffResultCallback callback;

    public WisprLogoffRequestCallback(WisprLogoffTask logoffTask, WisprLogoffResultCallback callback) {
        this.logoffTask = logoffTask;
        this.callback = callback;
    }

    @Override
    public void onError(Exception exception) {
        // The error text is a format pattern filled with the exception's text, both for the log
        // and for the reported exception.
        FonLog.printError(WisprLogoffTask.LOG_CLASS, "WISPR_LOGOFF", String.format(ExceptionErrors.WISPR_LOGOFF_NETWORK_ERROR.toString(), exception.toString()));
        this.callback.onFailure(new WisprLogoffException(String.format(ExceptionErrors.WISPR_LOGOFF_NETWORK_ERROR.toString(), exception.toString())));
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        this.callback.onSuccess();
    }
}
