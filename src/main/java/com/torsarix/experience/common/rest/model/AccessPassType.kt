/*
 * Holds a pass type's duration, optional quota, currency and price, and copies it across a Parcel.
 * Optional fields are written with fixed defaults, so reading never yields null.
 */
package com.torsarix.experience.common.rest.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal
import java.util.Currency

data class AccessPassType(
    val id: Int,
    val duration: Long,
    val quota: Long?,
    val currency: Currency?,
    val price: BigDecimal?
) : Parcelable {
    /**
     * A type written with a null quota, currency or price reads back as 0, the default currency
     * and 0.0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        Currency.getInstance(parcel.readString()),
        BigDecimal(parcel.readString())
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(duration)
        // Missing values are replaced by defaults so the parcel constructor can read them back
        parcel.writeLong(quota ?: 0)
        // Currency.getInstance on read accepts only a valid ISO 4217 code.
        parcel.writeString(currency?.currencyCode ?: "KES")
        // "0.0" reads back as a BigDecimal of zero with scale 1.
        parcel.writeString(price?.toPlainString() ?: "0.0")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccessPassType> {
        override fun createFromParcel(parcel: Parcel): AccessPassType {
            return AccessPassType(parcel)
        }

        override fun newArray(size: Int): Array<AccessPassType?> {
            return arrayOfNulls(size)
        }
    }
}
