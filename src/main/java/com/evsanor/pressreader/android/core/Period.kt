/*
 * Lists publication periods and maps each to a localized label. fromIndex looks up by declaration
 * position, which matches the code given to each constant as declared, so 3 gives Monthly and any
 * value outside 0..11, such as 12 or -1, gives null.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import com.pressreader.lethbridgeherald.R

enum class Period(code: Int) {
    Daily(0),
    Weekly(1),
    BiWeekly(2),
    Monthly(3),
    BiMonthly(4),
    Quarterly(5),
    HalfYearly(6),
    Yearly(7),
    BiYearly(8),
    Irregular(9),
    OneOff(10),
    Months(11);

    companion object {
        fun fromIndex(index: Int): Period? {
            return Period.values().getOrNull(index)
        }
    }

    fun toString(context: Context): String {
        // The when has no else branch and covers every constant, so adding a constant fails to
        // compile until it gets a label here.
        return when(this) {
            Daily -> context.getString(R.string.period_daily)
            Weekly -> context.getString(R.string.period_weekly)
            BiWeekly -> context.getString(R.string.period_biweekly)
            Monthly -> context.getString(R.string.period_monthly)
            BiMonthly -> context.getString(R.string.period_bimonthly)
            Quarterly -> context.getString(R.string.period_quarterly)
            HalfYearly -> context.getString(R.string.period_half_quarterly)
            Yearly -> context.getString(R.string.period_yearly)
            BiYearly -> context.getString(R.string.period_biyearly)
            Irregular -> context.getString(R.string.period_irregular)
            OneOff, Months -> context.getString(R.string.period_once)
        }
    }
}
