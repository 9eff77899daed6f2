/*
 * Enumerates role names and makes them Parcelable, encoding each constant as its ordinal, so they
 * can be passed through Android parcels.
 */
package com.torsarix.experience.common.rest.model.enums

import android.os.Parcel
import android.os.Parcelable

enum class RoleName : Parcelable {
    AP_PROVIDER,
    MWE,
    WIFI_USER;

    /**
     * Only the ordinal is written, so the writer and the reader must share the same constant
     * order; MWE is written as 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Android Parcelable contract looks up a static field with that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<RoleName> {
        override fun createFromParcel(parcel: Parcel): RoleName {
            // The ordinal is read back as an index into values(), so 1 yields MWE, and any int
            // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<RoleName?> {
            return arrayOfNulls(size)
        }
    }
}
