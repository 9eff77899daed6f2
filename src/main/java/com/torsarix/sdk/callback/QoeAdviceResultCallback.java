/*
 * Receives the outcome of a QoE advice request: the advice on success, or a FonSdkException on
 * failure.
 */
package com.torsarix.sdk.callback;

import com.torsarix.apkb.qoe_api.model.QoeAdvice;
import com.torsarix.sdk.exception.FonSdkException;

public interface QoeAdviceResultCallback {

    void onGetQoeSuccess(QoeAdvice qoeAdvice);

    void onGetQoeFailure(FonSdkException exception);
}
