package com.quavavex.bbpaylibrary.utils;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.quavavex.bbpaylibrary.other_model.CandleStickData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Indicator values for small series, called bar by bar as MarketActivity does; expected values worked out by hand. */
public class KUtilsTest {

    /** Candles {open, high, low, close, volume}. */
    static List<CandleStickData> series(double[][] rows) {
        List<CandleStickData> list = new ArrayList<>();
        for (double[] r : rows) {
            CandleStickData c = new CandleStickData();
            c.setOpen(r[0]);
            c.setHigh(r[1]);
            c.setLow(r[2]);
            c.setClose(r[3]);
            c.setVolume(r[4]);
            list.add(c);
        }
        return list;
    }

    /** Closes only; each candle opens at the previous close (the first at its own close), high = low = close. */
    static List<CandleStickData> closes(double... closes) {
        double[][] rows = new double[closes.length][];
        for (int i = 0; i < closes.length; i++) {
            double open = i == 0 ? closes[0] : closes[i - 1];
            rows[i] = new double[]{open, closes[i], closes[i], closes[i], 1};
        }
        return series(rows);
    }

    static void check(List<Entry> entries, float x0, double... ys) {
        assertEquals(ys.length, entries.size());
        for (int i = 0; i < ys.length; i++) {
            assertEquals(x0 + i, entries.get(i).getX(), 0);
            assertEquals("at " + i, ys[i], entries.get(i).getY(), 1e-3);
        }
    }

    @Test
    public void macd() {
        // 26 closes of 10, then 23: EMA12 = 10 + 13*2/13 = 12, EMA26 = 10 + 13*2/27 = 10.96296,
        // DIF = 1.03704, DEA = 0.8*0 + 0.2*DIF = 0.20741, MACD = 2*(DIF - DEA) = 1.65926
        double[] c = new double[27];
        java.util.Arrays.fill(c, 10);
        c[26] = 23;
        List<CandleStickData> list = closes(c);
        ArrayList<Float> e12 = new ArrayList<>(), e26 = new ArrayList<>();
        ArrayList<Entry> dif = new ArrayList<>(), dea = new ArrayList<>();
        ArrayList<BarEntry> bars = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) KUtils.macd(i, list, e12, e26, dif, dea, bars);
        check(dif, 25, 0, 1.037037);
        check(dea, 25, 0, 0.207407);
        check(new ArrayList<Entry>(bars), 25, 0, 1.659259);
    }

    @Test
    public void kdj() {
        // 9 bars with highest high 20, lowest low 10: close 18 → RSV 80, K = 50*2/3 + 80/3 = 60,
        // D = 50*2/3 + 60/3 = 53.333, J = 3K - 2D = 73.333; next close 10 → RSV 0, K = 40, D = 48.889, J = 22.222
        double[][] rows = new double[10][];
        for (int i = 0; i < 10; i++) rows[i] = new double[]{15, i == 3 ? 20 : 16, i == 5 ? 10 : 14, 15, 1};
        rows[8][3] = 18;
        rows[9] = new double[]{15, 15, 10, 10, 1};
        List<CandleStickData> list = series(rows);
        ArrayList<Entry> k = new ArrayList<>(), d = new ArrayList<>(), j = new ArrayList<>();
        ArrayList<Double> highs = new ArrayList<>(), lows = new ArrayList<>();
        float startK = 50, startD = 50;
        for (int i = 0; i < list.size(); i++) {
            highs.add(list.get(i).getHigh());
            lows.add(list.get(i).getLow());
            ArrayList<Float> kd = KUtils.kdj(i, list, k, d, j, highs, lows, startK, startD);
            if (kd != null) {
                startK = kd.get(0);
                startD = kd.get(1);
            }
        }
        check(k, 8, 60, 40);
        check(d, 8, 53.3333, 48.8889);
        check(j, 8, 73.3333, 22.2222);
    }

    @Test
    public void boll() {
        // 10 closes of 9 and 10 of 11: MID 10, standard deviation 1, bands 12 and 8
        double[] c = new double[20];
        for (int i = 0; i < 20; i++) c[i] = i % 2 == 0 ? 9 : 11;
        List<CandleStickData> list = closes(c);
        ArrayList<Entry> up = new ArrayList<>(), mid = new ArrayList<>(), down = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) KUtils.boll(i, list, up, mid, down);
        check(up, 19, 12);
        check(mid, 19, 10);
        check(down, 19, 8);
    }

    @Test
    public void rsiAndRoc() {
        // changes from 10: +1 +1 -1 +2 -1 +2 (bar 0 opens at 10), then -1
        List<CandleStickData> list = series(new double[][]{{10, 11, 11, 11, 1}});
        list.addAll(closes(11, 12, 11, 13, 12, 14, 13).subList(1, 7));
        ArrayList<Entry> rsi6 = new ArrayList<>(), roc6 = new ArrayList<>(), roc12 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            KUtils.rsi(i, 6, list, rsi6);
            KUtils.roc(i, list, roc6, roc12);
        }
        // RSI6: ups 6 / all 8 → 75; then ups 5 / all 8 → 62.5
        check(rsi6, 5, 75, 62.5);
        // ROC6: (14 - 10) / 10 → 40 %; (13 - 11) / 11 → 18.18 %
        check(roc6, 5, 40, 18.1818);
        assertEquals(0, roc12.size());
    }

    @Test
    public void vr() {
        // 26 bars: 10 rising with volume 3, 10 falling with volume 2, 6 flat with volume 1
        // VR = (30 + 6/2) / (20 + 6/2) * 100 = 143.478
        double[][] rows = new double[26][];
        for (int i = 0; i < 26; i++) {
            double open = 10, close = i < 20 ? (i % 2 == 0 ? 11 : 10) : 10;
            rows[i] = new double[]{open, 11, 10, close, i < 20 ? (i % 2 == 0 ? 3 : 2) : 1};
        }
        rows[0][0] = 10; // first bar compares with its own open: rising
        List<CandleStickData> list = series(rows);
        ArrayList<Entry> vr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) KUtils.vr(i, list, vr);
        check(vr, 25, 143.4783);
    }

    @Test
    public void wrAndCci() {
        // closes 1..10 with high = low = close, except bar 3 whose high is 8;
        // CCI10 at bar 9 (plain series): TP 1..10, mean 5.5, mean deviation 2.5 → (10 - 5.5) / (0.015 * 2.5) = 120
        List<CandleStickData> list = closes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        list.get(3).setHigh(8);
        ArrayList<Entry> wr = new ArrayList<>(), cci = new ArrayList<>();
        ArrayList<Double> highs = new ArrayList<>(), lows = new ArrayList<>(), highs2 = new ArrayList<>(), lows2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            highs.add(list.get(i).getHigh());
            lows.add(list.get(i).getLow());
            KUtils.wr(i, 6, list, wr, highs, lows);
        }
        // WR6: bar 5 window 0..5 high 8 low 1 close 6 → 28.571; bar 6 window 1..6 high 8 low 2 close 7 → 16.667;
        // bar 7 window 2..7 high 8 low 3 close 8 → 0; bars 8, 9: the close is the high → 0
        check(wr, 5, 28.5714, 16.6667, 0, 0, 0);
        List<CandleStickData> plain = closes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        for (int i = 0; i < plain.size(); i++) {
            highs2.add(plain.get(i).getHigh());
            lows2.add(plain.get(i).getLow());
            KUtils.cci(i, plain, cci, highs2, lows2);
        }
        check(cci, 9, 120);
    }
}
