/*
 * An immutable issue record, with helpers that parse and print dates as yyyy-MM-dd in the US
 * locale.
 */
package com.evsanor.pressreader.android.mylibrary

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A newspaper's issue: cid, title, issue date and page count. */
data class NewspaperInfo(@JvmField val cid: String, @JvmField val title: String, @JvmField val issueDate: Date?, @JvmField val pages: Int) {
    companion object {
        /**
         * A new SimpleDateFormat on each call, because one instance is not safe to share across
         * threads.
         */
        private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        /**
         * Throws ParseException when the text does not begin with such a date. formatDate returns
         * an empty string for null.
         */
        @JvmStatic fun parseDate(s: String): Date? = format().parse(s)
        @JvmStatic fun formatDate(d: Date?): String = if (d == null) "" else format().format(d)
    }
}
