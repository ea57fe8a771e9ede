/*
 * Rounds a double half-up to a fixed number of decimals as a plain string.
 */
package com.evtelix.ximei.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Number formatting. */
public class FormatUtils {
    /**
     * valueOf keeps 2.675 as written, so scale 2 gives 2.68.
     */
    public static String scaleDecimal(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
