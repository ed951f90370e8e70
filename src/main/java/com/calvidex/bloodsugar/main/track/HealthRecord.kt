package com.calvidex.bloodsugar.main.track

import android.os.Parcel
import android.os.Parcelable

/**
 * A glucose, weight or heart-rate record as the screens use it. value is in mmol/L, kg or beats
 * per minute; status is the glucose measuring moment 1..8; notes holds the "|"-joined note tags and
 * longNote the free text; hrv, pressure and energy are heart-rate readings; recordId is the row in
 * the kind's database, 0 for a new record.
 */
data class HealthRecord(
    val kind: RecordKind,
    val value: Float,
    val time: Long,
    val height: Float = 0f,
    val status: Int = 0,
    val hrv: Int = 0,
    val pressure: Float = 0f,
    val energy: Float = 0f,
    val notes: String = "",
    val longNote: String = "",
    val recordId: Int = 0,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(kind.name)
        dest.writeFloat(value)
        dest.writeLong(time)
        dest.writeFloat(height)
        dest.writeInt(status)
        dest.writeInt(hrv)
        dest.writeFloat(pressure)
        dest.writeFloat(energy)
        dest.writeString(notes)
        dest.writeString(longNote)
        dest.writeInt(recordId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HealthRecord> {
            override fun createFromParcel(source: Parcel) = HealthRecord(
                RecordKind.valueOf(source.readString()!!), source.readFloat(), source.readLong(),
                source.readFloat(), source.readInt(), source.readInt(), source.readFloat(), source.readFloat(),
                source.readString().orEmpty(), source.readString().orEmpty(), source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<HealthRecord>(size)
        }
    }
}
