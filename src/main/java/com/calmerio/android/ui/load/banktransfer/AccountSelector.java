/*
 * Holds, for the whole process, the list of bank accounts and the one currently chosen, so
 * separate screens read the same selection. getInstance and getOurInstance return the same object,
 * and setOurInstance replaces it.
 */
package com.calmerio.android.ui.load.banktransfer;

import com.calmerio.android.domain.Account;

import java.util.List;

public class AccountSelector {


    private static AccountSelector ourInstance = new AccountSelector();

    public static AccountSelector getOurInstance() {
        return ourInstance;
    }

    public static void setOurInstance(AccountSelector ourInstance) {
        AccountSelector.ourInstance = ourInstance;
    }

    public static AccountSelector getInstance() {
        return ourInstance;
    }

    private AccountSelector() {
    }


    /**
     * Both fields stay null until a caller sets them.
     */
    private List<Account> mAccountList;
    private Account mAccount;

    public List<Account> getAccountList() {
        return mAccountList;
    }

    public void setAccountList(List<Account> mAccountList) {
        this.mAccountList = mAccountList;
    }

    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account mAccount) {
        this.mAccount = mAccount;
    }

}
