/*
 * Request body for the personal-details stage of signup, extending BaseSessionBody, which receives
 * the session token. Every field is written to JSON under the snake_case key named in its
 * annotation. @Expose marks the fields for Gson setups that serialize only exposed fields. The
 * static helpers prepare the date of birth and the telephone strings before the long constructor
 * is called.
 */
package com.calmerio.android.domain.signup;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.BaseSessionBody;
import com.calmerio.android.util.Utils;

import java.util.Calendar;

/**
 * Session body with the personal details of the first signup stage.
 */

public class SignupRequestPart1 extends BaseSessionBody {


	/**
	 * Builds the date-of-birth text for the userDob constructor argument.
	 */
	public static String formatDOB(@NonNull Calendar calendar) {
		return Utils.formatDOBForAPI(calendar);
	}

	@Expose
	@SerializedName("stage")
	private String stage;
	@Expose
	@SerializedName("last")
	private String last;
	@Expose
	@SerializedName("user_country")
	private Integer userCountry;
	@Expose
	@SerializedName("user_title")
	private String userTitle;
	@Expose
	@SerializedName("user_dob")
	private String userDob;
	@Expose
	@SerializedName("external_marketing")
	private String externalMarketing;
	@Expose
	@SerializedName("calmerio_marketing")
	private String calmerioMarketing;
	@Expose
	@SerializedName("nationality")
	private String userNationality;
	@Expose
	@SerializedName("user_last_name")
	private String userLastName;
	@Expose
	@SerializedName("user_second_name")
	private String userMiddlename;
	@Expose
	@SerializedName("user_first_name")
	private String userFirstName;
	@Expose
	@SerializedName("oldemail")
	private String oldEmail;
	@Expose
	@SerializedName("email")
	private String userEmail;
	@Expose
	@SerializedName("user_gender")
	private String userGender;
	@Expose
	@SerializedName("user_telephone")
	private String userTelephone;


	/**
	 * @param sessionToken session token passed to the base body
	 * @param userDob Date Of Birth
	 */
	public SignupRequestPart1(String sessionToken, Integer userCountry, String userMiddlename, String userLastName, String userDob, String userTelephone, String stage, String userFirstName, String calmerioMarketing, String externalMarketing, String userGender, String userTitle, String userEmail, String oldEmail, String userNationality) {
		// Most of the parameters are Strings, and their order differs from the field order. A
		// swapped argument compiles without error, so callers must follow the signature exactly.
		super(sessionToken);
		this.userCountry = userCountry;
		this.userMiddlename = userMiddlename;
		this.userLastName = userLastName;
		this.userDob = userDob;
		this.userTelephone = userTelephone;
		this.stage = stage;
		this.userFirstName = userFirstName;
		this.calmerioMarketing = calmerioMarketing;
		this.externalMarketing = externalMarketing;
		this.userGender = userGender;
		this.userTitle = userTitle;
		this.userEmail = userEmail;
		this.oldEmail = oldEmail;
		this.userNationality = userNationality;
	}

	/**
	 * Prefixes the telephone with "+" and the country code, dropping a leading "0". A leading "00"
	 * already precedes a country code, so it is replaced with "+" alone.
	 *
	 * @param countryCode
	 * @param telephone
	 */
	public static String fudgeTelephonePhoneIntoServerFormat(String countryCode, String telephone) {

		// The guard keeps startsWith from running on a null or empty telephone. An empty telephone
		// with countryCode "44" gives "+44".
		if (!TextUtils.isEmpty(telephone)) {

			// 00 prefix
			if (telephone.startsWith("00")) {
				// "00" must be tested before "0", because every "00" number also starts with "0".
				// With "0044123" this gives "+44123"; in the other order it would give
				// "+44044123".
				return "+" + telephone.substring(2);
			}

			// 0 prefix
			if (telephone.startsWith("0")) {
				// For example, countryCode "44" and telephone "07700900123" give "+447700900123".
				return "+" + countryCode + telephone.substring(1);
			}
		}

		// A number with no leading zero is appended as it is, so "7700900123" becomes
		// "+447700900123".
		return "+" + countryCode + telephone; // free format
	}
}
