/*
 * One lazily created, process-wide instance carries what was entered on earlier signup pages to
 * later ones. It holds the entered user, country, date of birth, nationality, address list and
 * selection, plus a one-slot record of a page to return to along with its error flag.
 * PhoneEntryFragment, for example, reads the country's dialing code and writes the phone number
 * onto the entered user. reset returns every field to its initial value.
 */
package com.calmerio.android.ui.signup;

import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.Address;

import java.util.List;

/**
 * Holds the selection of one page being remembered by another
 */
public class SignupSelector
        {
        /**
         * -1 means no return page is recorded; canGoBack tests exactly this.
         */
        private int mLastPage = -1;
        /**
         * Set only together with mLastPage by setManualInput, and cleared by popPage and reset.
         */
        private boolean mError = false;
        private User mEnteredUser;
        private String mEnteredCountry;
        private String mEnteredDOB;
        private boolean mEmailEntered;
        private List<Address> mList;
        private Address mSelectedAddress;
        private Country mCountry;
        private String mNationality;

        public User getEnteredUser()
                {
                return mEnteredUser;
                }

        public void setEnteredUser(User mEnteredUser)
                {
                this.mEnteredUser = mEnteredUser;
                }

        public String getEnteredCountry()
                {
                return mEnteredCountry;
                }

        public void setEnteredCountry(String mEnteredCountry)
                {
                this.mEnteredCountry = mEnteredCountry;
                }
        public List<Address> getList()
                {
                return mList;
                }

        public void setList(List<Address> mList)
                {
                this.mList = mList;
                }


        private static SignupSelector ourInstance;

        private SignupSelector()
                {
                }

        public boolean isAddressLookupError()
                {
                return mError;
                }

        /**
         * Created on first use and never replaced; reset clears it instead.
         */
        public static SignupSelector get()
                {
                if (ourInstance == null)
                        ourInstance = new SignupSelector();

                return ourInstance;
                }

        /**
         * Without this call the single instance keeps the previous signup's values.
         */
        public void reset()
                {
                mSelectedAddress = null;
                mList = null;
                mLastPage = -1;
                mError = false;
                mEnteredUser = null;
                mEnteredCountry = null;
                mEnteredDOB = null;
                mEmailEntered = false;
                mCountry = null;
                mNationality = null;
                }

        public Address getSelectedAddress()
                {
                return mSelectedAddress;
                }

        public void setSelectedAddress(Address mSelectedAddress)
                {
                this.mSelectedAddress = mSelectedAddress;
                }

        public void setManualInput(int lastPage, boolean error)
                {
                // For example, setManualInput(3, true) makes canGoBack and isAddressLookupError
                // true until popPage.
                mLastPage = lastPage;
                mError = error;
                }

        public boolean canGoBack()
                {
                return mLastPage != -1;
                }

        public int popPage()
                {
                // One-shot: returns the recorded page, say 3, then clears both it and the error
                // flag, so a second call gives -1.
                int ret = mLastPage;
                mLastPage = -1;
                mError = false;
                return ret;
                }

        public void setEnteredDOB(String mEnteredDOB)
                {
                this.mEnteredDOB = mEnteredDOB;
                }

        public String getEnteredDOB()
                {
                return mEnteredDOB;
                }

        public void setEmailEntered(boolean emailEntered)
                {
                mEmailEntered = emailEntered;
                }

        public boolean isEmailEntered()
                {
                return mEmailEntered;
                }

        public void setCountry(Country country)
                {
                mCountry = country;
                }

        /**
         * Null until a country is set or after reset; PhoneEntryFragment's refresh and
         * onViewCreated check for that.
         */
        public Country getCountry()
                {
                return mCountry;
                }

    public void setNationality(String nationality)
            {
            mNationality = nationality;
            }

    public String getNationality()
            {
            return mNationality;
            }
        }
