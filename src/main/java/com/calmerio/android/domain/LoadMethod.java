/*
 * Base for load methods. It holds a selected flag, a card reference and a flag for whether the
 * card should be saved.
 */
package com.calmerio.android.domain;

public class LoadMethod{

    public boolean saveCard;

    public boolean selected;

    public String cardRef;

    public void setSaveCard(boolean saveCard){
        this.saveCard = saveCard;
    }

    public boolean isSaveCard(){
        return saveCard;
    }

    /**
     * Returns false for every value here; BankTransfer does not override it.
     */
    public boolean compareThis(String value){
        return false;
    }
}
