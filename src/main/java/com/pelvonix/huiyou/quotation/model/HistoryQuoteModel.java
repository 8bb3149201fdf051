/*
 * Holder for past quotes, nested as data, then quotes; each point carries a time, the open, high,
 * low and close prices and a volume, all read-only.
 */
package com.pelvonix.huiyou.quotation.model;

import java.util.List;

/**
 * 历史行情：分时点或 K 线
 */
public class HistoryQuoteModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<QuotesBean> quotes;

        public List<QuotesBean> getQuotes() {
            return quotes;
        }

        public static class QuotesBean {
            private long time;
            private double openPrice;
            private double high;
            private double low;
            private double close;
            /**
             * Held as an int, so a volume above 2,147,483,647 cannot be represented.
             */
            private int vol;

            public long getTime() {
                return time;
            }

            public double getOpenPrice() {
                return openPrice;
            }

            public double getHigh() {
                return high;
            }

            public double getLow() {
                return low;
            }

            public double getClose() {
                return close;
            }

            public int getVol() {
                return vol;
            }
        }
    }
}
