/*
 * Times a code section between start and calculate, skipping the first ten calls as warm-up and
 * reporting the average per measured call every reportInterval calls.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Locale;

/**
 * check performance of code snippets
 */
public class PerformanceTest {

    public double iterations;
    public double reportCountdown;
    public final double reportInterval;
    public long totalNanos, startNanos, startMillis, periodNanos;


    public PerformanceTest() {
        this(1);
    }

    public PerformanceTest(int v) {
        totalNanos = 0;
        startNanos = 0;
        periodNanos = 0;
        startMillis = 0;
        // Starting at -10 makes the first ten calculate calls only count up and return 0.
        iterations = -10;
        reportCountdown = v;
        reportInterval = v;
    }

    public void start() {
        startNanos = TimeUtils.nanoTime();
        // startMillis is set once, so the reported seconds run from the first start.
        if (startMillis == 0)
            startMillis = TimeUtils.millis();
    }


    public float calculate() {
        return calculate(null);
    }

    public float calculate(String message) {
        double reportInterval = this.reportInterval;
        iterations++;
        if (iterations <= 0) {
            return 0;
        }
        long timeSinceNanos = TimeUtils.timeSinceNanos(startNanos);
        totalNanos += timeSinceNanos;
        periodNanos += timeSinceNanos;
        reportCountdown--;
        // With an interval of 1 every call reports; with 0 the countdown goes negative, never
        // reaches 0, and calculate always returns 0.
        if (reportCountdown == 0 || reportInterval == 1) {
            double totalDouble = totalNanos;
            totalDouble /= iterations;
            totalDouble /= 1000000;
            long totalSeconds = TimeUtils.timeSinceMillis(startMillis);
            // The average is the period's milliseconds per call: 8,000,000 ns over 4 calls gives
            // 2.0 ms; totalDouble is the same over all measured calls.
            double average = periodNanos;
            average /= reportInterval;
            average /= 1000000;
            if (message != null)
                System.out.format(Locale.UK, "::::%d  : %s - %d/%d/%.2f | ms:%.5f | avg:%.5f%n", Gdx.app.getGraphics().getFramesPerSecond(), message, (int) iterations, periodNanos, (totalSeconds / 1000d), average, totalDouble);
            periodNanos = 0;
            reportCountdown = reportInterval;
            // Rounded to two decimals, so 2.345 becomes 2.35.
            return Math.round(100*average) /100f;      // return ms
        }
        return 0;
    }
}
