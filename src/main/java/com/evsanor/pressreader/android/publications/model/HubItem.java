/*
 * Base type for entries of the publications hub. The nested Newspaper tile holds four display
 * switches that are fixed at construction.
 */
package com.evsanor.pressreader.android.publications.model;

/** An item of the publications hub. */
public abstract class HubItem {
    /** A newspaper tile, with what its thumbnail shows. */
    public static class Newspaper extends HubItem {
        /**
         * Each flag has only a getter, so a tile's display choices cannot change after it is
         * created.
         */
        private final boolean showTitle;
        private final boolean showDate;
        private final boolean showDownload;
        private final boolean monthYearDateFormat;

        /**
         * Four positional booleans in the order title, date, download, month-year format. Swapping
         * two of them still compiles.
         */
        public Newspaper(boolean showTitle, boolean showDate, boolean showDownload, boolean monthYearDateFormat) {
            this.showTitle = showTitle;
            this.showDate = showDate;
            this.showDownload = showDownload;
            this.monthYearDateFormat = monthYearDateFormat;
        }

        public boolean getShowTitle() {
            return showTitle;
        }

        public boolean getShowDate() {
            return showDate;
        }

        public boolean getShowDownload() {
            return showDownload;
        }

        public boolean getMonthYearDateFormat() {
            return monthYearDateFormat;
        }
    }
}
