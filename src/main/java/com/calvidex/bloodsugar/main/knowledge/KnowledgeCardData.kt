package com.calvidex.bloodsugar.main.knowledge

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * One knowledge article: its title, its content (one row per line, see the detail screens), its
 * picture, and whether only members may read it.
 */
@Parcelize
data class KnowledgeCardData(
    @JvmField @StringRes val titleRes: Int,
    @JvmField @StringRes val contentRes: Int,
    @JvmField @DrawableRes val imageRes: Int,
    @JvmField val isLocked: Boolean = false,
) : Parcelable
