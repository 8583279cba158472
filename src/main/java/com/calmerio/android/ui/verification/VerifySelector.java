/*
 * Holds state shared across the verification screens: the phone number, the truncated PAN, the
 * InPass value and whether the flow is an activation. get creates the single instance on first
 * use, and setOurInstance can replace it. reset clears the phone, the PAN and the activation flag,
 * and PhoneVerifyActivity calls it on a fresh start.
 */
package com.calmerio.android.ui.verification;

public class VerifySelector {

    public boolean isActivation() {
        return mIsActivation;
    }

    public void setActivation(boolean activation) {
        mIsActivation = activation;
    }

    boolean mIsActivation;

    /**
     * The singleton reference
     */
    private static VerifySelector ourInstance;

    public static VerifySelector getOurInstance() {
        return ourInstance;
    }

    public static void setOurInstance(VerifySelector ourInstance) {
        VerifySelector.ourInstance = ourInstance;
    }

    String mPhone, mTruncatedPAN, mInPass;

    public String getTruncatedPAN() {
        return mTruncatedPAN;
    }

    public void setTruncatedPAN(String TruncatedPAN) {
        mTruncatedPAN = TruncatedPAN;
    }


    public String getInPass() {
        return mInPass;
    }

    public void setInPass(String inPass) {
        mInPass = inPass;
    }

    /**
     * Lazily creates the singleton instance.
     */
    public static VerifySelector get(){
        if(ourInstance ==null){
            ourInstance =new VerifySelector();
        }
        return ourInstance;
    }

    /**
     * Private, so get is the only way to create an instance.
     */
    private VerifySelector() {
    }

    public void reset(){
        mPhone=null;
        mTruncatedPAN=null;
        mIsActivation=false;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }
}
