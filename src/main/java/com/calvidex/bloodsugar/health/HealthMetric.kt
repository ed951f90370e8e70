/*
 * Maps stored metric strings to constants by the exact constant name.
 */
package com.calvidex.bloodsugar.health

/** What a HealthRecord2 measures; its metric string is the constant's name. */
@Suppress("EnumEntryName")
enum class HealthMetric {
    bloodSugar, bloodPressure, heartRate, weight;

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any name that is not a
         * constant.
         */
        fun fromName(name: String): HealthMetric = valueOf(name)
    }
}
