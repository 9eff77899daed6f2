package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The SIM's operator, sent with a SIM-based identification.
 */
public class OperatorInfo {

    @SerializedName("operatorName")
    @Expose
    private String operatorName;
    @SerializedName("mcc")
    @Expose
    private String mcc;
    @SerializedName("mnc")
    @Expose
    private String mnc;

    public OperatorInfo(String operatorName, String mcc, String mnc) {
        this.operatorName = operatorName;
        this.mcc = mcc;
        this.mnc = mnc;
    }

    @Override
    public String toString() {
        return "OperatorInfo{operatorName='" + operatorName + "', mcc='" + mcc + "', mnc='" + mnc + "'}";
    }
}
