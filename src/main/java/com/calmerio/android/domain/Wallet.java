/*
 * Parcelable model of one wallet, filled by Gson from the JSON keys named on each field, with
 * every API value held as a string. Flags such as home wallet, loadable and dashboard are read
 * through static checks that accept only the string "1" as true. compareTo puts home wallets first
 * and then sorts by the local order number, while getOrdered rearranges a list by the wallet meta
 * saved in app preferences. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, ending with order.
 */
package com.calmerio.android.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.ui.wallet.WalletMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wallet implements Parcelable, Comparable<Wallet> {

    /**
     * The only value the flag checks treat as true; null, empty, "0" or any other text counts as
     * false.
     */
    private static final String CALMERIO_API_TRUE = "1";

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel in) {
            return new Wallet(in);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };
    /**
     * Local sort position with no JSON key, so Gson leaves it alone; the default 99 sorts a wallet
     * after any wallet given a lower order. It travels through parcels as the last value.
     */
    private int order = 99;
    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;
    @Expose
    @SerializedName("currencyName")
    private String currencyName;
    @Expose
    @SerializedName("currencySymbol")
    private String currencySymbol;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("ymc")
    private String ymc;
    @Expose
    @SerializedName("active")
    private String active;
    @Expose
    @SerializedName("currencyID")
    private String currencyID;
    @Expose
    @SerializedName("dateCreated")
    private String dateCreated;
    @Expose
    @SerializedName("balanceHeld")
    private String balanceHeld;
    @Expose
    @SerializedName("balance")
    private String balance;
    @Expose
    @SerializedName("balanceLastUpdate")
    private String balanceLastUpdate;
    @Expose
    @SerializedName("forceUpdate")
    private String forceUpdate;
    @Expose
    @SerializedName("homeWallet")
    private String homeWallet;
    @Expose
    @SerializedName("loadable")
    private String loadable;
    @Expose
    @SerializedName("dashboard")
    private String dashboard;
    @Expose
    @SerializedName("userStatus")
    private String userStatus;
    @Expose
    @SerializedName("proxy")
    private String proxy;
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("updateCache")
    private String updateCache;
    /**
     * UI expansion state; it is not written to the parcel, so a wallet rebuilt from a parcel
     * starts collapsed.
     */
    private boolean isExpanded;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public Wallet() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding or moving a field in
     * only one of the two shifts every later value.
     */
    protected Wallet(Parcel in) {
        currencyCode = in.readString();
        currencyName = in.readString();
        currencySymbol = in.readString();
        id = in.readString();
        ymc = in.readString();
        active = in.readString();
        currencyID = in.readString();
        dateCreated = in.readString();
        balanceHeld = in.readString();
        balance = in.readString();
        balanceLastUpdate = in.readString();
        forceUpdate = in.readString();
        homeWallet = in.readString();
        loadable = in.readString();
        dashboard = in.readString();
        userStatus = in.readString();
        proxy = in.readString();
        user = in.readString();
        updateCache = in.readString();
        order = in.readInt();
    }

    @Override
    public int compareTo(Wallet o) {
        int flag = 0;

        // If exactly one of the two wallets is a home wallet, that one sorts first: -1 when it is
        // this wallet, 1 when it is the other.
        if (this.isHomeWallet(homeWallet) != o.isHomeWallet(o.homeWallet)) {
            flag = this.isHomeWallet(homeWallet) ? -1 : 1;
        }

        // With equal home flags the order numbers decide, e.g. 2 against 5 gives -1, 5 against 2
        // gives 1, and 5 against 5 gives 0.
        return flag != 0 ? flag : order >= o.order ? order == o.order ? 0 : 1 : -1;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * True only for a non-empty string equal to "1"; isHomeWallet and isLoadable below apply the
     * same rule.
     */
    public static boolean isDashboard(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        if (str.equals(CALMERIO_API_TRUE)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHomeWallet(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        if (str.equals(CALMERIO_API_TRUE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first wallet in list order whose home flag is "1", or null for a null or empty
     * list or one with no home wallet.
     */
    public static Wallet findHomeWalletForLoad(List<Wallet> wallets) {
        if (wallets != null) {
            for (Wallet w : wallets) {
                if (isHomeWallet(w.getHomeWallet())) {
                    return w;
                }
            }
        }
        return null;
    }

    public static boolean isLoadable(String loadable) {
        if (TextUtils.isEmpty(loadable)) {
            return false;
        }

        if (loadable.equals(CALMERIO_API_TRUE)) {
            return true;
        } else {
            return false;
        }
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getId() {
        return id;
    }

    public String getYmc() {
        return ymc;
    }

    public String getActive() {
        return active;
    }

    public String getCurrencyID() {
        return currencyID;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getBalanceHeld() {
        return balanceHeld;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceLastUpdate() {
        return balanceLastUpdate;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getHomeWallet() {
        return homeWallet;
    }

    public String getLoadable() {
        return loadable;
    }

    public String getDashboard() {
        return dashboard;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getProxy() {
        return proxy;
    }

    public String getUser() {
        return user;
    }

    public String getUpdateCache() {
        return updateCache;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Wallet wallet = (Wallet) o;

        // Equality compares only currencyCode, id and balance, each null-safe, so wallets that
        // differ only in other fields are equal, while a balance change makes the same wallet
        // unequal.
        if (currencyCode != null ? !currencyCode.equals(wallet.currencyCode) : wallet.currencyCode != null)
            return false;
        if (id != null ? !id.equals(wallet.id) : wallet.id != null) return false;
        return !(balance != null ? !balance.equals(wallet.balance) : wallet.balance != null);

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals with the usual multiplier 31, so equal wallets
        // get equal hashes.
        int result = currencyCode != null ? currencyCode.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (balance != null ? balance.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Returns only the currency code, which may be null.
        return currencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads; isExpanded is not written.
        dest.writeString(currencyCode);
        dest.writeString(currencyName);
        dest.writeString(currencySymbol);
        dest.writeString(id);
        dest.writeString(ymc);
        dest.writeString(active);
        dest.writeString(currencyID);
        dest.writeString(dateCreated);
        dest.writeString(balanceHeld);
        dest.writeString(balance);
        dest.writeString(balanceLastUpdate);
        dest.writeString(forceUpdate);
        dest.writeString(homeWallet);
        dest.writeString(loadable);
        dest.writeString(dashboard);
        dest.writeString(userStatus);
        dest.writeString(proxy);
        dest.writeString(user);
        dest.writeString(updateCache);
        dest.writeInt(order);
    }

    /**
     * Returns a new list holding only wallets whose currency code appears in the saved meta, in
     * the meta's sorted order; without saved meta it returns the input list itself. Example:
     * wallets USD, EUR, GBP with meta sorted as EUR, USD give EUR, USD, and GBP is dropped. A null
     * list throws at size().
     */
    public static List<Wallet> getOrdered(List<Wallet> wallets) {
        List<Wallet> orderedWallets = new ArrayList<>();

        Map<String, Wallet> waletsMap = new HashMap<>();

        for (int i = 0; i < wallets.size(); i++) {
            // Keyed by currency code, so when two wallets share a code the later one replaces the
            // earlier.
            waletsMap.put(wallets.get(i).getCurrencyCode(), wallets.get(i));
        }

        // order wallets
        if (CalmeRioApp.getInstance().getAppPreferences().hasWalletsMeta()) {
            List<WalletMeta> lst = CalmeRioApp.getInstance().getAppPreferences().getWalletsMeta();
            // Sorts the list returned from preferences in place, using WalletMeta's own ordering.
            Collections.sort(lst);
            for (int i = 0; i < lst.size(); i++) {
                if (waletsMap.containsKey(lst.get(i).getCurrencyCode())) {
                    // Adding at index size() appends, so the result follows the sorted meta order.
                    orderedWallets.add(orderedWallets.size(), waletsMap.get(lst.get(i).getCurrencyCode()));
                }
            }
        } else {
            return wallets;
        }

        return orderedWallets;
    }

}
