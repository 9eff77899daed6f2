/*
 * Pairs the class started for QoE with the TypeQoe level it runs at. Both values are set once in
 * the constructor and only read afterwards.
 */
package com.torsarix.sdk.model;

public class QoeSettings {

    private Class qoeClassStarted;
    private TypeQoe typeQoe;

    public QoeSettings(Class qoeClassStarted, TypeQoe typeQoe) {
        this.qoeClassStarted = qoeClassStarted;
        this.typeQoe = typeQoe;
    }

    public Class getQoeClassStarted() {
        return qoeClassStarted;
    }

    public TypeQoe getTypeQoe() {
        return typeQoe;
    }
}
