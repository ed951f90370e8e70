package com.calvidex.bloodsugar.main.knowledge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One knowledge article: its title, its content (one row per line, see the detail screens), its
 * picture, and whether only members may read it.
 */
data class KnowledgeCardData(
    @JvmField @StringRes val titleRes: Int,
    @JvmField @StringRes val contentRes: Int,
    @JvmField @DrawableRes val imageRes: Int,
    @JvmField val isLocked: Boolean = false,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleRes)
        dest.writeInt(contentRes)
        dest.writeInt(imageRes)
        dest.writeInt(if (isLocked) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KnowledgeCardData> {
            override fun createFromParcel(source: Parcel) =
                KnowledgeCardData(source.readInt(), source.readInt(), source.readInt(), source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<KnowledgeCardData>(size)
        }
    }
}
