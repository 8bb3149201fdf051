/*
 * Keeps the bars in insertion order, with index 0 taken as the oldest. computeStockIndex fills
 * every bar's MAs and MACD in one forward pass and must be called again after entries are added.
 * getEntryList hands out the live list, not a copy.
 */
package com.obrerix.ikvstockchart.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars a render draws.
 */
public class EntrySet {
    private final List<Entry> entryList = new ArrayList<>();

    public void addEntry(Entry entry) {
        entryList.add(entry);
    }

    public void addEntries(List<Entry> entries) {
        entryList.addAll(entries);
    }

    public List<Entry> getEntryList() {
        return entryList;
    }

    /**
     * MA5/MA10/MA20 of the closes (NaN until enough bars) and MACD(12,26,9):
     * DIFF = EMA12 - EMA26, DEA = EMA9 of DIFF, MACD = 2 * (DIFF - DEA).
     */
    public void computeStockIndex() {
        // These running sums and EMAs carry over from one bar to the next and are kept in double
        // precision.
        double s5 = 0, s10 = 0, s20 = 0, ema12 = 0, ema26 = 0, dea = 0;
        for (int i = 0; i < entryList.size(); i++) {
            double c = entryList.get(i).getClose();
            // The window slides: add the new close and subtract the one leaving. For example, at i
            // = 5 the sum drops close[0] and holds closes 1 to 5.
            s5 += c - (i >= 5 ? entryList.get(i - 5).getClose() : 0);
            s10 += c - (i >= 10 ? entryList.get(i - 10).getClose() : 0);
            s20 += c - (i >= 20 ? entryList.get(i - 20).getClose() : 0);
            entryList.get(i).setMA(i >= 4 ? (float) (s5 / 5) : Float.NaN,
                    i >= 9 ? (float) (s10 / 10) : Float.NaN,
                    i >= 19 ? (float) (s20 / 20) : Float.NaN);
            // The first bar seeds both EMAs with its close. After that the weight is 2/13, so a
            // previous 10 and a close of 13 give (110 + 26) / 13 ≈ 10.46.
            ema12 = i == 0 ? c : ema12 * 11 / 13 + c * 2 / 13;
            ema26 = i == 0 ? c : ema26 * 25 / 27 + c * 2 / 27;
            double diff = ema12 - ema26;
            // DEA starts at 0 without seeding. On the first bar DIFF is also 0, because both EMAs
            // equal the close.
            dea = dea * 8 / 10 + diff * 2 / 10;
            entryList.get(i).setMACD((float) diff, (float) dea, (float) (2 * (diff - dea)));
        }
    }
}
