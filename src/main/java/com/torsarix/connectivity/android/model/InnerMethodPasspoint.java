/*
 * Maps each inner authentication method of a Passpoint credential to a numeric id and a text
 * value. fromServerInnerMethod resolves server text back to a constant by matching that value
 * without regard to case.
 */
package com.torsarix.connectivity.android.model;

public enum InnerMethodPasspoint {
    NONE(0, ""),
    PAP(1, "PAP"),
    MSCHAP(2, "MSCHAP"),
    MSCHAPV2(3, "MSCHAPv2"),
    GTC(4, "GTC");

    private final int innerMethodId;
    private final String innerMethodValue;

    InnerMethodPasspoint(int id, String description) {
        innerMethodId = id;
        innerMethodValue = description;
    }

    /**
     * Checks the constants in declaration order and returns the first whose value matches; for
     * example "mschapv2" resolves to MSCHAPV2. Text that matches no value, including null
     * (equalsIgnoreCase returns false for it), ends the loop and throws IllegalArgumentException,
     * so callers must catch it.
     */
    public static InnerMethodPasspoint fromServerInnerMethod(String text) {
        for (InnerMethodPasspoint method : InnerMethodPasspoint.values()) {
            if (method.innerMethodValue.equalsIgnoreCase(text)) {
                return method;
            }
        }
        throw new IllegalArgumentException("No inner method with value " + text + " found");
    }
    public final int getInnerMethodId() {
        return innerMethodId;
    }

    public final String getInnerMethodValue() {
        return innerMethodValue;
    }

}
