/*
 * Holder for a symbol quote list, nested as data, then symbols; it feeds the home grid and the
 * details screen, which receives bid and digits. bid, ask and market have setters, so a later
 * quote can be written into an existing item instead of replacing the list.
 */
package com.pelvonix.huiyou.quotation.model;

import java.util.List;

/**
 * 品种报价列表（自选 focus / 全部 price）
 */
public class GetQuotesModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SymbolsBean> symbols;

        public List<SymbolsBean> getSymbols() {
            return symbols;
        }

        public static class SymbolsBean {
            private String symbolEn;
            private String symbolCn;
            private double bid;
            private double ask;
            private double market;
            /**
             * The number of decimals for this symbol's prices; AppUtils.getDigitsData takes such a
             * count, so a bid of 1.234567 with 4 gives "1.2346".
             */
            private int digits;
            /**
             * Kept as a string, not a boolean; this class does not interpret its values.
             */
            private String isOpen;
            private double gains;
            private double yesterdayClosePrice;
            /**
             * An int here, while BriefModel and TradeCategory hold group as a String.
             */
            private int group;
            // Local state, not from the server: last change of bid, its sign, list position
            private double difference;
            private int state;
            private int position;

            public String getSymbolEn() {
                return symbolEn;
            }

            public String getSymbolCn() {
                return symbolCn;
            }

            public double getBid() {
                return bid;
            }

            public void setBid(double bid) {
                this.bid = bid;
            }

            public double getAsk() {
                return ask;
            }

            public void setAsk(double ask) {
                this.ask = ask;
            }

            public double getMarket() {
                return market;
            }

            public void setMarket(double market) {
                this.market = market;
            }

            public int getDigits() {
                return digits;
            }

            public String getIsOpen() {
                return isOpen;
            }

            public double getGains() {
                return gains;
            }

            public double getYesterdayClosePrice() {
                return yesterdayClosePrice;
            }

            public int getGroup() {
                return group;
            }

            public double getDifference() {
                return difference;
            }

            public void setDifference(double difference) {
                this.difference = difference;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            /**
             * Write-only: there is a setter but no getter in this class.
             */
            public void setPosition(int position) {
                this.position = position;
            }
        }
    }
}
