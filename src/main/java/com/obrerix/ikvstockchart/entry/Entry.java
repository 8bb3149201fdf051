/*
 * Holds one bar's fixed prices and label, plus the derived MA and MACD values. EntrySet writes
 * those derived values through package-private setters, and the renders only read them.
 */
package com.obrerix.ikvstockchart.entry;

/**
 * One bar: open, high, low, close, volume and its X label, with the MA and MACD values
 * that {@link EntrySet#computeStockIndex()} fills in.
 */
public class Entry {
    private final float open;
    private final float high;
    private final float low;
    private final float close;
    private final int volume;
    private final String xLabel;
    /**
     * The MAs start as NaN so the renders skip them and format shows "--" until they are computed.
     * DIFF, DEA and MACD default to 0, so before any computation the MACD pane stays flat at zero.
     */
    private float ma5 = Float.NaN, ma10 = Float.NaN, ma20 = Float.NaN;
    private float diff, dea, macd;

    public Entry(float open, float high, float low, float close, int volume, String xLabel) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.xLabel = xLabel;
    }

    /**
     * Package-private, so only classes in the entry package can change the derived values.
     */
    void setMA(float ma5, float ma10, float ma20) {
        this.ma5 = ma5;
        this.ma10 = ma10;
        this.ma20 = ma20;
    }

    void setMACD(float diff, float dea, float macd) {
        this.diff = diff;
        this.dea = dea;
        this.macd = macd;
    }

    public float getOpen() { return open; }
    public float getHigh() { return high; }
    public float getLow() { return low; }
    public float getClose() { return close; }
    public String getXLabel() { return xLabel; }
    public float getMa5() { return ma5; }
    public float getMa10() { return ma10; }
    public float getMa20() { return ma20; }
    public float getDiff() { return diff; }
    public float getDea() { return dea; }
    public float getMacd() { return macd; }
}
