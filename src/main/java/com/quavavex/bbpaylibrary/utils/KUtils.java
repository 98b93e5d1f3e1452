/*
 * Computes technical-indicator chart points one candle at a time, for i = 0, 1, 2 … in order. All
 * running state lives in lists owned by the caller. macd keeps its EMA history in emaFast and
 * emaSlow and reads the last DEA back from deaEntries. kdj must be fed its previous K and D. kdj,
 * wr and cci read caller-kept running highs and lows. BOLL, RSI, VR and ROC are recomputed from
 * the candle list on every call and keep no state of their own.
 */
package com.quavavex.bbpaylibrary.utils;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.quavavex.bbpaylibrary.other_model.CandleStickData;

import java.util.ArrayList;
import java.util.List;

/**
 * K 线技术指标。每个方法对第 i 根 K 线调用一次（i 从 0 递增），指标可算时在 x = i 处追加一个点，
 * 所以每条曲线从它的第一根完整窗口开始连续：MACD 25，KDJ 8，BOLL 19，RSI/ROC/WR 周期-1，VR 25，CCI 9。
 */
public class KUtils {

    /**
     * Index 25 is the 26th candle, matching the EMA26 span.
     */
    private static final int MACD_START = 25;
    private static final int KDJ_PERIOD = 9;
    private static final int BOLL_PERIOD = 20;
    private static final int VR_PERIOD = 26;
    private static final int CCI_PERIOD = 10;

    /**
     * MACD(12, 26, 9)：emaFast / emaSlow 按根保存 EMA12 / EMA26；从第 26 根起追加
     * DIF = EMA12 - EMA26，DEA = DIF 的 9 日 EMA，柱 MACD = 2 × (DIF - DEA)（"up" ≥ 0，"down" < 0）。
     */
    public static void macd(int i, List<CandleStickData> list, ArrayList<Float> emaFast, ArrayList<Float> emaSlow,
                            ArrayList<Entry> difEntries, ArrayList<Entry> deaEntries, ArrayList<BarEntry> macdEntries) {
        float close = (float) list.get(i).getClose();
        // The first call seeds both EMAs with its close; after that the smoothing weight is 2/13,
        // so a previous EMA12 of 10 and a close of 23 give 110/13 + 46/13 = 12.
        float ema12 = emaFast.isEmpty() ? close : emaFast.get(emaFast.size() - 1) * 11 / 13 + close * 2 / 13;
        float ema26 = emaSlow.isEmpty() ? close : emaSlow.get(emaSlow.size() - 1) * 25 / 27 + close * 2 / 27;
        // The EMA history grows on every call, warm-up ones included, so a new pass that reuses
        // these lists without clearing them would start from the old last value.
        emaFast.add(ema12);
        emaSlow.add(ema26);
        if (i < MACD_START) {
            return;
        }
        float dif = ema12 - ema26;
        // DEA is seeded with the first DIF and then smoothed with weight 2/10 from the previous
        // DEA point, so deaEntries must be filled only by this method.
        float dea = deaEntries.isEmpty() ? dif : deaEntries.get(deaEntries.size() - 1).getY() * 8 / 10 + dif * 2 / 10;
        float macd = (dif - dea) * 2;
        difEntries.add(new Entry(i, dif));
        deaEntries.add(new Entry(i, dea));
        // The "up"/"down" data on the bar is what ChartManager.initBarDataSetStyle reads to color
        // it.
        macdEntries.add(new BarEntry(i, macd, macd >= 0 ? "up" : "down"));
    }

    /**
     * KDJ(9, 3, 3)：highs / lows 是到第 i 根为止的最高、最低价。RSV 取最近 9 根，
     * K = 2/3 前K + 1/3 RSV，D = 2/3 前D + 1/3 K，J = 3K - 2D。返回 [K, D]，不足 9 根返回 null。
     */
    public static ArrayList<Float> kdj(int i, List<CandleStickData> list, ArrayList<Entry> kEntries, ArrayList<Entry> dEntries,
                                       ArrayList<Entry> jEntries, ArrayList<Double> highs, ArrayList<Double> lows,
                                       float startK, float startD) {
        // Both the index and the history size must reach 9. A null return means no point was
        // added, and the caller keeps its previous K and D.
        if (i < KDJ_PERIOD - 1 || highs.size() < KDJ_PERIOD) {
            return null;
        }
        // The 9-value window is the tail of highs and lows, not positions i-8 to i, so those lists
        // must end at the current candle.
        double high = max(highs, highs.size() - KDJ_PERIOD, highs.size() - 1);
        double low = min(lows, lows.size() - KDJ_PERIOD, lows.size() - 1);
        double close = list.get(i).getClose();
        // A flat window gives RSV 50 instead of dividing by zero. With high 12, low 8 and close
        // 11, RSV is 75. With startK and startD of 50, K = 33.33 + 25 = 58.33, D = 33.33 + 19.44 =
        // 52.78 and J = 175 - 105.56 = 69.44.
        float rsv = high == low ? 50f : (float) ((close - low) / (high - low) * 100);
        float k = startK * 2 / 3 + rsv / 3;
        float d = startD * 2 / 3 + k / 3;
        float j = 3 * k - 2 * d;
        kEntries.add(new Entry(i, k));
        dEntries.add(new Entry(i, d));
        jEntries.add(new Entry(i, j));
        ArrayList<Float> kd = new ArrayList<>();
        kd.add(k);
        kd.add(d);
        // The caller passes kd.get(0) and kd.get(1) back as startK and startD for candle i + 1.
        return kd;
    }

    /** BOLL(20, 2)：MID = 20 日收盘均价，UP / DOWN = MID ± 2 倍标准差。 */
    public static void boll(int i, List<CandleStickData> list, ArrayList<Entry> upEntries, ArrayList<Entry> midEntries,
                            ArrayList<Entry> downEntries) {
        if (i < BOLL_PERIOD - 1) {
            return;
        }
        double sum = 0;
        for (int n = i - BOLL_PERIOD + 1; n <= i; n++) {
            sum += list.get(n).getClose();
        }
        double mid = sum / BOLL_PERIOD;
        double variance = 0;
        for (int n = i - BOLL_PERIOD + 1; n <= i; n++) {
            double diff = list.get(n).getClose() - mid;
            variance += diff * diff;
        }
        // Population deviation: the variance is divided by 20, not 19.
        double sd = Math.sqrt(variance / BOLL_PERIOD);
        upEntries.add(new Entry(i, (float) (mid + 2 * sd)));
        midEntries.add(new Entry(i, (float) mid));
        downEntries.add(new Entry(i, (float) (mid - 2 * sd)));
    }

    /** 第 n 根的涨跌：与前一根收盘比，第一根与自己的开盘比 */
    private static double change(List<CandleStickData> list, int n) {
        // The first candle has no previous close, so its change is measured from its own open.
        double prev = n == 0 ? list.get(0).getOpen() : list.get(n - 1).getClose();
        return list.get(n).getClose() - prev;
    }

    /** RSI(period)：最近 period 根的上涨幅度之和 / 涨跌幅度之和 × 100；无涨跌时为 50。 */
    public static void rsi(int i, int period, List<CandleStickData> list, ArrayList<Entry> entries) {
        if (i < period - 1) {
            return;
        }
        double up = 0;
        double down = 0;
        for (int n = i - period + 1; n <= i; n++) {
            double change = change(list, n);
            // A zero change goes to the else branch but subtracts nothing; changes of +2, -1 and
            // +1 give up 3, down 1 and an RSI of 75.
            if (change > 0) {
                up += change;
            } else {
                down -= change;
            }
        }
        float rsi = up + down == 0 ? 50f : (float) (up / (up + down) * 100);
        entries.add(new Entry(i, rsi));
    }

    /** VR(26)：(上涨日成交量 + 平盘日成交量/2) / (下跌日成交量 + 平盘日成交量/2) × 100；分母为 0 时为 0。 */
    public static void vr(int i, List<CandleStickData> list, ArrayList<Entry> entries) {
        if (i < VR_PERIOD - 1) {
            return;
        }
        double up = 0;
        double down = 0;
        double flat = 0;
        for (int n = i - VR_PERIOD + 1; n <= i; n++) {
            double change = change(list, n);
            double volume = list.get(n).getVolume();
            if (change > 0) {
                up += volume;
            } else if (change < 0) {
                down += volume;
            } else {
                flat += volume;
            }
        }
        // Flat-day volume is split half to each side: up 300, down 100 and flat 100 give 350 / 150
        // × 100 = 233.33.
        double denominator = down + flat / 2;
        float vr = denominator == 0 ? 0f : (float) ((up + flat / 2) / denominator * 100);
        entries.add(new Entry(i, vr));
    }

    /** ROC(6) 与 ROC(12)：(本根收盘 - 窗口首根开盘) / 窗口首根开盘 × 100，窗口为 6 / 12 根。 */
    public static void roc(int i, List<CandleStickData> list, ArrayList<Entry> roc6Entries, ArrayList<Entry> roc12Entries) {
        rocOf(i, 6, list, roc6Entries);
        rocOf(i, 12, list, roc12Entries);
    }

    private static void rocOf(int i, int period, List<CandleStickData> list, ArrayList<Entry> entries) {
        if (i < period - 1) {
            return;
        }
        // For period 6 at i = 5 the base is candle 0's open; a zero open yields 0 instead of a
        // division.
        double base = list.get(i - period + 1).getOpen();
        double close = list.get(i).getClose();
        float roc = base == 0 ? 0f : (float) ((close - base) / base * 100);
        entries.add(new Entry(i, roc));
    }

    /** W&R(period)：(最近 period 根最高价 - 收盘) / (最高 - 最低) × 100；最高等于最低时为 50。 */
    public static void wr(int i, int period, List<CandleStickData> list, ArrayList<Entry> entries,
                          ArrayList<Double> highs, ArrayList<Double> lows) {
        if (i < period - 1 || highs.size() < period) {
            return;
        }
        double high = max(highs, highs.size() - period, highs.size() - 1);
        double low = min(lows, lows.size() - period, lows.size() - 1);
        double close = list.get(i).getClose();
        // With high 12, low 8 and close 11 the result is 25; values near 0 mean the close sits
        // near the window high.
        float wr = high == low ? 50f : (float) ((high - close) / (high - low) * 100);
        entries.add(new Entry(i, wr));
    }

    /**
     * CCI(10)：TP = (最高 + 最低 + 收盘) / 3，CCI = (TP - TP 的 10 日均值) / (0.015 × 平均绝对偏差)；
     * 偏差为 0 时为 0。highs / lows 是到第 i 根为止的最高、最低价。
     */
    public static void cci(int i, List<CandleStickData> list, ArrayList<Entry> entries,
                           ArrayList<Double> highs, ArrayList<Double> lows) {
        if (i < CCI_PERIOD - 1 || highs.size() < CCI_PERIOD) {
            return;
        }
        // offset maps a candle index to its position in highs and lows. It is 0 when those lists
        // hold exactly one value per candle up to i, and it shifts every read when they are longer
        // or shorter.
        int offset = highs.size() - 1 - i;
        double[] tp = new double[CCI_PERIOD];
        double sum = 0;
        for (int n = 0; n < CCI_PERIOD; n++) {
            int index = i - CCI_PERIOD + 1 + n;
            tp[n] = (highs.get(index + offset) + lows.get(index + offset) + list.get(index).getClose()) / 3;
            sum += tp[n];
        }
        double ma = sum / CCI_PERIOD;
        double deviation = 0;
        for (double v : tp) {
            deviation += Math.abs(v - ma);
        }
        deviation /= CCI_PERIOD;
        // Uses the last typical price in the window, which belongs to the current candle.
        float cci = deviation == 0 ? 0f : (float) ((tp[CCI_PERIOD - 1] - ma) / (0.015 * deviation));
        entries.add(new Entry(i, cci));
    }

    /**
     * Both bounds are inclusive and from must be a valid index; callers always pass a full window
     * of period values, so the range is never empty.
     */
    private static double max(ArrayList<Double> values, int from, int to) {
        double max = values.get(from);
        for (int n = from + 1; n <= to; n++) {
            max = Math.max(max, values.get(n));
        }
        return max;
    }

    private static double min(ArrayList<Double> values, int from, int to) {
        double min = values.get(from);
        for (int n = from + 1; n <= to; n++) {
            min = Math.min(min, values.get(n));
        }
        return min;
    }
}
