/*
 * Holds an available amount, its currency and a last-updated value, and lets Android pass it
 * between components by flattening it into a Parcel.
 */
package com.torsarix.experience.common.rest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Currency

data class Balance(val available: Float = 0f, val currency: Currency, @SerializedName("last_updated")var lastUpdated: Long = 0) :
    Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them (float, currency code, long);
     * changing one order without the other misreads every field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        Currency.getInstance(parcel.readString()),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(available)
        // Only the currency code is written, and the constructor rebuilds the Currency from it
        // with Currency.getInstance.
        parcel.writeString(currency.currencyCode)
        parcel.writeLong(lastUpdated)
    }

    override fun describeContents(): Int{
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Balance> {
        override fun createFromParcel(parcel: Parcel): Balance {
            return Balance(parcel)
        }

        override fun newArray(size: Int): Array<Balance?> {
            return arrayOfNulls(size)
        }
    }
}
