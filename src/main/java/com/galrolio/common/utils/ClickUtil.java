package com.galrolio.common.utils;

/**
 * Debounce for taps: a tap is allowed only when 500 ms have passed since the last allowed one.
 */
public class ClickUtil {
    private static final int MIN_DELAY_TIME = 500;
    private static long sLastClickTime;

    public static boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < MIN_DELAY_TIME) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
