/*
 * Holds a card's status, expiry status and modify flag, and turns them into yes-or-no checks for
 * actions. Status checks match exact words or prefixes. An empty or null status counts as both
 * unknown and cancelled, so canDoLoad and canDoSwap are both false for it.
 */
package com.calmerio.android.domain;

import android.text.TextUtils;

import com.calmerio.android.util.helper.AppConstants;

public class UserCard {

    String proxy;
    String status;
    boolean canModify;

    /**
     * Starts as an empty string rather than null, and getExpiryStatus returns that until a setter
     * changes it.
     */
    String expiryStatus = "";

    public UserCard() {
    }

    public String getExpiryStatus() {
        return expiryStatus;
    }

    public void setExpiryStatus(String expiryStatus) {
        this.expiryStatus = expiryStatus;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isBlocked() {
        return "blocked".equals(status);
    }

    public boolean isInactive() {
        return "inactive".equals(status);
    }

    public boolean isUnknown() {
        if (!TextUtils.isEmpty(status)) {
            return status.startsWith("unknown");
        } else {
            return true;
        }
    }

    /**
     * Prefix match: any status starting with "cancelled" or "replace" counts, and so does an empty
     * or null status.
     */
    public boolean isCancelled() {
        if (!TextUtils.isEmpty(status)) {
            return status.startsWith("cancelled") || status.startsWith("replace");
        } else {
            return true;
        }
    }

    public boolean isCanModify() {
        return canModify;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    @Override
    public String toString() {
        if (TextUtils.isEmpty(status)) {
            return "UserCard { status is null }";
        } else {
            return "UserCard { status is " + status + " }";
        }
    }

    /**
     * Loading needs everything canDoSwap needs, plus a status that is not the expired code. That
     * check reads status, not expiryStatus, so isCardExpired has no effect here.
     */
    public boolean canDoLoad() {
        return !isBlocked() && !isUnknown() && !isCancelled() && !isStatusExpired();
    }

    public boolean canDoSwap() {
        return !isBlocked() && !isUnknown() && !isCancelled();
    }

    public boolean isCardExpired() {
        return AppConstants.CardStatus.EXPIRED.equals(expiryStatus);
    }

    public boolean isCardExpiringSoon() {
        return "soonToExpire".equals(expiryStatus);
    }

    public boolean isStatusExpired() { return AppConstants.CardStatus.EXPIRED.equals(status); }
}
