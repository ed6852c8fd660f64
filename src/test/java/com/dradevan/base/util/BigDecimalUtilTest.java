/*
 * Checks BigDecimalUtil's double arithmetic: a sum free of binary rounding error, a product and a
 * quotient held to two decimals, a zero divisor, and a product under a German default locale.
 */
package com.dradevan.base.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigDecimalUtilTest {

    @Test
    public void amountsKeepTheirDecimalsAndCutRatherThanRound() {
        assertEquals(0.3, BigDecimalUtil.addDouble(0.1, 0.2), 0);
        // 2.5 × 1.239 = 3.0975, and the expected value is 3.09, so the product keeps two decimals
        // and drops the rest.
        assertEquals(3.09, BigDecimalUtil.mul(2.5, 1.239), 0);
        assertEquals(0.67, BigDecimalUtil.div(2, 3, 2), 0);
        // With a zero divisor, div returns the dividend, 5, instead of throwing.
        assertEquals(5, BigDecimalUtil.div(5, 0, 2), 0);

        // The default locale is saved here and put back in finally, so later tests in the same JVM
        // keep it.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma is its decimal separator
        try {
            assertEquals(3.09, BigDecimalUtil.mul(2.5, 1.239), 0);
        } finally {
            Locale.setDefault(old);
        }
    }
}
