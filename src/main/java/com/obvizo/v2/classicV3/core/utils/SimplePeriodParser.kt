package com.obvizo.v2.classicV3.core.utils

/**
 * Reads a simple ISO-8601 period of one unit ("P1M", "P7D", "P1W", "P1Y"); anything else gives a
 * duration of 0 and the unit UNKNOWN.
 */
class SimplePeriodParser(period: String?) {

    enum class PeriodUnit { DAY, WEEK, MONTH, YEAR, UNKNOWN }

    var duration = 0
    var unit = PeriodUnit.UNKNOWN

    init {
        val match = Regex("P(\\d+)([DWMY])").matchEntire(period ?: "")
        if (match != null) {
            duration = match.groupValues[1].toInt()
            unit = when (match.groupValues[2]) {
                "D" -> PeriodUnit.DAY
                "W" -> PeriodUnit.WEEK
                "M" -> PeriodUnit.MONTH
                else -> PeriodUnit.YEAR
            }
        }
    }
}
