/*
 * Holds a set of boolean feature switches, each read through an is-accessor and some also written
 * through a setter. No field has an initializer, so every flag is false until something sets it.
 * The fields have no access modifier, so flags without a setter can be written only by code in
 * this package or by reflection. Several accessors have names that differ from the field they
 * touch, so trace a flag by its field, not by its accessor name.
 */
package com.calmerio.android.domain;

public class SettingsFeature {
    boolean verifyPhone;
    /**
     * Read by isStripeON and written by setStripe.
     */
    boolean stripe;
    /**
     * Read by isSmartswap and written by setSmartswap.
     */
    boolean smartswapandroid;
    /**
     * Read by isNewswapscreen and written by setNewswapscreen.
     */
    boolean newSwapScreenAndroid;
    /**
     * Read by isNewMoreTab; no setter writes it.
     */
    boolean newMoreScreen;
    boolean userResendVerificationEmail;
    /**
     * Read by isNewShareTheLove; no setter writes it.
     */
    boolean shareTheLove;
    /**
     * Read by isTransfer and written by setTransfer.
     */
    boolean transferv1;
    boolean optionalVerifyEmail;
    boolean editEmail;
    boolean editAddress;
    boolean blockUnblockCard;
    boolean resetPassword;
    boolean saveSwapLocations;
    boolean promocodemodal;
    /**
     * Has no accessor at all, so only code in this package can read or write it.
     */
    boolean replaceCard;
    boolean activateCard;
    boolean enableSwapInterstitialApp;
    boolean disableBlockedCards;
    boolean enableSwapInterstitial;
    /**
     * This field and every later one has a getter and no setter. Each of their getters ends in
     * Enabled or Allowed, except isNewLoadFlow.
     */
    boolean statementsv1;
    boolean cardExpiryAndroid;
    boolean foglioAndroid;
    /**
     * Read by isNewLoadFlow.
     */
    boolean newLoadFlowAndroid;
    boolean googlePayAndroid;
    /**
     * Read by isCreditCardAllowed.
     */
    boolean StripeNonDebitCardsAndroid;
    boolean onBoardingAndroid;
    /**
     * Read by isFeesAndLimitsEnabled.
     */
    boolean feesLimitAndroid;
    boolean LimitsDynamicAndroid;

    public boolean isEditEmail() {
        return editEmail;
    }

    public void setEditEmail(boolean editEmail) {
        this.editEmail = editEmail;
    }

    public boolean isEditAddress() {
        return editAddress;
    }

    public void setEditAddress(boolean editAddress) {
        this.editAddress = editAddress;
    }

    public boolean isBlockUnblockCard() {
        return blockUnblockCard;
    }

    public void setBlockUnblockCard(boolean blockUnblockCard) {
        this.blockUnblockCard = blockUnblockCard;
    }

    public boolean isPromocodemodal() {
        return promocodemodal;
    }

    public void setPromocodemodal(boolean promocodemodal) {
        this.promocodemodal = promocodemodal;
    }

    public void setActivateCard(boolean activateCard) {
        this.activateCard = activateCard;
    }

    public boolean isActivateCard() {
        return activateCard;
    }

    public boolean isResetPassword() {
        return resetPassword;
    }

    public void setResetPassword(boolean resetPassword) {
        this.resetPassword = resetPassword;
    }

    public boolean isEnableSwapInterstitialApp() {
        return enableSwapInterstitialApp;
    }

    public void setEnableSwapInterstitialApp(boolean enableSwapInterstitialApp) {
        this.enableSwapInterstitialApp = enableSwapInterstitialApp;
    }

    public boolean isDisableBlockedCards() {
        return disableBlockedCards;
    }

    public void setDisableBlockedCards(boolean disableBlockedCards) {
        this.disableBlockedCards = disableBlockedCards;
    }

    public boolean isEnableSwapInterstitial() {
        return enableSwapInterstitial;
    }

    public void setEnableSwapInterstitial(boolean enableSwapInterstitial) {
        this.enableSwapInterstitial = enableSwapInterstitial;
    }

    public boolean isOptionalVerifyEmail() {
        return optionalVerifyEmail;
    }

    public void setOptionalVerifyEmail(boolean optionalVerifyEmail) {
        this.optionalVerifyEmail = optionalVerifyEmail;
    }

    public boolean isSaveSwapLocations() {
        return saveSwapLocations;
    }

    public void setSaveSwapLocations(boolean saveSwapLocations) {
        this.saveSwapLocations = saveSwapLocations;
    }


    public boolean isUserResendVerificationEmail() {
        return userResendVerificationEmail;
    }

    public void setUserResendVerificationEmail(boolean userResendVerificationEmail) {
        this.userResendVerificationEmail = userResendVerificationEmail;
    }

    public boolean isVerifyPhone() {
        return verifyPhone;
    }

    public void setVerifyPhone(boolean verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    public boolean isStripeON() {
        return stripe;
    }

    public void setStripe(boolean stripe) {
        this.stripe = stripe;
    }

    public void setTransfer(boolean transfer) {
        this.transferv1 = transfer;
    }

    public boolean isTransfer() {
        return transferv1;
    }

    public void setSmartswap(boolean smartswap) {
        this.smartswapandroid = smartswap;
    }

    public boolean isSmartswap() {
        return smartswapandroid;
    }

    public void setNewswapscreen(boolean newswapscreen) {
        this.newSwapScreenAndroid = newswapscreen;
    }

    public boolean isNewswapscreen() {
        return newSwapScreenAndroid;
    }

    public boolean isNewMoreTab() {
        return newMoreScreen;
    }

    public boolean isNewShareTheLove() {
        return shareTheLove;
    }

    public boolean isNewLoadFlow() {
        return newLoadFlowAndroid;
    }

    public boolean isStatementsEnabled() {
        return statementsv1;
    }

    public boolean isCardExpiryEnabled() {
        return cardExpiryAndroid;
    }

    public boolean isFoglioEnabled() {
        return foglioAndroid;
    }

    public boolean isGooglePayEnabled() {
        return googlePayAndroid;
    }

    public boolean isCreditCardAllowed() {
        return StripeNonDebitCardsAndroid;
    }

    public boolean isOnBoardingEnabled() {
        return onBoardingAndroid;
    }

    public boolean isFeesAndLimitsEnabled() {
        return feesLimitAndroid;
    }

    public boolean isLimitsDynamicEnabled() {
        return LimitsDynamicAndroid;
    }
}
