/*
 * Holds the signed-in user's profile, verification flags and account status as plain fields that
 * Gson fills by name. @SerializedName maps the server's "is..." and "show..." keys onto shorter
 * field names. Two constructors build a partial user from the sign-up forms, the second delegating
 * to the first and adding a nationality code. Status checks compare with the STATUS_ constants
 * ignoring case, both as static helpers on a raw string and as instance methods on the stored
 * status, so setStatus changes what isFull and isVerified return.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as returned by GET user, and stored in preferences with Gson. Also built on
 * the client from the sign-up forms. Strings are kept as the server sends them; marketing choices
 * are "true"/"false" strings.
 */
public class User {

    /**
     * Account status values; every check below uses equalsIgnoreCase, so "FULL" or "Full" match
     * too and a null status matches none.
     */
    public static final String STATUS_NEW = "new";
    public static final String STATUS_DUPLICATE = "duplicate";
    public static final String STATUS_FULL = "full";
    public static final String STATUS_VERIFIED = "verified";

    /**
     * Fields left unset by a constructor or absent from the JSON stay null, and the boolean flags
     * default to false.
     */
    private String id;
    private String email;
    private String oldEmail;
    private String title;
    private String firstName;
    private String middlename;
    private String lastName;
    private String gender;
    /**
     * yyyy-MM-dd.
     */
    private String dateOfBirth;
    private String phone;
    /**
     * ISO 3166 three-letter code in lower case, e.g. "gbr", as PhoneUtils.getIso2FromIso3 reads it.
     */
    private String country;
    /**
     * Numeric id as a string; matches Country.getId().
     */
    private String countryId;
    /**
     * Nationality code from the local nationality list.
     */
    private String nationality;
    /**
     * Marketing opt-ins are strings such as "true" or "false"; nothing here parses them into
     * booleans.
     */
    private String calmerioMarketing;
    private String externalMarketing;
    private String status;
    private String loadReference;
    private String profileUrl;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String town;
    private String county;
    private String postcode;
    private String addressString;
    private String nameOnCard;
    private String hocaSortCode;
    private String accountNumber;
    private UserCard card;

    /**
     * Public and not transient, so Gson writes and reads these with the rest of the user when it
     * is stored.
     */
    public boolean hasPassword;
    public boolean hasLoaded;

    /**
     * The server's keys carry is/show prefixes; each annotation binds one key to the field below,
     * so the annotation value, not the field name, must match the JSON.
     */
    @SerializedName("isEmailVerified")
    private boolean emailVerified;
    @SerializedName("isPhoneVerified")
    private boolean phoneVerified;
    @SerializedName("isPhoneUnVerified")
    private boolean phoneUnVerified;
    @SerializedName("showPhoneVerification")
    private boolean phoneVerificationShown;
    @SerializedName("isCardInactive")
    private boolean cardInactive;
    @SerializedName("isCardActivated")
    private boolean cardActivated;
    @SerializedName("showSwapInterstitial")
    private boolean swapInterstitialShown;
    @SerializedName("isUKUser")
    private boolean ukUser;

    /**
     * Used by Gson.
     */
    public User() {
    }

    /**
     * Built from the first sign-up page. hasPassword is the last argument: the user signed up with
     * e-mail and password.
     */
    public User(String title, String firstName, String middlename, String lastName, String gender,
                String dateOfBirth, String phone, String countryId, String email, String calmerioMarketing,
                String externalMarketing, String oldEmail, boolean hasPassword) {
        // Fields this constructor does not take, such as id, status, country, address, card and
        // the server flags, stay null or false until set.
        this.title = title;
        this.firstName = firstName;
        this.middlename = middlename;
        this.lastName = lastName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.phone = phone;
        this.countryId = countryId;
        this.email = email;
        this.calmerioMarketing = calmerioMarketing;
        this.externalMarketing = externalMarketing;
        this.oldEmail = oldEmail;
        this.hasPassword = hasPassword;
    }

    /**
     * Built from the one-page personal details form, which also picks the nationality. External
     * marketing starts as "false" until the confirm page sets it.
     */
    public User(String title, String firstName, String middlename, String lastName, String gender,
                String dateOfBirth, String phone, String countryId, String email, String calmerioMarketing,
                String oldEmail, Nationality nationality, boolean hasPassword) {
        // Delegates with "false" in the externalMarketing position, so this form never opts the
        // user in; calmerioMarketing is passed through as given.
        this(title, firstName, middlename, lastName, gender, dateOfBirth, phone, countryId, email,
                calmerioMarketing, "false", oldEmail, hasPassword);
        // Only the nationality's code is kept; a null Nationality leaves the field null rather
        // than throwing.
        this.nationality = nationality != null ? nationality.nationalityCode : null;
    }

    /**
     * Static checks take a raw status string, so they work without a User; isNew("NEW") is true
     * and isNew(null) is false.
     */
    public static boolean isNew(String status) {
        return STATUS_NEW.equalsIgnoreCase(status);
    }

    public static boolean isDuplicate(String status) {
        return STATUS_DUPLICATE.equalsIgnoreCase(status);
    }

    /**
     * A full account is open and can use the app.
     */
    public static boolean isFull(String status) {
        return STATUS_FULL.equalsIgnoreCase(status);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddlename() {
        return middlename;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public String getOldEmail() {
        return oldEmail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    /**
     * country holds the three-letter code and countryId the numeric id; each setter changes only
     * its own field, and nothing here keeps the two in step.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getCalmerioMarketing() {
        return calmerioMarketing;
    }

    public void setCalmerioMarketing(String calmerioMarketing) {
        this.calmerioMarketing = calmerioMarketing;
    }

    public String getExternalMarketing() {
        return externalMarketing;
    }

    public void setExternalMarketing(String externalMarketing) {
        this.externalMarketing = externalMarketing;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLoadReference() {
        return loadReference;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getAddressString() {
        return addressString;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public String getTown() {
        return town;
    }

    public String getCounty() {
        return county;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getHocaSortCode() {
        return hocaSortCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public UserCard getCard() {
        return card;
    }

    public void setCard(UserCard card) {
        this.card = card;
    }

    /**
     * Follows the status, so it changes with setStatus.
     */
    public boolean isFull() {
        // With status "Full" this returns true; after setStatus("verified") it returns false and
        // isVerified returns true.
        return isFull(status);
    }

    /**
     * Verified but the account is not open yet; follows the status like isFull.
     */
    public boolean isVerified() {
        return STATUS_VERIFIED.equalsIgnoreCase(status);
    }

    public boolean isUKUser() {
        return ukUser;
    }

    /**
     * Reads the public field, so a direct assignment to hasPassword shows here too.
     */
    public boolean isHasPassword() {
        return hasPassword;
    }

    public boolean isHasLoaded() {
        return hasLoaded;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    /**
     * The user has a phone number that is not verified yet.
     */
    public boolean isPhoneUnVerified() {
        return phoneUnVerified;
    }

    public boolean isCardActivated() {
        return cardActivated;
    }

    public boolean isCardInactive() {
        return cardInactive;
    }

    /**
     * Reads the flag mapped from the showPhoneVerification key.
     */
    public boolean showPhoneVerification() {
        return phoneVerificationShown;
    }

    public boolean showSwapInterstitial() {
        return swapInterstitialShown;
    }

    @Override
    public String toString() {
        // Only id and status appear, so a logged User prints none of the profile fields.
        return "User { id " + id + ", status " + status + " }";
    }
}
