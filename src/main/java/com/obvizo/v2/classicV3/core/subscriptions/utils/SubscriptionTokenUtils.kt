/*
 * Fills placeholder tokens in a subscription text with the product's title, description, price,
 * billing period and trial period. The period values come from SimplePeriodParser, which yields a
 * duration and a unit. getDateUnitAsString turns these into singular or plural unit words taken
 * from Languages. getCurrencyForPreview separately picks a currency sign from the app language.
 */
package com.obvizo.v2.classicV3.core.subscriptions.utils

import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.core.utils.SimplePeriodParser
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

object SubscriptionTokenUtils {

    fun replaceTokenInSubscriptionString(subscriptionString: String, subscription: GBSkuDetails): String {
        var text = subscriptionString.replace("[TITLE_ABO]", subscription.getTitle(), false)
                .replace("[DESC_ABO]", subscription.getDescription())
                .replace("[PRICE_ABO]", subscription.getPrice())

        val periodParser = SimplePeriodParser(subscription.getSubscriptionPeriod())

        text = text.replace("[DURATION_ABO]", getSubscriptionDurationString(periodParser))

        // The number check must run before [DURATION_NUMBER_ABO] is replaced below. With duration
        // 3 and unit MONTH, a text holding both tokens gets "3" plus the plural month word. A text
        // holding only the unit token gets the singular word.
        if (text.contains("[DURATION_UNIT_ABO]")) {
            if (text.contains("[DURATION_NUMBER_ABO]"))
                text = text.replace("[DURATION_UNIT_ABO]", getDateUnitAsString(periodParser.duration, periodParser.unit))
            else
                text = text.replace("[DURATION_UNIT_ABO]", getDateUnitAsString(1, periodParser.unit))
        }
        text = text.replace("[DURATION_NUMBER_ABO]", if (periodParser.duration > 0) periodParser.duration.toString() else "")
                .replace("[TRIAL_ABO]", getTrialPeriodNumberAsString(subscription.getTrialPeriod()))

        return text
    }

    /**
     * Duration 0 gives "", duration 1 gives the unit word alone, and duration 3 gives "3" followed
     * by the plural word.
     */
    private fun getSubscriptionDurationString(period: SimplePeriodParser): String {
        if (period.duration == 0) return ""
        return if (period.duration == 1) {
            getDateUnitAsString(period.duration, period.unit)
        } else {
            "${period.duration} ${getDateUnitAsString(period.duration, period.unit)}"
        }
    }

    /**
     * Unlike the billing period, a trial of duration 1 keeps its number, giving "1" followed by
     * the singular word.
     */
    private fun getTrialPeriodNumberAsString(trialPeriod: String): String {
        if (trialPeriod.isEmpty()) return ""
        val periodParser = SimplePeriodParser(trialPeriod)
        if (periodParser.duration == 0) return ""

        return "${periodParser.duration} ${getDateUnitAsString(periodParser.duration, periodParser.unit)}"
    }

    /**
     * Returns "" for a value of 0 or for any unit other than day, week, month and year. A value of
     * 1 picks the singular string and any other value picks the plural.
     */
    private fun getDateUnitAsString(value: Int, unit: SimplePeriodParser.PeriodUnit): String {
        if (value == 0) return ""
        return when (unit) {
            SimplePeriodParser.PeriodUnit.DAY -> if (value == 1) Languages.getDateDay() else Languages.getDateDays()
            SimplePeriodParser.PeriodUnit.WEEK -> if (value == 1) Languages.getDateWeek() else Languages.getDateWeeks()
            SimplePeriodParser.PeriodUnit.MONTH -> if (value == 1) Languages.getDateMonth() else Languages.getDateMonths()
            SimplePeriodParser.PeriodUnit.YEAR -> if (value == 1) Languages.getDateYear() else Languages.getDateYears()
            else -> ""
        }
    }

    fun getCurrencyForPreview(): String {
        // The language code must match exactly, and any code not in this list falls back to "$".
        val euroLangs = arrayOf("ca", "de", "el", "es", "eu", "fi", "fr", "it", "lt", "nl", "pt", "si")
        return if (euroLangs.contains(Settings.getLang())) {
            "€"
        } else {
            "$"
        }
    }
}
