package com.torsarix.qoe.enhanced;

import com.torsarix.apkb.analytics_api.models.QoeScanResult;
import com.torsarix.apkb.qoe_api.exception.WrongActionException;
import com.torsarix.apkb.qoe_api.model.Action;
import com.torsarix.apkb.qoe_api.model.QoeAdvice;

import java.util.ArrayList;
import java.util.List;

/**
 * QoE's advice: the action, and for CONNECT_TO_WIFI the proposed networks, best first.
 */
public class QoeAdvise implements QoeAdvice {

    private final Action proposedQoeAction;
    private List<QoeFeedbackScanResult> proposedQoeFeedbackScanResults = new ArrayList<>();

    public QoeAdvise(Action proposedQoeAction) {
        this.proposedQoeAction = proposedQoeAction;
    }

    public void setProposedQoeFeedbackScanResults(List<QoeFeedbackScanResult> proposedQoeFeedbackScanResults) {
        this.proposedQoeFeedbackScanResults = proposedQoeFeedbackScanResults;
    }

    @Override
    public Action getProposedQoeAction() {
        return proposedQoeAction;
    }

    /**
     * Only an advice to connect to Wi-Fi proposes networks; any other action throws.
     */
    @Override
    public List<QoeScanResult> getProposedQoeScanResults() throws WrongActionException {
        if (proposedQoeAction != Action.CONNECT_TO_WIFI) {
            throw new WrongActionException();
        }
        List<QoeScanResult> qoeScanResults = new ArrayList<>();
        for (QoeFeedbackScanResult result : proposedQoeFeedbackScanResults) {
            qoeScanResults.add(result.getQoeScanResult());
        }
        return qoeScanResults;
    }
}
