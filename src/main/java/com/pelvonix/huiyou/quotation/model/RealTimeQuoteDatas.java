/*
 * Holds only the nested QuoteBean type for pushed quotes, and the outer classes have no fields.
 * HotFragment parses each push string straight into QuoteBean and hands the result to its grid
 * adapter.
 */
package com.pelvonix.huiyou.quotation.model;

/**
 * 实时报价推送：每条 quote 为 {symbol, ask, bid, market, time}
 */
public class RealTimeQuoteDatas {

    public static class DataBean {

        /**
         * Every field has a setter, so a quote can also be built or edited in code, and time is a
         * long like the other timestamps in these holders.
         */
        public static class QuoteBean {
            private String symbol;
            private double ask;
            private double bid;
            private double market;
            private long time;

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public double getAsk() {
                return ask;
            }

            public void setAsk(double ask) {
                this.ask = ask;
            }

            public double getBid() {
                return bid;
            }

            public void setBid(double bid) {
                this.bid = bid;
            }

            public double getMarket() {
                return market;
            }

            public void setMarket(double market) {
                this.market = market;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }
}
