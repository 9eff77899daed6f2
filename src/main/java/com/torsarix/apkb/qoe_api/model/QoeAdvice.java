/*
 * Advice returned by QoeApi.getQoeAdvise, made of a proposed action and the scan results proposed
 * with it.
 */
package com.torsarix.apkb.qoe_api.model;

import com.torsarix.apkb.analytics_api.models.QoeScanResult;
import com.torsarix.apkb.qoe_api.exception.WrongActionException;

import java.util.List;

public interface QoeAdvice {

    Action getProposedQoeAction();

    /**
     * Because WrongActionException is checked, every caller must catch or declare it.
     */
    List<QoeScanResult> getProposedQoeScanResults() throws WrongActionException;
}
