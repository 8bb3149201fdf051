/*
 * Holder for the full list of selectable symbols, nested as data, then symbols; each item has
 * English and Chinese names, a group string and a focus flag.
 */
package com.pelvonix.huiyou.quotation.model;

import java.util.List;

/**
 * 全部可选品种（symbol/list）
 */
public class TradeCategory {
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
            private String group;
            /**
             * focus has a setter, so an item's watched state can be changed locally without a new
             * request.
             */
            private boolean focus;
            /**
             * Write-only here, as it is in BriefModel and GetQuotesModel.
             */
            private int position;

            public String getSymbolEn() {
                return symbolEn;
            }

            public String getSymbolCn() {
                return symbolCn;
            }

            public String getGroup() {
                return group;
            }

            public boolean isFocus() {
                return focus;
            }

            public void setFocus(boolean focus) {
                this.focus = focus;
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }
    }
}
