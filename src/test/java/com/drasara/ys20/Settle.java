package com.drasara.ys20;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.Arrays;

/**
 * Surefire's listener: lets the server calls that a finished test left in flight end before the
 * next test sets up, as their replies would reach the next test's looper. A reply thread that
 * NetRequest keeps in Looper.loop() is not waited for.
 */
public class Settle extends RunListener {

    @Override
    public void testFinished(Description description) throws InterruptedException {
        for (int wait = 0; wait < 300 && callsInFlight(); wait++) Thread.sleep(50);
    }

    private static boolean callsInFlight() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            String frames = Arrays.toString(stack);
            if (frames.contains("okhttp3.RealCall$AsyncCall") && !frames.contains("android.os.Looper.loop(")) return true;
        }
        return false;
    }
}
