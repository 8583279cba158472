/*
 * Sorts WalletMeta with Collections.sort, which is stable, so entries whose compareTo gives 0 stay
 * in input order. USD stays before CHF at order 1. AUD at -1 comes before GBP at 0, so negative
 * orders are allowed, and GBP's true flag does not move it ahead of the order.
 */
package com.calmerio.android.ui.wallet;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Wallets sort by their saved order; equal orders keep their places. */
public class WalletMetaTest {

    @Test
    public void sortsByOrderKeepingTies() {
        List<WalletMeta> metas = Arrays.asList(new WalletMeta("EUR", false, 2), new WalletMeta("USD", false, 1),
                new WalletMeta("GBP", true, 0), new WalletMeta("CHF", false, 1), new WalletMeta("AUD", false, -1));
        Collections.sort(metas);
        StringBuilder codes = new StringBuilder();
        for (WalletMeta meta : metas) codes.append(meta.getCurrencyCode()).append(' ');
        assertEquals("AUD GBP USD CHF EUR ", codes.toString());
    }
}
