package com.calmerio.android.ui.wallet;

/**
 * Per-currency entry of the user's wallet list: its place in the list, whether it is shown on the
 * dashboard and whether it is the home currency. Stored in the preferences with Gson, so the
 * fields are the stored form.
 */
public class WalletMeta implements Comparable<WalletMeta> {

    private String currencyCode;
    private boolean home;
    private boolean enabled;
    private int order;

    public WalletMeta(String currencyCode, boolean isHome, int order) {
        this.currencyCode = currencyCode;
        this.home = isHome;
        this.order = order;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHome() {
        return home;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    /**
     * Ascending order; Collections.sort is stable, so entries with equal orders keep their places.
     */
    @Override
    public int compareTo(WalletMeta other) {
        return Integer.compare(order, other.order);
    }
}
