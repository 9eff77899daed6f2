/*
 * Cell model with no captured data: it only runs the base constructor, and every getter returns
 * -1.
 */
package com.torsarix.analytics.qoe.models.cellular;

import android.content.Context;

import com.torsarix.apkb.analytics_api.models.CellNetwork;

public class NoneModel extends CellModel implements CellNetwork {

    /**
     * The default constructor.
     *
     * @param mContext context
     */
    public NoneModel(Context mContext) {
        super(mContext);
    }

    @Override
    public int getCellId() {
        return -1;
    }

    @Override
    public int getMcc() {
        return -1;
    }

    @Override
    public int getMnc() {
        return -1;
    }

    @Override
    public int getLac() {
        return -1;
    }

    @Override
    public int getSignalStrength() {
        return -1;
    }

    @Override
    public int getRanQuality() {
        return -1;
    }

    /**
     * Unlike the other cellular models, which score 0 when mobile data is off, this one returns -1
     * for the score as well.
     */
    @Override
    public int getScore() {
        return -1;
    }
}
