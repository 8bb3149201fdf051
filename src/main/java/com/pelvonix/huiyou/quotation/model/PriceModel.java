/*
 * Holder for one symbol's previous close, nested three levels as data, then price, then
 * yesterdayClosePrice; read-only.
 */
package com.pelvonix.huiyou.quotation.model;

/**
 * 品种昨收价
 */
public class PriceModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PriceBean price;

        public PriceBean getPrice() {
            return price;
        }

        public static class PriceBean {
            private double yesterdayClosePrice;

            public double getYesterdayClosePrice() {
                return yesterdayClosePrice;
            }
        }
    }
}
