/*
 * Gson-mapped identity record with an id, a list of OperatorInfo entries and the fields secret,
 * username and validationCode. Three constructors fill id, then operatorsInfo, then
 * validationCode. secret and username are set only through setters or parsing, and toString prints
 * just id and operatorsInfo.
 */
package com.torsarix.provisioningsdk.model.swagger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimBasedIdentification {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("operatorsInfo")
    @Expose
    private List<OperatorInfo> operatorsInfo = null;
    @SerializedName("secret")
    @Expose
    private String secret;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("validationCode")
    @Expose
    private String validationCode;

    /**
     * Leaves operatorsInfo, secret, username and validationCode all null.
     */
    public SimBasedIdentification(String id) {
        this.id = id;
    }

    public SimBasedIdentification(String id, List<OperatorInfo> operatorsInfo) {
        this.id = id;
        this.operatorsInfo = operatorsInfo;
    }

    /**
     * Even this widest constructor leaves secret and username null.
     */
    public SimBasedIdentification(String id, List<OperatorInfo> operatorsInfo, String validationCode) {
        this.id = id;
        this.operatorsInfo = operatorsInfo;
        this.validationCode = validationCode;
    }

    public String getId() {
        return id;
    }

    public List<OperatorInfo> getOperatorsInfo() {
        return operatorsInfo;
    }

    public String getSecret() {
        return secret;
    }

    public String getUsername() {
        return username;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperatorsInfo(List<OperatorInfo> operatorsInfo) {
        this.operatorsInfo = operatorsInfo;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }

    /**
     * Leaves out secret, username and validationCode, so those values never appear in the returned
     * text. operatorsInfo is printed through the list's own toString.
     */
    @Override
    public String toString() {
        return "SimBasedIdentification{" +
            "id='" + id + '\'' +
            ", operatorsInfo=" + operatorsInfo +
            '}';
    }
}
