package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A VNP's CA certificate for EAP, PEM or Base64 DER.
 */
public class EapCaCertificate {

    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
