/*
 * Serializable so that a symbol summary can travel in a Bundle; it holds the English and Chinese
 * symbol names and the group.
 */
package com.pelvonix.huiyou.quotation.model;

import java.io.Serializable;

/**
 * 自选品种简要信息，随 Bundle 传递
 */
public class BriefModel implements Serializable {
    private String symbolEn;
    private String symbolCn;
    private String group;
    /**
     * Not set by the constructor; it stays 0 until setPosition is called, and this class has no
     * getter for it.
     */
    private int position;

    public BriefModel(String symbolEn, String symbolCn, String group) {
        this.symbolEn = symbolEn;
        this.symbolCn = symbolCn;
        this.group = group;
    }

    public String getSymbolEn() {
        return symbolEn;
    }

    public String getSymbolCn() {
        return symbolCn;
    }

    public String getGroup() {
        return group;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
