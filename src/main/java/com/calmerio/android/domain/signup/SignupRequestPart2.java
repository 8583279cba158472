/*
 * Request body for the address stage of signup. It passes the session token to BaseSessionBody and
 * writes each address part, plus "stage" and "last", under a snake_case key.
 */
package com.calmerio.android.domain.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.BaseSessionBody;

public class SignupRequestPart2 extends BaseSessionBody {


	@Expose
	@SerializedName("user_address_line_1")
	private String userAddressLine1;
	@Expose
	@SerializedName("user_address_line_2")
	private String userAddressLine2;
	@Expose
	@SerializedName("user_address_line_3")
	private String userAddressLine3;
	@Expose
	@SerializedName("user_address_postcode")
	private String userAddressPostcode;
	@Expose
	@SerializedName("user_address_county")
	private String userAddressCounty;
	@Expose
	@SerializedName("stage")
	private String stage;
	@Expose
	@SerializedName("last")
	private String last;
	@Expose
	@SerializedName("user_address_town")
	private String userAddressTown;


	/**
	 * All nine parameters are Strings in an order unlike the fields, so a swapped pair such as
	 * town and county compiles unnoticed.
	 */
	public SignupRequestPart2(String sessionToken, String stage, String last,
							  String userAddressLine1,
							  String userAddressLine2,
							  String userAddressLine3,
							  String userAddressTown,
							  String userAddressCounty,
							  String userAddressPostcode) {
		super(sessionToken);
		// The assignment order has no effect on the output. Gson writes the keys in its own field
		// order.
		this.userAddressTown = userAddressTown;
		this.userAddressPostcode = userAddressPostcode;
		this.userAddressLine3 = userAddressLine3;
		this.userAddressLine2 = userAddressLine2;
		this.userAddressLine1 = userAddressLine1;
		this.userAddressCounty = userAddressCounty;
		this.stage = stage;
		this.last = last;
	}
}
