/*
 * Three QoE levels, each carrying a string value equal to its own constant name, read through
 * getValue().
 */
package com.torsarix.sdk.model;

public enum TypeQoe {
    NONE("NONE"),
    BASIC("BASIC"),
    ADVANCED("ADVANCED");

    private final String value;

    TypeQoe(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
